/*
 * Tab bar actions for the model editor. Each action makes the current community's competence map
 * the shared editor input, clears the breadcrumb state in NavigationDataHolder, and returns the
 * view path to navigate to.
 */
package org.zalriro.portlet.modeleditor.beans;

import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.portlet.common.utils.PortletUtils;

public class MainModelTabbarNavigation {

	public String gotoProfileList() {
		setBaseEditorInput();
		resetBreadCrumbPath();
		return "/views/modeleditor/competenceProfileList.jspx";
	}

	public String gotoCompetenceList() {
		setBaseEditorInput();
		resetBreadCrumbPath();
		return "/views/modeleditor/competenceList.jspx";
	}

	private void setBaseEditorInput() {
		// The map is looked up again on every tab switch rather than kept in this bean.
		CompetenceMap map = PortletUtils.getCompetenceMapByCurrentCommunity();
		BaseEditorBean.passEditorInput(map);
	}

	private void resetBreadCrumbPath() {
		NavigationDataHolder nav = NavigationDataHolder.getInstance();
		nav.clear();
	}

}
