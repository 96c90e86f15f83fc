/*
 * Stand-in for the Liferay portal's page rendering, sign-in and permissions screen: the portal page
 * at / with every portlet (normal window state) or one maximized portlet, /signin to pick a user
 * (no passwords), and /permissions listing what the resources service recorded for an entity.
 */
package org.zalriro.standin.portal;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.session.SessionHandler;
import org.zalriro.standin.liferay.LiferayStandIn;
import org.zalriro.standin.liferay.RecordedResource;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.model.User;
import com.liferay.portal.theme.ThemeDisplay;

public class PortalServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** The plid of the one portal page. */
	private static final long PLID = 1;

	private static final String USER_ID = "USER_ID";

	private final PortalStandIn portal;

	public PortalServlet(PortalStandIn portal) {
		this.portal = portal;
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		req.setCharacterEncoding("UTF-8");
		if ("/signin".equals(req.getPathInfo())) {
			// A new user starts new sessions: Jetty invalidates the webapp's session of this id with it.
			HttpSession old = req.getSession(false);
			if (old != null) {
				old.invalidate();
			}
			req.getSession().setAttribute(USER_ID, Long.valueOf(req.getParameter("userId")));
			resp.sendRedirect("/");
		} else if ("/permissions".equals(req.getPathInfo())) {
			permissions(req, resp);
		} else if (req.getPathInfo() == null || "/".equals(req.getPathInfo())) {
			page(req, resp);
		} else {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	/**
	 * POST is rendered exactly like GET: p_p_lifecycle is never read and no portlet's
	 * processAction or serveResource is called, unlike Liferay, which runs the action phase for an
	 * action URL before rendering the page.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		doGet(req, resp);
	}

	private long userId(HttpServletRequest req) {
		HttpSession session = req.getSession();
		Long userId = (Long) session.getAttribute(USER_ID);
		// A session with no chosen user is given the admin user, so every page is rendered signed
		// in; Liferay would serve such a request as the guest user.
		if (userId == null) {
			userId = LiferayStandIn.getAdminUserId();
			session.setAttribute(USER_ID, userId);
		}
		return userId;
	}

	private void page(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		long userId = userId(req);
		User user;
		try {
			user = LiferayStandIn.getUser(userId);
		} catch (PortalException e) {
			throw new IOException(e);
		}
		// The webapp's session under the page's session id: the portlets' sessions.
		SessionHandler sessions = portal.getWebapp().getSessionHandler();
		HttpSession webappSession = sessions.getSession(req.getSession().getId());
		if (webappSession == null) {
			webappSession = sessions.newHttpSession(req);
		}
		webappSession.setAttribute(SignInFilter.USER_ID, userId);

		String target = req.getParameter("p_p_id");
		WindowState state = "maximized".equals(req.getParameter("p_p_state")) && target != null
			? WindowState.MAXIMIZED : WindowState.NORMAL;

		// The portlets shown and, as the portal does, their header-portlet-css, each path once.
		List<PortletWindow> shown = new ArrayList<PortletWindow>();
		Set<String> stylesheets = new LinkedHashSet<String>();
		for (PortletWindow window : portal.getPortlets().values()) {
			if (state != WindowState.MAXIMIZED || window.getPortletId().equals(target)) {
				shown.add(window);
				stylesheets.addAll(window.getHeaderPortletCss());
			}
		}
		resp.setContentType("text/html; charset=UTF-8");
		PrintWriter out = resp.getWriter();
		out.print("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Portal stand-in</title>");
		for (String stylesheet : stylesheets) {
			out.print("<link rel=\"stylesheet\" href=\"" + escape(PortalStandIn.CONTEXT + stylesheet) + "\">");
		}
		out.println("<style>"
			+ "body{font-family:sans-serif;margin:0;background:#eef}"
			+ ".portal-header{background:#335;color:#fff;padding:8px 16px}"
			+ ".portal-header form{display:inline;margin-left:2em}"
			+ ".portlet-box{background:#fff;border:1px solid #99a;margin:12px 16px}"
			+ ".portlet-topper{background:#dde;padding:4px 8px}.portlet-topper a{float:right;margin-left:1em}"
			+ ".portlet-content{padding:8px}</style></head><body>");
		out.print("<div class=\"portal-header\"><b>Portal stand-in</b> <a style=\"color:#fff\" href=\"/\">Home</a>"
			+ "<form action=\"/signin\">Signed in as <select name=\"userId\">");
		for (long id : LiferayStandIn.getUserIds()) {
			try {
				out.print("<option value=\"" + id + "\"" + (id == userId ? " selected" : "") + ">"
					+ escape(LiferayStandIn.getUser(id).getFullName()) + "</option>");
			} catch (PortalException e) {
				throw new IOException(e);
			}
		}
		out.println("</select> <button type=\"submit\">Sign in</button></form></div>");

		LiferayStandIn.signIn(userId);
		ThemeDisplay themeDisplay = themeDisplay(req, user);
		for (PortletWindow window : shown) {
			boolean targeted = window.getPortletId().equals(target);
			// Only edit is taken from p_p_mode, so any other requested mode, such as help, renders
			// as view, unlike Liferay, which also honours help for a portlet that declares it.
			PortletMode mode = targeted && "edit".equals(req.getParameter("p_p_mode")) && window.supports(PortletMode.EDIT)
				? PortletMode.EDIT : PortletMode.VIEW;
			Map<String, String[]> parameters = targeted ? parameters(req, window.getNamespace())
				: new LinkedHashMap<String, String[]>();
			WindowState windowState = targeted ? state : WindowState.NORMAL;
			out.println(render(window, req, resp, webappSession, mode, windowState, parameters, userId, themeDisplay));
		}
		out.println("</body></html>");
		sessions.complete(webappSession);
	}

	/** The request parameters in the portlet's namespace, without it. */
	private static Map<String, String[]> parameters(HttpServletRequest req, String namespace) {
		Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
		for (Enumeration<String> names = req.getParameterNames(); names.hasMoreElements();) {
			String name = names.nextElement();
			if (name.startsWith(namespace)) {
				parameters.put(name.substring(namespace.length()), req.getParameterValues(name));
			}
		}
		return parameters;
	}

	private String render(PortletWindow window, HttpServletRequest req, HttpServletResponse resp,
			HttpSession webappSession, PortletMode mode, WindowState state, Map<String, String[]> parameters,
			long userId, ThemeDisplay themeDisplay) {
		StandInRenderRequest request = new StandInRenderRequest(window, req, webappSession, mode, state, parameters,
			userId, themeDisplay.getLocale());
		StandInRenderResponse response = new StandInRenderResponse(window, resp, mode, state, themeDisplay.getLocale());
		request.setAttribute("THEME_DISPLAY", themeDisplay);
		request.setAttribute("PORTLET_ID", window.getPortletId());
		String content;
		ClassLoader previous = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(portal.getWebapp().getClassLoader());
		try {
			window.getPortlet().render(request, response);
			content = response.getContent();
		} catch (Exception e) {
			log("Portlet " + window.getName() + " failed", e);
			content = "<div class=\"portlet-msg-error\">This portlet could not be shown: " + escape(String.valueOf(e))
				+ "</div>";
		} finally {
			Thread.currentThread().setContextClassLoader(previous);
			for (String name : new String[] {"THEME_DISPLAY", "PORTLET_ID", "javax.portlet.config",
					"javax.portlet.request", "javax.portlet.response"}) {
				req.removeAttribute(name);
			}
		}

		StringBuilder box = new StringBuilder("<div class=\"portlet-box\" id=\"p_p_id").append(window.getNamespace())
			.append("\"><div class=\"portlet-topper\"><b>")
			.append(escape(response.getTitle() != null ? response.getTitle() : window.getTitle())).append("</b>");
		StandInPortletURL url = new StandInPortletURL(window, PortletMode.VIEW,
			state == WindowState.MAXIMIZED ? WindowState.NORMAL : WindowState.MAXIMIZED);
		box.append("<a href=\"").append(escape(url.toString())).append("\">")
			.append(state == WindowState.MAXIMIZED ? "Restore" : "Maximize").append("</a>");
		if (window.supports(PortletMode.EDIT)) {
			url = new StandInPortletURL(window, mode == PortletMode.EDIT ? PortletMode.VIEW : PortletMode.EDIT, state);
			box.append("<a href=\"").append(escape(url.toString())).append("\">")
				.append(mode == PortletMode.EDIT ? "Back" : "Preferences").append("</a>");
		}
		return box.append("</div><div class=\"portlet-content\">").append(content).append("</div></div>").toString();
	}

	private static ThemeDisplay themeDisplay(HttpServletRequest req, final User user) throws IOException {
		ThemeDisplay themeDisplay = new StandInThemeDisplay(user);
		try {
			themeDisplay.setPermissionChecker(LiferayStandIn.getPermissionChecker(user.getUserId()));
		} catch (PortalException e) {
			throw new IOException(e);
		}
		// Always true in this stub, because the user is the chosen or the admin user; Liferay sets
		// it to false for guests.
		themeDisplay.setSignedIn(true);
		themeDisplay.setScopeGroupId(LiferayStandIn.getGroupId());
		themeDisplay.setPlid(PLID);
		themeDisplay.setLocale(user.getLocale());
		themeDisplay.setLanguageId(user.getLanguageId());
		themeDisplay.setTimeZone(user.getTimeZone());
		themeDisplay.setPortalURL(req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort());
		themeDisplay.setPathMain("/c");
		return themeDisplay;
	}

	/**
	 * Liferay's ThemeDisplay with the stand-in's user and company: its own setters would ask the
	 * models for their contact, account and group, which the stand-in has not.
	 */
	private static final class StandInThemeDisplay extends ThemeDisplay {

		private static final long serialVersionUID = 1L;

		private final User user;

		StandInThemeDisplay(User user) {
			this.user = user;
		}

		public User getUser() {
			return user;
		}

		public long getUserId() {
			return user.getUserId();
		}

		public User getRealUser() {
			return user;
		}

		public long getRealUserId() {
			return user.getUserId();
		}

		public long getCompanyId() {
			return LiferayStandIn.getCompanyId();
		}
	}

	/** What the resources service recorded for the entity named by name and primKey. */
	private void permissions(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String name = req.getParameter("name");
		String primKey = req.getParameter("primKey");
		resp.setContentType("text/html; charset=UTF-8");
		PrintWriter out = resp.getWriter();
		out.println("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Permissions</title></head><body>");
		out.println("<h1>Permissions of " + escape(name) + " " + escape(primKey) + "</h1>");
		out.println("<table border=\"1\"><tr><th>Company</th><th>Group</th><th>Owner</th>"
			+ "<th>Group members may</th><th>Guests may</th></tr>");
		for (RecordedResource r : LiferayStandIn.getResources(name, primKey)) {
			out.println("<tr><td>" + r.getCompanyId() + "</td><td>" + r.getGroupId() + "</td><td>" + r.getOwnerId()
				+ "</td><td>" + escape(String.join(", ", r.getGroupActions())) + "</td><td>"
				+ escape(String.join(", ", r.getGuestActions())) + "</td></tr>");
		}
		out.println("</table><p><a href=\"/\">Back to the portal page</a></p></body></html>");
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
