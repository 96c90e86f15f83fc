/*
 * Stand-in for the Liferay portal server: an embedded Jetty that deploys the portlet WAR under
 * /org.zalriro.all-portlet with the portal's global libraries on the container's class path and
 * serves one portal page with its portlets at http://localhost:PORT/.
 */
package org.zalriro.standin.portal;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.portlet.Portlet;
import javax.servlet.DispatcherType;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.zalriro.standin.liferay.LiferayStandIn;

/**
 * Settings (system properties): portal.port (default 8080), portal.war (the exploded WAR directory
 * or the .war file), portal.data (directory of the HSQLDB file database).
 */
public final class PortalStandIn {

	public static final String CONTEXT = "/org.zalriro.all-portlet";

	/** Liferay's global libraries: the webapp always takes these from the container. */
	private static final String[] GLOBAL_CLASSES = {"com.liferay.portal.", "com.liferay.portlet.",
		"com.liferay.counter.", "com.liferay.mail.", "javax.portlet.", "javax.el.", "com.sun.el.",
		"javax.servlet.jsp.", "org.hsqldb.", "org.zalriro.standin."};

	private final WebAppContext webapp;
	private final Map<String, PortletWindow> portlets = new LinkedHashMap<String, PortletWindow>();

	private PortalStandIn(WebAppContext webapp) {
		this.webapp = webapp;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("portal.port", "8080"));
		File war = new File(System.getProperty("portal.war", "target/org.zalriro.all-portlet"));
		if (!war.exists()) {
			war = new File(war.getPath() + ".war");
		}
		File data = new File(System.getProperty("portal.data", "data")).getAbsoluteFile();
		data.mkdirs();

		Server server = new Server(new InetSocketAddress("localhost", port));
		WebAppContext webapp = new WebAppContext(war.getAbsolutePath(), CONTEXT);
		for (String global : GLOBAL_CLASSES) {
			webapp.addSystemClass(global);
		}
		// One session id for the portal page and the webapp: the cookie covers both paths.
		webapp.getSessionHandler().getSessionCookieConfig().setPath("/");
		webapp.addFilter(new FilterHolder(new SignInFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));

		PortalStandIn portal = new PortalStandIn(webapp);
		ServletContextHandler page = new ServletContextHandler(ServletContextHandler.SESSIONS);
		page.setContextPath("/");
		page.addServlet(new ServletHolder(new PortalServlet(portal)), "/*");

		server.setHandler(new ContextHandlerCollection(webapp, page));
		server.start();
		// The services read the webapp's resource actions through the context class loader.
		ClassLoader previous = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(webapp.getClassLoader());
		try {
			LiferayStandIn.start("jdbc:hsqldb:file:" + new File(data, "portal").getPath() + ";hsqldb.write_delay=false",
				schemaFile(war, data));
		} finally {
			Thread.currentThread().setContextClassLoader(previous);
		}
		Preferences.createTable();
		portal.initPortlets();
		System.out.println("Portal stand-in: http://localhost:" + port + "/");
		server.join();
	}

	/** The schema ships in the WAR; from a .war file it is copied out to the data directory. */
	private static File schemaFile(File war, File data) throws Exception {
		if (war.isDirectory()) {
			return new File(war, "WEB-INF/sql/tables.sql");
		}
		File schema = new File(data, "tables.sql");
		try (ZipFile zip = new ZipFile(war)) {
			ZipEntry entry = zip.getEntry("WEB-INF/sql/tables.sql");
			try (InputStream in = zip.getInputStream(entry)) {
				Files.copy(in, schema.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return schema;
	}

	/** Reads WEB-INF/portlet.xml and creates and initializes each portlet class in the webapp's class loader. */
	private void initPortlets() throws Exception {
		Document doc = webInfXml("portlet.xml");
		ClassLoader previous = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(webapp.getClassLoader());
		try {
			NodeList list = doc.getElementsByTagName("portlet");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				PortletWindow window = new PortletWindow(e, webapp.getServletContext());
				Portlet portlet = (Portlet) webapp.getClassLoader().loadClass(window.getPortletClass()).newInstance();
				portlet.init(window.getConfig());
				window.setPortlet(portlet);
				portlets.put(window.getName(), window);
			}
		} finally {
			Thread.currentThread().setContextClassLoader(previous);
		}
		readLiferayPortletXml();
	}

	/** A file of WEB-INF, parsed without fetching a DTD that it names. */
	private Document webInfXml(String name) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try (InputStream in = webapp.getWebInf().addPath(name).getInputStream()) {
			return factory.newDocumentBuilder().parse(in);
		}
	}

	/** Reads each portlet's header-portlet-css from WEB-INF/liferay-portlet.xml. */
	private void readLiferayPortletXml() throws Exception {
		NodeList list = webInfXml("liferay-portlet.xml").getElementsByTagName("portlet");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			PortletWindow window = portlets.get(PortletWindow.text(e, "portlet-name"));
			NodeList css = e.getElementsByTagName("header-portlet-css");
			for (int j = 0; window != null && j < css.getLength(); j++) {
				window.getHeaderPortletCss().add(css.item(j).getTextContent().trim());
			}
		}
	}

	public Map<String, PortletWindow> getPortlets() {
		return portlets;
	}

	public WebAppContext getWebapp() {
		return webapp;
	}
}
