/*
 * Stand-in for the Liferay portlet container's portlet definition (from portlet.xml) and its
 * PortletConfig and PortletContext.
 */
package org.zalriro.standin.portal;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.portlet.Portlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.portlet.PortletMode;
import javax.portlet.PortletRequestDispatcher;
import javax.servlet.ServletContext;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PortletWindow implements PortletConfig {

	private final String name;
	private final String portletClass;
	private final String title;
	private final String resourceBundle;
	private final Map<String, String> initParams = new LinkedHashMap<String, String>();
	private final List<PortletMode> modes = new ArrayList<PortletMode>();
	/** The header-portlet-css paths of liferay-portlet.xml, relative to the webapp. */
	private final List<String> headerPortletCss = new ArrayList<String>();
	private final ServletContext servletContext;
	private final PortletContext context;
	private Portlet portlet;

	public PortletWindow(Element e, ServletContext servletContext) {
		this.servletContext = servletContext;
		this.context = new Context();
		name = text(e, "portlet-name");
		portletClass = text(e, "portlet-class");
		title = text(e, "title");
		resourceBundle = text(e, "resource-bundle");
		NodeList params = e.getElementsByTagName("init-param");
		for (int i = 0; i < params.getLength(); i++) {
			Element p = (Element) params.item(i);
			initParams.put(text(p, "name"), text(p, "value"));
		}
		NodeList list = e.getElementsByTagName("portlet-mode");
		for (int i = 0; i < list.getLength(); i++) {
			modes.add(new PortletMode(list.item(i).getTextContent().trim()));
		}
	}

	static String text(Element e, String tag) {
		NodeList list = e.getElementsByTagName(tag);
		return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
	}

	public String getName() {
		return name;
	}

	public List<String> getHeaderPortletCss() {
		return headerPortletCss;
	}

	public String getPortletClass() {
		return portletClass;
	}

	public String getTitle() {
		return title;
	}

	/** The id Liferay gives a plugin's portlet: name_WAR_context. */
	public String getPortletId() {
		return name + "_WAR_" + PortalStandIn.CONTEXT.replaceAll("[^A-Za-z0-9]", "");
	}

	public String getNamespace() {
		return "_" + getPortletId() + "_";
	}

	public boolean supports(PortletMode mode) {
		return modes.contains(mode);
	}

	public Portlet getPortlet() {
		return portlet;
	}

	public void setPortlet(Portlet portlet) {
		this.portlet = portlet;
	}

	public PortletConfig getConfig() {
		return this;
	}

	// PortletConfig

	public String getPortletName() {
		return name;
	}

	public PortletContext getPortletContext() {
		return context;
	}

	/** The portlet-info title under javax.portlet.title, then the portlet's resource bundle. */
	public ResourceBundle getResourceBundle(final Locale locale) {
		return new ResourceBundle() {
			{
				try {
					if (resourceBundle != null) {
						setParent(ResourceBundle.getBundle(resourceBundle, locale, Thread.currentThread().getContextClassLoader()));
					}
				} catch (MissingResourceException e) {
					// no bundle: the title alone
				}
			}

			protected Object handleGetObject(String key) {
				return "javax.portlet.title".equals(key) ? title : null;
			}

			public Enumeration<String> getKeys() {
				return Collections.enumeration(Collections.singleton("javax.portlet.title"));
			}
		};
	}

	public String getInitParameter(String key) {
		return initParams.get(key);
	}

	public Enumeration<String> getInitParameterNames() {
		return Collections.enumeration(initParams.keySet());
	}

	public Enumeration<String> getPublicRenderParameterNames() {
		return Collections.emptyEnumeration();
	}

	/**
	 * A fixed namespace, whatever portlet.xml declares; the Portlet API returns the descriptor's
	 * default-namespace, or XMLConstants.NULL_NS_URI when none is given.
	 */
	public String getDefaultNamespace() {
		return "http://www.zalriro.org/portlets";
	}

	public Enumeration<QName> getPublishingEventQNames() {
		return Collections.emptyEnumeration();
	}

	public Enumeration<QName> getProcessingEventQNames() {
		return Collections.emptyEnumeration();
	}

	/**
	 * Empty even when portlet.xml lists supported-locale elements, which the Portlet API would
	 * return here; the same holds for the public render parameters and event names above.
	 */
	public Enumeration<Locale> getSupportedLocales() {
		return Collections.emptyEnumeration();
	}

	public Map<String, String[]> getContainerRuntimeOptions() {
		return Collections.emptyMap();
	}

	/** The PortletContext over the webapp's servlet context. */
	private class Context implements PortletContext {

		public String getServerInfo() {
			return "Portal stand-in";
		}

		public PortletRequestDispatcher getRequestDispatcher(String path) {
			return new Dispatcher(PortletWindow.this, servletContext, path);
		}

		/**
		 * Always null in this stub, so no servlet can be reached by name; a Portlet API container
		 * returns a dispatcher for a servlet the webapp defines under that name.
		 */
		public PortletRequestDispatcher getNamedDispatcher(String servletName) {
			return null;
		}

		public InputStream getResourceAsStream(String path) {
			return servletContext.getResourceAsStream(path);
		}

		public int getMajorVersion() {
			return 2;
		}

		public int getMinorVersion() {
			return 0;
		}

		public String getMimeType(String file) {
			return servletContext.getMimeType(file);
		}

		public String getRealPath(String path) {
			return servletContext.getRealPath(path);
		}

		@SuppressWarnings("unchecked")
		public Set<String> getResourcePaths(String path) {
			return servletContext.getResourcePaths(path);
		}

		public URL getResource(String path) throws MalformedURLException {
			return servletContext.getResource(path);
		}

		public Object getAttribute(String key) {
			return servletContext.getAttribute(key);
		}

		@SuppressWarnings("unchecked")
		public Enumeration<String> getAttributeNames() {
			return servletContext.getAttributeNames();
		}

		public String getInitParameter(String key) {
			return servletContext.getInitParameter(key);
		}

		@SuppressWarnings("unchecked")
		public Enumeration<String> getInitParameterNames() {
			return servletContext.getInitParameterNames();
		}

		public void log(String msg) {
			servletContext.log(msg);
		}

		public void log(String msg, Throwable t) {
			servletContext.log(msg, t);
		}

		public void removeAttribute(String key) {
			servletContext.removeAttribute(key);
		}

		public void setAttribute(String key, Object value) {
			servletContext.setAttribute(key, value);
		}

		public String getPortletContextName() {
			return servletContext.getServletContextName();
		}

		public Enumeration<String> getContainerRuntimeOptions() {
			return Collections.emptyEnumeration();
		}
	}
}
