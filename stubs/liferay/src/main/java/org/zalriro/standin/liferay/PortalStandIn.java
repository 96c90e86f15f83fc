/*
 * Stand-in for the Liferay portal's Portal utility (PortalUtil) and its custom-attribute bridges
 * (ExpandoBridgeFactoryUtil) as the portlets call them when they build a ServiceContext.
 * The stand-in defines no custom attributes.
 */
package org.zalriro.standin.liferay;

import com.liferay.portal.theme.ThemeDisplay;
import com.liferay.portlet.expando.model.ExpandoBridge;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.portlet.PortletRequest;

final class PortalStandIn {

    /** The portal's main servlet path. */
    public String getPathMain() {
        return "/c";
    }

    /** The portal page of the stand-in portal. */
    public String getLayoutURL(ThemeDisplay themeDisplay) {
        return themeDisplay.getPortalURL() + "/";
    }

    public String getPortalURL(PortletRequest request) {
        int port = request.getServerPort();
        boolean defaultPort = port == ("https".equals(request.getScheme()) ? 443 : 80);
        return request.getScheme() + "://" + request.getServerName() + (defaultPort ? "" : ":" + port);
    }

    /** The values of the bridge's attributes sent with the request. */
    public Map<String, Serializable> getExpandoBridgeAttributes(ExpandoBridge bridge, PortletRequest request) {
        Map<String, Serializable> attributes = new HashMap<String, Serializable>();
        for (Enumeration<String> names = bridge.getAttributeNames(); names.hasMoreElements();) {
            String name = names.nextElement();
            String value = request.getParameter("ExpandoAttribute--" + name + "--");
            if (value != null) {
                attributes.put(name, value);
            }
        }
        return attributes;
    }

    /** The guest permissions chosen in the request's form. */
    public String[] getGuestPermissions(PortletRequest request) {
        String[] permissions = request.getParameterValues("guestPermissions");
        return permissions == null ? new String[0] : permissions;
    }

    /** The ExpandoBridgeFactory. */
    static final class Bridges {

        public ExpandoBridge getExpandoBridge(long companyId, String className, long classPK) {
            return ServiceProxy.create(ExpandoBridge.class, new Bridge(companyId, className, classPK));
        }
    }

    static final class Bridge {
        private final long companyId;
        private final String className;
        private final long classPK;

        Bridge(long companyId, String className, long classPK) {
            this.companyId = companyId;
            this.className = className;
            this.classPK = classPK;
        }

        public long getCompanyId() {
            return companyId;
        }

        public Enumeration<String> getAttributeNames() {
            return Collections.emptyEnumeration();
        }

        @Override
        public String toString() {
            return "ExpandoBridge " + className + " " + classPK;
        }
    }
}
