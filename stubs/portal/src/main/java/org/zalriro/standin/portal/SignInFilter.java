/*
 * Stand-in for Liferay's servlet filters in a plugin webapp: a request that reaches the webapp
 * directly (ICEfaces' /block/ and /xmlhttp/ calls) runs as the user signed in on the portal page.
 */
package org.zalriro.standin.portal;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.zalriro.standin.liferay.LiferayStandIn;

public class SignInFilter implements Filter {

	/** Webapp session attribute holding the id of the signed-in user. */
	public static final String USER_ID = SignInFilter.class.getName() + ".USER_ID";

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpSession session = ((HttpServletRequest) request).getSession(false);
		Long userId = session == null ? null : (Long) session.getAttribute(USER_ID);
		if (userId != null) {
			LiferayStandIn.signIn(userId);
		}
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
