/*
 * Builds the address of a test-player page for the test saved in the portlet's "selectedTest"
 * preference. On creation it reads that preference, and for a positive id it looks up the test's
 * identifier through AssessmentTestFacade. It also forms a base URL from the scheme, host, port
 * and context path of the current request. isValidTest reports whether an identifier was stored.
 * getIframeURL appends the player path and a query giving the user, scope group and company from
 * the service context, the test identifier, a language name and the fixed mode "test".
 */
package org.zalriro.portlet.test.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;
import com.liferay.util.bridges.jsf.common.JSFPortletUtil;

import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.portlet.PortletPreferences;

import org.zalriro.business.facade.AssessmentTestFacade;
import org.zalriro.business.utils.UserLocaleResolver;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.portlet.common.utils.PortletUtils;

public class TestSmallView {
	private static final Log LOG = LogFactoryUtil.getLog(TestSmallView.class);

	private static final String CONTEXT = "/apis/";

	//Parameters to send to the Test Player.
	private static final String PARAM_USER_ID = "user_id";
	private static final String PARAM_TEST_ID = "test_id";
	private static final String PARAM_COMPANY_ID = "company_id";
	private static final String PARAM_GROUP_ID = "group_id";
	private static final String PARAM_LANGUAGE = "language";
	private static final String PARAM_MODE = "mode";
	
	private static final String MODE = "test";
	
	/**
	 * These are read when the bean is created, from the request active at that moment, so the URL
	 * names the host, port and scheme through which this user reached the portal.
	 */
	private final String SERVER_NAME = JSFPortletUtil.getPortletRequest(FacesContext.getCurrentInstance()).getServerName();
	private final int SERVER_PORT = JSFPortletUtil.getPortletRequest(FacesContext.getCurrentInstance()).getServerPort();
	private final String SERVER_SCHEME = JSFPortletUtil.getPortletRequest(FacesContext.getCurrentInstance()).getScheme();
	
	private String baseUrl;
	private String assessmentIdentifier = null;

	public TestSmallView() {
		try {
			// Failures from initFields go to PortletUtils.handleError instead of ending
			// construction; if the lookup throws, assessmentIdentifier stays null.
			initFields();
		} catch (Exception e) {
			PortletUtils.handleError(LOG, e);
		}
	}
	
	private void initFields() throws SystemException, PortalException {
		//a null selectedTest wont exist, because the default value for "selectedTest" will be "0".
		PortletPreferences prefs = PortletUtils.getPortletRequest().getPreferences();
		Long assessmentId = Long.valueOf(prefs.getValue(TestPreferences.SELECTED_TEST, "0"));
		// The default "0" skips the lookup and leaves the identifier null, so isValidTest returns
		// false.
		if(assessmentId > 0) {
			AssessmentTest assessmentTest = AssessmentTestFacade.getAssessmentTest(assessmentId, PortletUtils.getServiceContext());
			this.assessmentIdentifier = assessmentTest.getIdentifier();
			this.baseUrl = SERVER_SCHEME + "://" + SERVER_NAME + ":" + SERVER_PORT + JSFPortletUtil.getPortletRequest(FacesContext.getCurrentInstance()).getContextPath();
		} else this.assessmentIdentifier = null;
	}

	/**
	 * Maps the user's locale language code to the player's language name: "nl" gives "dutch", "es"
	 * gives "spanish", and any other code, or an exception while resolving the locale, gives
	 * "english".
	 */
	private String getLanguage() {
		try {
			Locale loc = UserLocaleResolver.getUserLocale();
	
			String localeLanguage = loc.getLanguage();
	
			if ("nl".equals(localeLanguage)) {
				return "dutch";
			} else if ("es".equals(localeLanguage)) {
				return "spanish";
			}
		} catch (Exception e) {} // If anything fails, try returning English.
		 
		return "english"; // Fallback.
	}

	public String getIframeURL() {
		
		ServiceContext ctx = null;
		try {
			ctx = PortletUtils.getServiceContext();
		} catch (Exception e) {
			PortletUtils.handleError(LOG, e);
		}
		
		return baseUrl + CONTEXT + 
				"?" + PARAM_USER_ID + "=" + ctx.getUserId() +
				"&" + PARAM_TEST_ID + "=" + assessmentIdentifier + 
				"&" + PARAM_GROUP_ID + "=" + ctx.getScopeGroupId() +
				"&" + PARAM_COMPANY_ID + "=" + ctx.getCompanyId() +
				"&" + PARAM_LANGUAGE + "=" + this.getLanguage() +
				"&" + PARAM_MODE + "=" + MODE;
	}
	
	/**
	 * True once initFields has stored a non-null identifier for a positive preference id.
	 */
	public boolean isValidTest() {
		if(assessmentIdentifier != null)
			return true;
		else return false;
	}
}
