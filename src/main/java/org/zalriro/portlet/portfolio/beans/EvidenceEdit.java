/*
 * Editor bean that creates or updates a portfolio evidence and links new evidences to a
 * competence. initFields reads the linked competence from the session entry
 * "EVIDENCE_LINKED_COMPETENCE", copies title and description into the editor fields and builds the
 * permissions list. doSave copies those fields back and then either adds the evidence, with
 * ownership and permissions, or updates it. handleNavigation is shared by cancel, save and
 * getViewId: it picks the view to return to from the session flag "FROM_COMPETENCE_VIEW", and when
 * that view is the competence view it also puts the linked competence back as the editor input.
 */
package org.zalriro.portlet.portfolio.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.GregorianCalendar;

import org.zalriro.business.facade.EvidenceFacade;
import org.zalriro.business.utils.EntityUtils;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.Evidence;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.PermissionsList;
import org.zalriro.portlet.common.utils.PortletUtils;

/**
 * Evidence editor
 *
 */
public class EvidenceEdit extends BaseEditorBean<Evidence> {
    private static final Log LOG = LogFactoryUtil.getLog(EvidenceEdit.class);
    private PermissionsList<Evidence> pList = null;
    /**
     * Set from the session in initFields. It becomes the target of a new evidence and the editor
     * input when returning to the competence view, so doSave needs it to be non-null for new
     * evidences.
     */
    private Competence linkedCompetence;

    public EvidenceEdit() {
        checkEditorInput();
    }

    @Override
    protected void initFields(Evidence evidence) {
        // PortfolioCompetenceView puts this entry in its constructor, and
        // PortfolioEvidenceView.editEvidence puts it when the evidence targets a competence.
        linkedCompetence = (Competence) PortletUtils.getSessionMap().get("EVIDENCE_LINKED_COMPETENCE");
        // Actual Portfolio Evidence fields
        setTitle(evidence.getTitle());
        setDescriptionForInternalUse(evidence.getDescription());

        // The current time is written on the entity itself rather than on an editor field, so the
        // evidence is saved with that date. This also gives PortfolioEvidenceView.getDate a value
        // to format.
        if (evidence.getDate() == null) {
            evidence.setDate(new GregorianCalendar().getTime());
        }

        // The permissions list wraps the editor input. doSave reads its community and guest
        // permissions only when it adds a new evidence.
        pList = new PermissionsList<Evidence>(null, getEditorInput());
    }

    @Override
    public String cancel() {
        // Setting "init.fields" makes the view navigated to reload its data instead of showing
        // what it held before the edit.
        PortletUtils.getSessionMap().put("init.fields", true);
        return handleNavigation();
    }

    /**
     * The session's input is set back first: when the facade refuses the evidence, the editor stays
     * on its view and a reload of the page shows the view the edit began at.
     */
    @Override
    public String save() {
        handleNavigation();
        return super.save();
    }

    @Override
    protected String getViewId() {
        return handleNavigation();
    }

    /**
     * The flag defaults to false when it is absent from the session;
     * PortfolioCompetenceView.addEvidence sets it to true. Every caller also gets the side effect
     * of overwriting "editor.input" whenever the competence view is chosen.
     */
    private String handleNavigation() {
        if (PortletUtils.getObjectFromSession("FROM_COMPETENCE_VIEW", Boolean.valueOf(false)).booleanValue()) {
            PortletUtils.setObjectToSession("editor.input", linkedCompetence);
            return "/views/portfolio/portfolioCompetenceView.jspx";
        }
        return "/views/portfolio/portfolioEvidenceView.jspx";
    }

    /**
     * Performs save/update.
     *
     * @param evidence
     */
    @Override
    public void doSave(Evidence evidence) {
        // Actual Portfolio Evidence fields
        evidence.setTitle(getTitleForInternalUse());
        evidence.setDescription(getDescriptionForInternalUse());

        // Build the service context
        ServiceContext ctx = null;
        try {
            ctx = PortletUtils.getServiceContext();
        } catch (PortalException e) {
            PortletUtils.handleError(LOG, e);
        } catch (SystemException e) {
            PortletUtils.handleError(LOG, e);
        }
        // New object
        if (evidence.isNew()) {
            // Link to competency
            evidence.setTargetType(EntityUtils.getInterfaceFromEntity(linkedCompetence));
            evidence.setTarget(linkedCompetence.getPrimaryKey());

            // New permissions
            ctx.setCommunityPermissions(pList.getCommunityPermissions());
            ctx.setGuestPermissions(pList.getGuestPermissions());

            // set the owner of this entity
            try {
                PortletUtils.setOwnership(evidence, ctx);
            } catch (SystemException e) {
                e.printStackTrace();
            }

            try {
                EvidenceFacade.addEvidence(evidence, ctx);
            } catch (SystemException e) {
                PortletUtils.handleError(LOG, e);
            } catch (PortalException e) {
                PortletUtils.handleError(LOG, e);
            }
            // The evidence is marked as not new even if adding it failed, so a later save takes
            // the update branch.
            evidence.setNew(false);
        }
        // Update
        else {
            try {
                EvidenceFacade.updateEvidence(evidence, ctx);
            } catch (SystemException e) {
                PortletUtils.handleError(LOG, e);
            } catch (PortalException e) {
                PortletUtils.handleError(LOG, e);
            }
        }

        // Flags the next view to reload, so its lists include the evidence that was just saved.
        PortletUtils.getSessionMap().put("init.fields", true);
    }

    public Evidence getEvidence() {
        return getEditorInput();
    }

    public PermissionsList<Evidence> getPermissionsList() {
        return pList;
    }

    public Competence getLinkedCompetence() {
        return linkedCompetence;
    }
}
