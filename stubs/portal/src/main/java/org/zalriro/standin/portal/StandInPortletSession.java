/*
 * Stand-in for the Liferay portlet container's PortletSession: the webapp's HTTP session, with
 * portlet-scoped names prefixed "javax.portlet.p.<window id>?" as the Portlet API lays them out.
 */
package org.zalriro.standin.portal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.portlet.PortletContext;
import javax.portlet.PortletSession;
import javax.servlet.http.HttpSession;

public class StandInPortletSession implements PortletSession {

	private final HttpSession session;
	private final PortletWindow window;
	private final String prefix;

	public StandInPortletSession(HttpSession session, PortletWindow window) {
		this.session = session;
		this.window = window;
		this.prefix = "javax.portlet.p." + window.getPortletId() + "?";
	}

	/**
	 * A null name in portlet scope becomes the key prefix + "null" here, so getAttribute,
	 * setAttribute and removeAttribute quietly act on that key, unlike the Portlet API's
	 * PortletSession, which throws IllegalArgumentException for a null name.
	 */
	private String key(String name, int scope) {
		return scope == PORTLET_SCOPE ? prefix + name : name;
	}

	public Object getAttribute(String name) {
		return getAttribute(name, PORTLET_SCOPE);
	}

	public Object getAttribute(String name, int scope) {
		return session.getAttribute(key(name, scope));
	}

	public Enumeration<String> getAttributeNames() {
		return getAttributeNames(PORTLET_SCOPE);
	}

	public Enumeration<String> getAttributeNames(int scope) {
		List<String> names = new ArrayList<String>();
		for (Enumeration<?> e = session.getAttributeNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			if (scope == APPLICATION_SCOPE) {
				names.add(name);
			} else if (name.startsWith(prefix)) {
				names.add(name.substring(prefix.length()));
			}
		}
		return Collections.enumeration(names);
	}

	public long getCreationTime() {
		return session.getCreationTime();
	}

	public String getId() {
		return session.getId();
	}

	public long getLastAccessedTime() {
		return session.getLastAccessedTime();
	}

	public int getMaxInactiveInterval() {
		return session.getMaxInactiveInterval();
	}

	public void invalidate() {
		session.invalidate();
	}

	public boolean isNew() {
		return session.isNew();
	}

	public void removeAttribute(String name) {
		removeAttribute(name, PORTLET_SCOPE);
	}

	public void removeAttribute(String name, int scope) {
		session.removeAttribute(key(name, scope));
	}

	public void setAttribute(String name, Object value) {
		setAttribute(name, value, PORTLET_SCOPE);
	}

	public void setAttribute(String name, Object value, int scope) {
		session.setAttribute(key(name, scope), value);
	}

	public void setMaxInactiveInterval(int interval) {
		session.setMaxInactiveInterval(interval);
	}

	public PortletContext getPortletContext() {
		return window.getPortletContext();
	}

	public Map<String, Object> getAttributeMap() {
		return getAttributeMap(PORTLET_SCOPE);
	}

	public Map<String, Object> getAttributeMap(int scope) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Enumeration<String> e = getAttributeNames(scope); e.hasMoreElements();) {
			String name = e.nextElement();
			map.put(name, getAttribute(name, scope));
		}
		return map;
	}
}
