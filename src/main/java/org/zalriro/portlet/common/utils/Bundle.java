package org.zalriro.portlet.common.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

import org.zalriro.business.utils.UserLocaleResolver;

/**
 * Labels of the portlets' resource bundle "content.Language", in the current user's locale.
 */
public final class Bundle {

	private static final String BUNDLE_NAME = "content.Language";

	private Bundle() {
	}

	/**
	 * The text as stored, placeholders untouched; null when the key has no entry.
	 */
	public static String getLabel(String key) {
		// Outside a JSF request there is no user, so the default locale is used.
		Locale locale = FacesContext.getCurrentInstance() == null ? Locale.getDefault() : UserLocaleResolver.getUserLocale();
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * The text formatted with MessageFormat and the given params; null when the key has no entry.
	 */
	public static String getLabel(String key, Object... params) {
		String text = getLabel(key);
		return text == null ? null : MessageFormat.format(text, params);
	}
}
