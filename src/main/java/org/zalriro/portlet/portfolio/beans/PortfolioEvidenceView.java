/*
 * Full view of an evidence with the competences it is linked to. initFields maps the VIEW action
 * on competence rows to the competence view. It then loads the linked competence ids from
 * EvidenceFacade by evidence key and the Competence class name, loads those competences, and wraps
 * them in an ActionsMenuListController. getDate formats the evidence date, and editEvidence
 * prepares the session for EvidenceEdit.
 */
package org.zalriro.portlet.portfolio.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.EvidenceFacade;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.Evidence;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.portfolio.common.components.PortfolioFullView;
import org.zalriro.portlet.portfolio.common.components.PortfolioViewRowItem;

public class PortfolioEvidenceView extends PortfolioFullView<Evidence> {

    private static final Log LOG = LogFactoryUtil.getLog(PortfolioEvidenceView.class);
    /**
     * The pattern gives two-digit day, two-digit month and four-digit year separated by hyphens.
     * This bean keeps its own formatter instance.
     */
    private final DateFormat dateFormatter;
    private final Map<String, Map<String, String>> outcomeMapping;
    private ActionsMenuListController<PortfolioViewRowItem<Competence>> competenceList;

    public PortfolioEvidenceView() {
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        outcomeMapping = new HashMap<String, Map<String, String>>();
    }

    @Override
    protected String getPrimaryKey() {
        return getEntity().getPrimaryKeyObj().toString();
    }


    @Override
    protected void initFields() {
        super.initFields();
        Map<String, String> viewMap = new HashMap<String, String>();
        viewMap.put(Competence.class.getName(), "/views/portfolio/portfolioCompetenceView.jspx");
        outcomeMapping.put("VIEW", viewMap);
        try {
            initCompetences(PortletUtils.getServiceContext());
        } catch (PortalException e) {
            PortletUtils.handleError(LOG,e);
        } catch (SystemException e) {
            PortletUtils.handleError(LOG,e);
        }
    }

    private void initCompetences(ServiceContext ctx) throws PortalException, SystemException {
        List<PortfolioViewRowItem<Competence>> result = new ArrayList<PortfolioViewRowItem<Competence>>();
        // Ids are looked up by the evidence's key with Competence as the entity type, so links to
        // other entity types are not listed.
        List<Long> competenceIds = EvidenceFacade.getEntityIdsByEvidenceId(getEntity().getPrimaryKey(), Competence.class.getName());
        for (Competence entry : CompetenceFacade.getCompetenceByIds(competenceIds, ctx)) {
            // Each row is keyed by the competence's primary key.
            result.add((new PortfolioViewRowItem<Competence>(entry, entry.getPrimaryKey())));
        }
        competenceList = new ActionsMenuListController<PortfolioViewRowItem<Competence>>();
        competenceList.setInput(result);
        competenceList.setMaximizedUrl(getMaximizedUrl());
        competenceList.setNormalUrl(getNormalUrl());
        competenceList.setOutcomeMapping(outcomeMapping);
    }

    public ActionsMenuListController<PortfolioViewRowItem<Competence>> getCompetenceList() {
        return competenceList;
    }

      public String getDate() {
        return dateFormatter.format(getEntity().getDate());
    }

    public String editEvidence() {
        try {
            Evidence evidence = getEntity();
            PortletUtils.setObjectToSession("editor.input", evidence);
            // The linked competence is loaded only when the target type equals the Competence
            // class name. Otherwise the session keeps whatever "EVIDENCE_LINKED_COMPETENCE"
            // already held.
            if (Competence.class.getName().equals(evidence.getTargetType())) {
                Competence competence = CompetenceFacade.getCompetence(evidence.getTarget(), PortletUtils.getServiceContext());
                PortletUtils.setObjectToSession("EVIDENCE_LINKED_COMPETENCE", competence);
            }
            PortletUtils.setObjectToSession("init.fields", true);
            return "EDIT";
        } catch (SystemException e) {
            PortletUtils.handleError(LOG,e);
        } catch (PortalException pe) {
            PortletUtils.handleError(LOG,pe);
        }
        // If the competence lookup throws, "init.fields" is not set, but "EDIT" is still returned
        // with the evidence already stored as editor input.
        return "EDIT";
    }

}
