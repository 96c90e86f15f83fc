package org.zalriro.portlet.common.components;

import org.zalriro.portlet.common.utils.Bundle;

/**
 * Helper data object for permissions. This class is used to provide data to be
 * used in the "permissions table".
 *
 */
public class PermissionsData {

	/**
	 * One row of the permissions table: an action with its community and guest flags.
	 */
	private String action;
	private boolean guestPermission;
    private boolean guestUnsupportedPermission;
	private boolean communityPermission;

        /**
         * 
         * @param action
         * @param community
         * @param guest
         * @param guestUnsupported guest permission is not supported for this action. We have to display NA
         */
	public PermissionsData(String action, boolean community, boolean guest, boolean guestUnsupported) {
		this.action = action;
		guestPermission = guest;
		communityPermission = community;
                // When this flag is set, the guest cell shows NA and guestPermission carries no
                // meaning.
                guestUnsupportedPermission = guestUnsupported;
	}
        
        public boolean isGuestUnsupportedPermission() {
            return guestUnsupportedPermission;
        }

	public String getAction() {
		return action;
	}

	public String getActionTranslated() {
		// The label key is "action." followed by the raw action name.
		return Bundle.getLabel("action." + action);
	}

	public boolean isGuestPermission() {
		return guestPermission;
	}

	public void setGuestPermission(boolean guestPermission) {
		this.guestPermission = guestPermission;
	}

	public boolean isCommunityPermission() {
		return communityPermission;
	}

	public void setCommunityPermission(boolean communityPermission) {
		this.communityPermission = communityPermission;
	}
}
