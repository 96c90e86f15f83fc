/*
 * Navigation actions for the sub-competence and meta-competence level lists. Each passes the
 * current community's competence map to BaseEditorBean as editor input and clears the recorded
 * navigation history before returning its outcome string.
 */
package org.zalriro.portlet.modeleditor.beans;

import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.portlet.common.utils.PortletUtils;

public class CompetenceLevelEditNavigation {

	public String gotoSubCompetenceLevels() {
		setBaseEditorInput();
		resetBreadCrumbPath();
		return "LIST_SUBCOMPETENCELEVELS";
	}
	
	public String gotoMetaCompetenceLevels() {
		setBaseEditorInput();
		resetBreadCrumbPath();
		return "LIST_METACOMPETENCELEVELS";
	}
	
	private void setBaseEditorInput() {
		CompetenceMap map = PortletUtils.getCompetenceMapByCurrentCommunity();
		BaseEditorBean.passEditorInput(map);
	}
	
	private void resetBreadCrumbPath() {
		NavigationDataHolder nav = NavigationDataHolder.getInstance();
		nav.clear();
	}
}
