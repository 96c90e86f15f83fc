/*
 * Runs before each JSF render response and, for a fixed set of small views shown in a window state
 * other than NORMAL, navigates to the view named in the tc_target_view request parameter. Only
 * exact view id matches are handled.
 */
package org.zalriro.portlet.common;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.portlet.RenderRequest;
import javax.portlet.WindowState;

import org.zalriro.portlet.common.utils.PortletUtils;

public class TCPhaseListener  implements PhaseListener {

	private static final long serialVersionUID = 5701769763251382557L;
	
	private List<String> pagesToBeHandled;
	
	public TCPhaseListener() {
		pagesToBeHandled = new ArrayList<String>();
		pagesToBeHandled.add("/views/modeleditor/smallView.jspx");
		pagesToBeHandled.add("/views/goaleditor/goalSmallView.jspx");
		pagesToBeHandled.add("/views/lpe/learningPathOverview.jspx");
		pagesToBeHandled.add("/views/evidence/evidenceOverview.jspx");
		pagesToBeHandled.add("/views/assessment/assessmentSmallView.jspx");
		pagesToBeHandled.add("/views/portfolio/portfolioSmallView.jspx");
		pagesToBeHandled.add("/views/pdp/pdpSmallView.jspx");
	}
	
	public void afterPhase(PhaseEvent event) {
		
	}
	
	public void beforePhase(PhaseEvent event) {
		RenderRequest request = PortletUtils.getRenderRequest();
		String viewId = FacesContext.getCurrentInstance().getViewRoot().getViewId();
		// Views in the NORMAL window state render unchanged; a listed view in a maximized window,
		// for example, goes on to the redirect check.
		if (pagesToBeHandled.contains(viewId) && !WindowState.NORMAL.equals(request.getWindowState())) {
	    	String outcome = request.getParameter("tc_target_view");
	    	request.getParameterMap().remove("tc_target_view");
	    	// Without the parameter the view renders as requested.
	    	if (outcome != null) {
	    		PortletUtils.handleNavigation(outcome);
	    	}
		}
	}

	/**
	 * Registering for RENDER_RESPONSE makes beforePhase run just before rendering; afterPhase does
	 * nothing.
	 */
	public PhaseId getPhaseId() {
		return PhaseId.RENDER_RESPONSE;
	}

}
