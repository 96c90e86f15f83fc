/*
 * Lists the competences that belong to one competence map and starts adding a new one. initFields
 * builds an action-menu list controller whose rows come from refreshList. refreshList asks
 * CompetenceFacade for the map's competences and wraps each one with its primary key. The
 * controller shares the base bean's confirmation controller. addCompetence creates a competence
 * tied to the same map and hands it to that confirmation controller under the action name "ADD".
 */
package org.zalriro.portlet.modeleditor.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.ActionsMenuRowItem;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.TENCActionKey;

public class CompetenceList extends BaseEditorBean<CompetenceMap> {
	private static final Log LOG = LogFactoryUtil.getLog(CompetenceList.class);
	
	/**
	 * A new controller is created on each initFields call, so rows from an earlier editor input
	 * never carry over.
	 */
	private ActionsMenuListController<ActionsMenuRowItem<Competence>> controller;
	
	public ActionsMenuListController<ActionsMenuRowItem<Competence>> getController() {
		checkEditorInput();
		return controller;
	}
	
	/**
	 * The new competence is only linked to the current map here; it is not stored, and the
	 * returned outcome comes from canLeave. On SystemException the error is passed to handleError
	 * and null is returned.
	 */
	public String addCompetence() {
		try {
			Competence competence = CompetenceFacade.createCompetence();
			competence.setCompetenceMapId(getEditorInput().getCompetenceMapId());
			return getConfirmationController().canLeave("ADD", competence);
		}catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		}
		return null;
	}
	
	public boolean isAddCompetenceAllowed() {
		return checkPortletPermission(TENCActionKey.ADD_COMPETENCE);
	}
	
	public String deleteCompetence() {
		PortletUtils.addErrorMessageToContext("general.msg.deletenotimplemented");
		return null;
	}

	@Override
	protected void doSave(CompetenceMap editorInput) {
	}

	@Override
	protected void initFields(CompetenceMap editorInput) {
		controller = new ActionsMenuListController<ActionsMenuRowItem<Competence>>();
		controller.setInput(refreshList(editorInput));
		controller.setConfirmationDialogController(getConfirmationController());
	}
	
	/**
	 * On PortalException or SystemException this returns null, not an empty list, so in that case
	 * initFields sets the controller's input to null.
	 */
	private List<ActionsMenuRowItem<Competence>> refreshList(CompetenceMap map) {
		try {
			ServiceContext ctx = PortletUtils.getServiceContext();
			List<Competence> competenceList = CompetenceFacade.getCompetencesByCompetenceMapId(map.getCompetenceMapId(), ctx);
			List<ActionsMenuRowItem<Competence>> result = new ArrayList<ActionsMenuRowItem<Competence>>(competenceList.size());
			for(Competence c : competenceList) {
				result.add(new ActionsMenuRowItem<Competence>(c, c.getPrimaryKey()));
			}
			return result;
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		}
		return null;
	}
}
