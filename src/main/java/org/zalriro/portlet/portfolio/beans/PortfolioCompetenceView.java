/*
 * Full view of a competence showing the current user's attained level and the evidences linked to
 * the competence. The constructor captures the competence and stores it in the session as
 * "EVIDENCE_LINKED_COMPETENCE", so EvidenceEdit links new evidences to it. initFields maps the
 * VIEW action on evidence rows to the evidence view, then uses one service context to build the
 * rating controller and then the evidence list. addEvidence prepares the session for EvidenceEdit.
 * doSave stores a chosen level for the user, and getCompetenceLevel maps the attained level value
 * back to a level of this competence.
 */
package org.zalriro.portlet.portfolio.beans;

import com.icesoft.faces.context.effects.JavascriptContext;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.EvidenceFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.business.services.PdpService;
import org.zalriro.business.utils.EntityUtils;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.Evidence;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.assessment.beans.controller.RatingController;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.IAssessementDialogInput;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.TENCActionKey;
import org.zalriro.portlet.portfolio.common.components.PortfolioFullView;
import org.zalriro.portlet.portfolio.common.components.PortfolioViewRowItem;

public class PortfolioCompetenceView extends PortfolioFullView<Competence> implements IAssessementDialogInput {

    private static final Log LOG = LogFactoryUtil.getLog(PortfolioCompetenceView.class);
    /**
     * Maps an action name to a map from entity class name to a view path. It is filled in
     * initFields and handed to the evidence list.
     */
    private final Map<String, Map<String, String>> outcomeMapping;
    private ActionsMenuListController<EvidenceRowItem> evidenceList;
    private final Competence competence;
    private LevelValue      levelValue;
    private RatingController ratingController;

    public PortfolioCompetenceView() {
        outcomeMapping = new HashMap<String, Map<String, String>>();
        competence = getEntity();
        JavascriptContext.includeLib("/js/ratingComponent.js", FacesContext.getCurrentInstance());
        PortletUtils.setObjectToSession("EVIDENCE_LINKED_COMPETENCE", competence);
     }

    /**
     * Row item class for the list of linked evidences for a competency
     *
     *
     */
    public class EvidenceRowItem extends PortfolioViewRowItem<Evidence> {

        /**
         * Class constructor
         * @param data Data object
         * @param portfolioId Row item ID
         */
        public EvidenceRowItem(Evidence data, Long portfolioId) {
            super(data, portfolioId);
        }

        @Override
        public boolean isAllowEdit() {
            // Whether a row can be edited depends on checkAllow with the UPDATE action key.
            return checkAllow(TENCActionKey.UPDATE);
        }
    }

    @Override
    protected String getPrimaryKey() {
        return competence.getPrimaryKeyObj().toString();
    }

    @Override
    protected void initFields() {
        super.initFields();
        Map<String, String> viewMap = new HashMap<String, String>();
        viewMap.put(Evidence.class.getName(), "/views/portfolio/portfolioEvidenceView.jspx");
        outcomeMapping.put("VIEW", viewMap);
        try {
            ServiceContext ctx= PortletUtils.getServiceContext();
            // The rating controller is built first. If it throws, the evidence list is not
            // rebuilt, because both errors are handled in the same catch.
            initRatingController(ctx);
            initEvidences(ctx);
        } catch (PortalException e) {
            PortletUtils.handleError(LOG,e);
        } catch (SystemException e) {
            PortletUtils.handleError(LOG,e);
        }
    }

    private void initRatingController(ServiceContext ctx) throws SystemException, PortalException {
        // The attained level may be null. getCompetenceLevel covers that case by returning the
        // first attainable level.
        levelValue = PdpService.getAttainedLevelForUser(ctx.getUserId(), competence, ctx);
        ratingController =  new RatingController(LevelValueFacade.getRequirableCompetenceLevelValues(competence.getCompetenceMapId(), ctx), levelValue, 0L);
    }

    private void initEvidences(ServiceContext ctx) throws SystemException {
        List<EvidenceRowItem> result = new ArrayList<EvidenceRowItem>();
        // The query selects only the current user's evidences, using the same target type and
        // target key that EvidenceEdit.doSave writes on new evidences.
        for (Evidence evidence : EvidenceFacade.getEvidencesByUserTargetTypeTargetId(ctx.getUserId(), EntityUtils.getInterfaceFromEntity(competence), competence.getPrimaryKey())) {
            result.add(new EvidenceRowItem(evidence, evidence.getPrimaryKey()));
        }
        evidenceList = new ActionsMenuListController<EvidenceRowItem>();
        evidenceList.setInput(result);
        // The list gets this view's maximized and normal URLs, and the outcome mapping so that
        // VIEW on an Evidence row resolves to the evidence view.
        evidenceList.setMaximizedUrl(getMaximizedUrl());
        evidenceList.setNormalUrl(getNormalUrl());
        evidenceList.setOutcomeMapping(outcomeMapping);
    }

    public ActionsMenuListController<EvidenceRowItem> getEvidenceList() {
        return evidenceList;
    }


    public String addEvidence() {
        try {
            // A fresh evidence becomes the editor input. "FROM_COMPETENCE_VIEW" makes EvidenceEdit
            // return to this view, and "init.fields" makes the editor call initFields on the new
            // evidence.
            PortletUtils.setObjectToSession("editor.input", EvidenceFacade.createEvidence());
            PortletUtils.setObjectToSession("init.fields", true);
            PortletUtils.setObjectToSession("FROM_COMPETENCE_VIEW", true);
        } catch (SystemException e) {
            PortletUtils.handleError(LOG,e);
        }
        // "ADD" is returned even when creating the evidence failed and the session entries were
        // not set.
        return "ADD";
    }

    public LevelValue getLevelValue() {
        return levelValue;
    }

    /**
     * The level is saved through PdpService, but the levelValue field is left unchanged. The
     * "init.fields" flag lets the next initFields re-read the attained level.
     */
    public void doSave(LevelValue levelValue) {
        try {
            ServiceContext ctx= PortletUtils.getServiceContext();
            PdpService.setAttainedLevelForUser(competence, levelValue, ctx.getUserId(), ctx);

            PortletUtils.getSessionMap().put("init.fields", true);
        } catch (SystemException e) {
            PortletUtils.handleError(LOG,e);
        } catch (PortalException e) {
            PortletUtils.handleError(LOG,e);
        }
    }

    /**
     * With no attained level this returns the competence's first level; otherwise its level whose
     * level value id equals the attained value's key, or null if none matches or the lookup fails.
     */
    public CompetenceLevel getCompetenceLevel() {
        try {
            List<CompetenceLevel> levelList=  CompetenceLevelFacade.getAttainableCompetenceLevelsByCompetenceId(competence.getCompetenceId(), PortletUtils.getServiceContext());
            if (levelValue == null) {
                return levelList.get(0);
            }
            for (CompetenceLevel cLevel : levelList) {
                // For example, if the attained value's key is 7, this returns the level whose
                // level value id is 7, or null if no level matches.
                if (cLevel.getLevelValueId()==levelValue.getPrimaryKey()) {
                    return cLevel;
                }
            }
        } catch (SystemException e) {
            PortletUtils.handleError(LOG,e);
        } catch (PortalException e) {
            PortletUtils.handleError(LOG,e);
        }
        return null;
    }

    public RatingController getRatingController() {
        return ratingController;
    }
}
