/*
 * Base for a popup that shows an assessment in an iframe, with subclasses supplying the assessment
 * id and the OK handling. The base URL is built when the controller is created, from the scheme,
 * host, port and context path of the portlet request current then, so it must be created while a
 * FacesContext with a portlet request exists. Opening the popup caches the assessment id, and
 * getIframeURL adds the user, test, group, company and language as query parameters.
 */
package org.zalriro.portlet.common.components;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;
import com.liferay.util.bridges.jsf.common.JSFPortletUtil;

import java.util.Locale;

import javax.faces.context.FacesContext;

import org.zalriro.business.utils.UserLocaleResolver;
import org.zalriro.portlet.common.utils.PortletUtils;

public abstract class AssessmentPopupController {

	private final static Log LOG = LogFactoryUtil.getLog(AssessmentPopupController.class);

	// REST constants
	private static final String CONTEXT = "/apis/";

	private final static String PARAM_USER_ID = "user_id";
	private final static String PARAM_TEST_ID = "test_id";
	private final static String PARAM_COMPANY_ID = "company_id";
	private final static String PARAM_GROUP_ID = "group_id";
	private final static String PARAM_LANGUAGE = "language";

	// Server name, port and scheme. Used to create the service URL next
	private final String SERVER_NAME = JSFPortletUtil
			.getPortletRequest(FacesContext.getCurrentInstance())
			.getServerName();
	/**
	 * Read when the controller is created, from the request current at that moment, so the URL
	 * names the host, port and scheme through which this user reached the portal.
	 */
	private final int SERVER_PORT = JSFPortletUtil
			.getPortletRequest(FacesContext.getCurrentInstance())
			.getServerPort();
	private final String SERVER_SCHEME = JSFPortletUtil
			.getPortletRequest(FacesContext.getCurrentInstance()).getScheme();

	/**
	 * The port is always written, even for the scheme's default port, giving scheme, "://", host,
	 * ":", port and then the context path.
	 */
	private String url = SERVER_SCHEME
			+ "://"
			+ SERVER_NAME
			+ ":"
			+ SERVER_PORT
			+ JSFPortletUtil.getPortletRequest(FacesContext.getCurrentInstance())
					.getContextPath();

	private boolean visible;

	private String assessmentId;

	public AssessmentPopupController() throws SystemException,
			PortalException {

	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		// Only a real change of visibility acts, so setting it to true again while it is open
		// keeps the id fetched when it opened instead of fetching it again.
		if (this.visible != visible) {
			this.visible = visible;

			if (visible) {
				// set the variables

				this.assessmentId = getAssessmentId();
			}
		}
	}

	public String doCancel() {
		setVisible(false);
		return null;
	}

	/**
	 * The popup is hidden before handleOk runs, so a subclass handler sees it as closed.
	 */
	public String doOk() {
		setVisible(false);
		handleOk();
		return null;
	}

	public abstract void handleOk();

	public abstract String getAssessmentId();

	public String getIframeURL() {

		ServiceContext ctx = null;

		try {
			ctx = PortletUtils.getServiceContext();
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		}

		// The test id is the one cached when the popup was last opened, so it is still null if the
		// popup has never been shown.
		return url
				+ CONTEXT
				+ "?"
				+
				// add the user
				PARAM_USER_ID
				+ "=" + ctx.getUserId() + "&" +
				// add the test definition
				PARAM_TEST_ID + "=" + assessmentId + "&" + PARAM_GROUP_ID + "="
				+ ctx.getScopeGroupId() + "&" + PARAM_COMPANY_ID + "="
				+ ctx.getCompanyId() + "&" + PARAM_LANGUAGE + "="
				+ getLanguage();
	}

	/**
	 * Compares the user's locale language with nl and es to choose a language name; any other
	 * value, and any exception while resolving the locale, gives english.
	 */
	private String getLanguage() {
		try {
			Locale loc = UserLocaleResolver.getUserLocale();
			String localeLanguage = loc.getLanguage();

			if (localeLanguage == "nl") {
				return "dutch";
			} else if (localeLanguage == "es") {
				return "spanish";
			} else {
				return "english";
			}
		} catch (Exception e) {
			return "english";
		}
	}

}
