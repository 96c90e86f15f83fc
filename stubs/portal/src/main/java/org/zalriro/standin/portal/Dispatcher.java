/*
 * Stand-in for the Liferay portlet container's PortletRequestDispatcher: includes a path of the
 * webapp (cross-context, from the portal page's request) into the portlet's output.
 */
package org.zalriro.standin.portal;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.PortletResponse;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponseWrapper;

public class Dispatcher implements PortletRequestDispatcher {

	private final PortletWindow window;
	private final ServletContext webapp;
	private final String path;

	public Dispatcher(PortletWindow window, ServletContext webapp, String path) {
		this.window = window;
		this.webapp = webapp;
		this.path = path;
	}

	public void include(RenderRequest request, RenderResponse response) throws PortletException, IOException {
		include((PortletRequest) request, (PortletResponse) response);
	}

	public void include(PortletRequest request, PortletResponse response) throws PortletException, IOException {
		StandInRenderRequest req = (StandInRenderRequest) request;
		final StandInRenderResponse resp = (StandInRenderResponse) response;
		HttpServletRequest http = req.getHttpServletRequest();
		http.setAttribute("javax.portlet.config", window.getConfig());
		http.setAttribute("javax.portlet.request", request);
		http.setAttribute("javax.portlet.response", response);
		try {
			webapp.getRequestDispatcher(path).include(http, new HttpServletResponseWrapper(resp.getHttpServletResponse()) {
				public PrintWriter getWriter() throws IOException {
					return resp.getWriter();
				}

				public ServletOutputStream getOutputStream() throws IOException {
					final OutputStream out = resp.getPortletOutputStream();
					return new ServletOutputStream() {
						public void write(int b) throws IOException {
							out.write(b);
						}

						public boolean isReady() {
							return true;
						}

						public void setWriteListener(WriteListener listener) {
						}
					};
				}
			});
		} catch (ServletException e) {
			throw new PortletException(e);
		}
	}

	/**
	 * forward only includes here, unlike the Portlet API, whose forward clears buffered output
	 * before dispatching and throws IllegalStateException once the response has been committed.
	 */
	public void forward(PortletRequest request, PortletResponse response) throws PortletException, IOException {
		include(request, response);
	}
}
