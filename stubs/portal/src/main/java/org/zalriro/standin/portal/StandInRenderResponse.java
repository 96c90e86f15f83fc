/*
 * Stand-in for the Liferay portlet container's RenderResponse: buffers the portlet's markup for
 * the portal page, takes its title and makes render URLs back to the page.
 */
package org.zalriro.standin.portal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Locale;

import javax.portlet.CacheControl;
import javax.portlet.PortletMode;
import javax.portlet.PortletURL;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceURL;
import javax.portlet.WindowState;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

public class StandInRenderResponse implements RenderResponse {

	private final PortletWindow window;
	private final HttpServletResponse http;
	private final PortletMode mode;
	private final WindowState state;
	private final Locale locale;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private PrintWriter writer;
	private String contentType = "text/html";
	private String title;

	public StandInRenderResponse(PortletWindow window, HttpServletResponse http, PortletMode mode, WindowState state,
			Locale locale) {
		this.window = window;
		this.http = http;
		this.mode = mode;
		this.state = state;
		this.locale = locale;
	}

	public HttpServletResponse getHttpServletResponse() {
		return http;
	}

	/** The markup written so far. */
	public String getContent() {
		if (writer != null) {
			writer.flush();
		}
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNextPossiblePortletModes(Collection<PortletMode> modes) {
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String type) {
		contentType = type;
	}

	public String getCharacterEncoding() {
		return "UTF-8";
	}

	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			writer = new PrintWriter(new OutputStreamWriter(buffer, StandardCharsets.UTF_8));
		}
		return writer;
	}

	public OutputStream getPortletOutputStream() throws IOException {
		if (writer != null) {
			writer.flush();
		}
		return buffer;
	}

	public Locale getLocale() {
		return locale;
	}

	/**
	 * The buffer size is ignored and nothing is ever flushed or committed here, so isCommitted
	 * stays false and reset never throws as the Portlet API does on a committed response.
	 */
	public void setBufferSize(int size) {
	}

	public int getBufferSize() {
		return 0;
	}

	public void flushBuffer() throws IOException {
	}

	public void resetBuffer() {
		if (writer != null) {
			writer.flush();
		}
		buffer.reset();
	}

	public boolean isCommitted() {
		return false;
	}

	public void reset() {
		resetBuffer();
	}

	/** A render URL of this portlet in its current mode and window state, no parameters. */
	public PortletURL createRenderURL() {
		return new StandInPortletURL(window, mode, state);
	}

	/**
	 * Gives a render URL, so a link made with it re-renders the page and no action phase runs,
	 * unlike the Portlet API's action URL.
	 */
	public PortletURL createActionURL() {
		return createRenderURL();
	}

	public ResourceURL createResourceURL() {
		throw new UnsupportedOperationException("resource URLs");
	}

	public CacheControl getCacheControl() {
		throw new UnsupportedOperationException("cache control");
	}

	public void addProperty(String key, String value) {
	}

	public void setProperty(String key, String value) {
	}

	public String encodeURL(String path) {
		return path;
	}

	public String getNamespace() {
		return window.getNamespace();
	}

	public void addProperty(Cookie cookie) {
		http.addCookie(cookie);
	}

	public void addProperty(String key, Element element) {
	}

	public Element createElement(String tagName) throws DOMException {
		throw new UnsupportedOperationException("header elements");
	}
}
