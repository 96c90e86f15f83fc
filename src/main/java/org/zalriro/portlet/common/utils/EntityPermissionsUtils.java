package org.zalriro.portlet.common.utils;

import com.liferay.portal.model.BaseModel;
import com.liferay.portal.util.PortalUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Links to the portal's permissions screen.
 */
public final class EntityPermissionsUtils {

	private EntityPermissionsUtils() {
	}

	/**
	 * The permissions screen of the entity: its resource name is the first interface of its
	 * class (as in PermissionsList), its key the primary key.
	 */
	public static String getEntityPermissionsURL(BaseModel<?> entity) {
		String name = entity.getClass().getInterfaces()[0].getName();
		try {
			return new StringBuilder(PortalUtil.getPortalURL(PortletUtils.getPortletRequest()))
				.append("/permissions?name=").append(URLEncoder.encode(name, "UTF-8"))
				.append("&primKey=").append(URLEncoder.encode(String.valueOf(entity.getPrimaryKeyObj()), "UTF-8"))
				.toString();
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
