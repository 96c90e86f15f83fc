/*
 * Finds the locale for the current JSF request: the request locale, replaced by the stored locale
 * of the portal user whose numeric id is the principal's name. Any failure there falls back to a
 * locale from the JVM's user.language property.
 */
package org.zalriro.business.utils;

import com.liferay.portal.service.UserLocalServiceUtil;

import java.util.Locale;

import javax.faces.context.FacesContext;

import org.apache.commons.logging.LogFactory;

public class UserLocaleResolver {
	public static Locale getUserLocale() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		Locale userLocale = facesContext.getExternalContext().getRequestLocale();
		try {
			if (facesContext.getExternalContext().getUserPrincipal() != null)
				userLocale=UserLocalServiceUtil.getUserById(Long.parseLong(facesContext.getExternalContext().getUserPrincipal().getName())).getLocale();
		} catch (Exception e) {
			LogFactory.getLog(UserLocaleResolver.class).warn("Could not resolve liferay local",e);
			userLocale=new Locale(System.getProperty("user.language"));
		}

		return userLocale;
	}
	
	/**
	 * Instance form of getUserLocale for callers that need an object.
	 */
	public Locale getLocale() {
		return getUserLocale();
	}
}
