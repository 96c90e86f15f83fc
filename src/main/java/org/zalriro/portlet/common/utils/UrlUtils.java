/*
 * Builds portlet URLs as strings from the current JSF render response: render URLs forced to the
 * NORMAL or MAXIMIZED window state, optionally with a portlet mode or an outcome stored under
 * TC_TARGET_VIEW, plus a helper that appends a namespaced parameter to an existing URL. Every
 * method goes through PortletUtils, so it needs a faces request on the current thread, and the URL
 * builders need a render phase for their cast. Window state and mode exceptions are logged and
 * rethrown unchecked.
 */
package org.zalriro.portlet.common.utils;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import javax.portlet.PortletMode;
import javax.portlet.PortletModeException;
import javax.portlet.PortletURL;
import javax.portlet.RenderResponse;
import javax.portlet.WindowState;
import javax.portlet.WindowStateException;

public final class UrlUtils {
	
	private static final Log LOG = LogFactoryUtil.getLog(UrlUtils.class);
	
	/**
	 * Name of the render parameter that the outcome overloads of the window state builders set to
	 * the given outcome.
	 */
	public static final String TC_TARGET_VIEW = "tc_target_view";
	
	public static final String TC_REDIRECT  = "tc_redirect";
	
	public static final String RG_LEVEL_VALUES  = "RG_LEVEL_VALUES";
			
	private UrlUtils() {
		
	}
	
	/**
	 * Appends "&", the ICEfaces namespace, the name, "=" and the value as given, without URL
	 * encoding; "/page?p=1" with namespace "_ns_", name "id" and value "5" gives
	 * "/page?p=1&_ns_id=5", and a null url becomes "null" through String.valueOf.
	 */
	public static String addParamToUrl(String url, String paramName, String paramValue) {
		
		String portletId = PortletUtils.getPortletId();
		
		return new StringBuilder(String.valueOf(url))
			.append("&")
			.append(portletId)
			.append(paramName)
			.append("=")
			.append(paramValue)
			.toString();
	}
	
	public static String getWindowStateNormalUrl() {
        RenderResponse response = PortletUtils.getRenderResponse();
		PortletURL url = response.createRenderURL();

		try {
			// The state is rejected with WindowStateException when the portal does not allow it,
			// and that ends in a RuntimeException.
			url.setWindowState(WindowState.NORMAL);
			
		} catch (WindowStateException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error(e);
			}
			throw new RuntimeException(e);
		}
		
		return url.toString();
	}
	
	public static String getWindowStateNormalUrl(PortletMode mode) {
        RenderResponse response = PortletUtils.getRenderResponse();
		PortletURL url = response.createRenderURL();

		try {
			url.setWindowState(WindowState.NORMAL);
			// The mode is set after the window state, and either exception ends in a
			// RuntimeException.
			url.setPortletMode(mode);
			
		} catch (PortletModeException e) {
			PortletUtils.handleError(LOG, e);
			throw new RuntimeException(e);
		} catch (WindowStateException e) {
			PortletUtils.handleError(LOG, e);
			throw new RuntimeException(e);
		}
		
		return url.toString();
	}

	public static String getWindowStateMaximizedUrl() {
        RenderResponse response = PortletUtils.getRenderResponse();
		PortletURL url = response.createRenderURL();

		try {
			url.setWindowState(WindowState.MAXIMIZED);
			
		} catch (WindowStateException e) {			
			PortletUtils.handleError(LOG, e);
			throw new RuntimeException(e);
		}
		
		return url.toString();
	}
	
	public static String getWindowStateNormalUrl(String outcome) {
        RenderResponse response = PortletUtils.getRenderResponse();
		PortletURL url = response.createRenderURL();

		try {
			url.setWindowState(WindowState.NORMAL);
			// The outcome goes into TC_TARGET_VIEW on a NORMAL-state render URL; the maximized
			// overload below does the same with MAXIMIZED.
			url.setParameter(TC_TARGET_VIEW, outcome);
			
		} catch (WindowStateException e) {			
			PortletUtils.handleError(LOG, e);
			throw new RuntimeException(e);
		}
		return url.toString();
	}

	public static String getWindowStateMaximizedUrl(String outcome) {
        RenderResponse response = PortletUtils.getRenderResponse();
		PortletURL url = response.createRenderURL();

		try {
			url.setWindowState(WindowState.MAXIMIZED);
			url.setParameter(TC_TARGET_VIEW, outcome);
			
		} catch (WindowStateException e) {			
			PortletUtils.handleError(LOG, e);
			throw new RuntimeException(e);
		}
		return url.toString();
	}

}
