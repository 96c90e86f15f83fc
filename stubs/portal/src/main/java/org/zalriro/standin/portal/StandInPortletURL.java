/*
 * Stand-in for the Liferay portlet container's PortletURL: a render URL of the portal page naming
 * the portlet (p_p_id), its window state and mode, and its namespaced render parameters.
 */
package org.zalriro.standin.portal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.portlet.PortletMode;
import javax.portlet.PortletModeException;
import javax.portlet.PortletURL;
import javax.portlet.WindowState;
import javax.portlet.WindowStateException;

public class StandInPortletURL implements PortletURL {

	private final PortletWindow window;
	private PortletMode mode;
	private WindowState state;
	private final Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();

	public StandInPortletURL(PortletWindow window, PortletMode mode, WindowState state) {
		this.window = window;
		this.mode = mode;
		this.state = state;
	}

	/**
	 * Unlike the Portlet API's standard states, MINIMIZED is refused here: only NORMAL and
	 * MAXIMIZED are taken.
	 */
	public void setWindowState(WindowState windowState) throws WindowStateException {
		if (!WindowState.NORMAL.equals(windowState) && !WindowState.MAXIMIZED.equals(windowState)) {
			throw new WindowStateException("not supported", windowState);
		}
		state = windowState;
	}

	public void setPortletMode(PortletMode portletMode) throws PortletModeException {
		if (!window.supports(portletMode)) {
			throw new PortletModeException("not supported", portletMode);
		}
		mode = portletMode;
	}

	public PortletMode getPortletMode() {
		return mode;
	}

	public WindowState getWindowState() {
		return state;
	}

	/**
	 * Empty in this stub: no public render parameter is removed, unlike the Portlet API.
	 */
	public void removePublicRenderParameter(String name) {
	}

	public void setParameter(String name, String value) {
		setParameter(name, new String[] {value});
	}

	public void setParameter(String name, String[] values) {
		parameters.put(name, values);
	}

	public void setParameters(Map<String, String[]> map) {
		parameters.clear();
		parameters.putAll(map);
	}

	public void setSecure(boolean secure) {
	}

	public Map<String, String[]> getParameterMap() {
		return parameters;
	}

	public String toString() {
		StringBuilder url = new StringBuilder("/?p_p_id=").append(window.getPortletId())
			.append("&p_p_lifecycle=0&p_p_state=").append(state).append("&p_p_mode=").append(mode);
		for (Map.Entry<String, String[]> e : parameters.entrySet()) {
			for (String value : e.getValue()) {
				url.append('&').append(encode(window.getNamespace() + e.getKey())).append('=').append(encode(value));
			}
		}
		return url.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(Writer out) throws IOException {
		out.write(toString());
	}

	/**
	 * Only & is escaped here; the Portlet API's escapeXML also escapes <, >, ' and ".
	 */
	public void write(Writer out, boolean escapeXML) throws IOException {
		out.write(escapeXML ? toString().replace("&", "&amp;") : toString());
	}

	public void addProperty(String key, String value) {
	}

	public void setProperty(String key, String value) {
	}
}
