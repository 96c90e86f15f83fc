/*
 * Stand-in for the Liferay portlet container's RenderRequest: mode, window state and render
 * parameters of the portal URL, stored preferences, the portlet session over the webapp's HTTP
 * session, and request attributes kept on the HTTP request (so the included views see them).
 */
package org.zalriro.standin.portal;

import java.security.Principal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.portlet.PortalContext;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.WindowState;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class StandInRenderRequest implements RenderRequest {

	/**
	 * This portal context reports no properties, and of the standard modes and states lists only
	 * VIEW, EDIT, NORMAL and MAXIMIZED.
	 */
	private static final PortalContext PORTAL = new PortalContext() {
		public String getProperty(String name) {
			return null;
		}

		public Enumeration<String> getPropertyNames() {
			return Collections.emptyEnumeration();
		}

		public Enumeration<PortletMode> getSupportedPortletModes() {
			return Collections.enumeration(Arrays.asList(PortletMode.VIEW, PortletMode.EDIT));
		}

		public Enumeration<WindowState> getSupportedWindowStates() {
			return Collections.enumeration(Arrays.asList(WindowState.NORMAL, WindowState.MAXIMIZED));
		}

		public String getPortalInfo() {
			return "Portal stand-in";
		}
	};

	private final PortletWindow window;
	private final HttpServletRequest http;
	private final HttpSession webappSession;
	private final PortletMode mode;
	private final WindowState state;
	private final Map<String, String[]> parameters;
	private final long userId;
	private final Locale locale;
	private PortletPreferences preferences;
	private PortletSession session;

	public StandInRenderRequest(PortletWindow window, HttpServletRequest http, HttpSession webappSession,
			PortletMode mode, WindowState state, Map<String, String[]> parameters, long userId, Locale locale) {
		this.window = window;
		this.http = http;
		this.webappSession = webappSession;
		this.mode = mode;
		this.state = state;
		this.parameters = parameters;
		this.userId = userId;
		this.locale = locale;
	}

	public HttpServletRequest getHttpServletRequest() {
		return http;
	}

	public boolean isWindowStateAllowed(WindowState ws) {
		return WindowState.NORMAL.equals(ws) || WindowState.MAXIMIZED.equals(ws);
	}

	public boolean isPortletModeAllowed(PortletMode pm) {
		return window.supports(pm);
	}

	public PortletMode getPortletMode() {
		return mode;
	}

	public WindowState getWindowState() {
		return state;
	}

	public PortletPreferences getPreferences() {
		if (preferences == null) {
			preferences = Preferences.load(window.getPortletId());
		}
		return preferences;
	}

	public PortletSession getPortletSession() {
		return getPortletSession(true);
	}

	/**
	 * The create flag is ignored: a session is always given, where the Portlet API returns null
	 * when create is false and no session exists.
	 */
	public PortletSession getPortletSession(boolean create) {
		if (session == null) {
			session = new StandInPortletSession(webappSession, window);
		}
		return session;
	}

	public String getProperty(String name) {
		return http.getHeader(name);
	}

	@SuppressWarnings("unchecked")
	public Enumeration<String> getProperties(String name) {
		return http.getHeaders(name);
	}

	@SuppressWarnings("unchecked")
	public Enumeration<String> getPropertyNames() {
		return http.getHeaderNames();
	}

	public PortalContext getPortalContext() {
		return PORTAL;
	}

	public String getAuthType() {
		return userId == 0 ? null : FORM_AUTH;
	}

	public String getContextPath() {
		return PortalStandIn.CONTEXT;
	}

	/** The numeric user id, as Liferay gives it. */
	public String getRemoteUser() {
		return userId == 0 ? null : String.valueOf(userId);
	}

	public Principal getUserPrincipal() {
		final String name = getRemoteUser();
		return name == null ? null : new Principal() {
			public String getName() {
				return name;
			}
		};
	}

	/**
	 * Always false in this stub, whatever roles the user holds.
	 */
	public boolean isUserInRole(String role) {
		return false;
	}

	public Object getAttribute(String name) {
		return http.getAttribute(name);
	}

	@SuppressWarnings("unchecked")
	public Enumeration<String> getAttributeNames() {
		return http.getAttributeNames();
	}

	public String getParameter(String name) {
		String[] values = parameters.get(name);
		return values == null || values.length == 0 ? null : values[0];
	}

	public Enumeration<String> getParameterNames() {
		return Collections.enumeration(parameters.keySet());
	}

	public String[] getParameterValues(String name) {
		return parameters.get(name);
	}

	/** The live map: a parameter removed from it is gone for the rest of the request. */
	public Map<String, String[]> getParameterMap() {
		return parameters;
	}

	public boolean isSecure() {
		return http.isSecure();
	}

	public void setAttribute(String name, Object value) {
		if (value == null) {
			http.removeAttribute(name);
		} else {
			http.setAttribute(name, value);
		}
	}

	public void removeAttribute(String name) {
		http.removeAttribute(name);
	}

	public String getRequestedSessionId() {
		return http.getRequestedSessionId();
	}

	public boolean isRequestedSessionIdValid() {
		return http.isRequestedSessionIdValid();
	}

	public String getResponseContentType() {
		return "text/html";
	}

	public Enumeration<String> getResponseContentTypes() {
		return Collections.enumeration(Collections.singleton("text/html"));
	}

	public Locale getLocale() {
		return locale;
	}

	public Enumeration<Locale> getLocales() {
		return Collections.enumeration(Collections.singleton(locale));
	}

	public String getScheme() {
		return http.getScheme();
	}

	public String getServerName() {
		return http.getServerName();
	}

	public int getServerPort() {
		return http.getServerPort();
	}

	public String getWindowID() {
		return window.getPortletId();
	}

	public Cookie[] getCookies() {
		return http.getCookies();
	}

	public Map<String, String[]> getPrivateParameterMap() {
		return parameters;
	}

	/**
	 * Always empty: this stub has no public render parameters, so getPrivateParameterMap gives
	 * every parameter.
	 */
	public Map<String, String[]> getPublicParameterMap() {
		return Collections.emptyMap();
	}

	public String getETag() {
		return null;
	}
}
