/*
 * Stand-in for the Liferay portal's permission checker (PermissionChecker) and portlet permissions
 * (PortletPermissionUtil). The administrator has every permission; an owner has every action on his own resources;
 * the members of the community group have the group actions recorded for a resource and the member defaults of a
 * portlet; everybody has the guest actions.
 */
package org.zalriro.standin.liferay;

import com.liferay.portal.model.User;
import com.liferay.portal.security.permission.PermissionChecker;

final class PermissionCheckerStandIn {

    private final User user;
    private final long companyId;
    private final long groupId;
    private final boolean admin;

    /** A checker for the user, or for a guest when user is null. */
    PermissionCheckerStandIn(User user, long companyId, long groupId, boolean admin) {
        this.user = user;
        this.companyId = companyId;
        this.groupId = groupId;
        this.admin = admin;
    }

    public long getUserId() {
        return user == null ? 0 : user.getUserId();
    }

    public long getCompanyId() {
        return companyId;
    }

    public boolean isSignedIn() {
        return user != null;
    }

    public boolean hasOwnerPermission(long companyId, String name, String primKey, long ownerId, String actionId) {
        return admin || (isSignedIn() && ownerId == getUserId() && companyId == this.companyId);
    }

    public boolean hasPermission(long groupId, String name, String primKey, String actionId) {
        if (admin) {
            return true;
        }
        for (RecordedResource resource : Database.Resources.find(name, primKey)) {
            if (resource.getCompanyId() == companyId
                && (resource.getGuestActions().contains(actionId)
                    || isSignedIn() && (resource.getOwnerId() == getUserId()
                        || groupId == this.groupId && resource.getGroupActions().contains(actionId)))) {
                return true;
            }
        }
        return false;
    }

    boolean hasPortletPermission(String portletId, String actionId) {
        // A plugin's portlet id is its portlet name, "_WAR_" and the context name.
        int war = portletId.indexOf("_WAR_");
        String name = war < 0 ? portletId : portletId.substring(0, war);
        return admin || ResourceActionsStandIn.actions(name, ResourceActionsStandIn.GUEST_DEFAULTS).contains(actionId)
            || isSignedIn() && ResourceActionsStandIn.actions(name, ResourceActionsStandIn.MEMBER_DEFAULTS).contains(actionId);
    }

    @Override
    public String toString() {
        return "PermissionChecker of " + (user == null ? "a guest" : user.toString());
    }

    /** The PortletPermission that PortletPermissionUtil calls. */
    static final class Portlets {

        public boolean contains(PermissionChecker checker, long plid, String portletId, String actionId) {
            return ((PermissionCheckerStandIn) ServiceProxy.target(checker)).hasPortletPermission(portletId, actionId);
        }
    }
}
