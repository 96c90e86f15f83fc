package org.zalriro.portlet.common.components;

import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.security.permission.PermissionChecker;
import com.liferay.portal.service.permission.PortletPermissionUtil;
import com.liferay.portal.theme.ThemeDisplay;

import org.zalriro.business.utils.EntityUtils;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.TENCActionKey;

/**
 * Helper bean to check portlet and model permissions in the Liferay
 * environment.
 *
 */
public class PermissionsBean {

    private final static Log LOG = LogFactoryUtil.getLog(PermissionsBean.class);
    private boolean expanded = false;

    public PermissionsBean() {
    }

    /**
     * Checks if user has a permission regarding the portlet actions.
     *
     * @param action
     * @return true if the permission is granted
     */
    public boolean checkPortletPermission(String action) {

        ThemeDisplay themeDisplay = PortletUtils.getThemeDisplay();
        PermissionChecker permissionChecker = themeDisplay.getPermissionChecker();
        long plid = themeDisplay.getPlid();

        try {
            // Checks the action on this portlet for the current page layout (plid). Any exception
            // yields false.
            return PortletPermissionUtil.contains(permissionChecker, plid, PortletUtils.getLiferayPortletId(), action);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Checks if user has a permission regarding the portlet actions.
     *
     * @param action
     * @return true if the permission is granted
     */
    public boolean checkPortletPermission(TENCActionKey action) {

        return checkPortletPermission(action.getAction());
    }

    /**
     * Checks if user has a permission regarding an entity's actions.
     *
     * @param <T>
     * @param entity
     * @param action
     * @return true if the permission is granted
     */
    public <T> boolean checkModelPermission(BaseModel<T> entity, String action) {

        ThemeDisplay themeDisplay = PortletUtils.getThemeDisplay();
        PermissionChecker permissionChecker = themeDisplay.getPermissionChecker();
        // The resource name is the first interface the entity class implements, so model classes
        // must list their model interface first.
        String entityClass = entity.getClass().getInterfaces()[0].getName();
        // The permission checker takes the primary key as a string.
        String entityId = entity.getPrimaryKeyObj().toString();
        long ownerId = 0;
        long companyId = 0;
        long groupId = 0;

        try {
            ownerId = EntityUtils.getUserIdFromEntity(entity);
            companyId = EntityUtils.getCompanyIdFromEntity(entity);
            groupId = EntityUtils.getGroupIdFromEntity(entity);
        } catch (SystemException e) {
            // Any failure to resolve the owner, company or group denies the permission.
            LOG.error("Unable to get User, Company or Group from entity : " + entity);
            // Fail (don't let unvalidated users do something)
            return false;
        }

        // Ownership is checked first. An owner is granted the action without the group check.
        boolean ownerPermission = permissionChecker.hasOwnerPermission(companyId, entityClass, entityId, ownerId, action);
        if (ownerPermission) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("User " + ownerId + " is the owner from entity : " + entity);
            }
            return true;
        }
        else {
            // Check if the user has permission within the group
            return permissionChecker.hasPermission(groupId, entityClass, entityId, action);
        }
    }

    /**
     * Checks if user has a permission regarding an entity's actions.
     *
     * @param <T>
     * @param entity
     * @param action
     * @return true if the permission is granted
     */
    public <T> boolean checkModelPermission(BaseModel<T> entity, TENCActionKey action) {

        return checkModelPermission(entity, action.getAction());
    }
    
    
    public boolean isExpanded() {
        return expanded;
    }
    
    public String toggle() {
        expanded = !expanded;
        return null;
    }
    
    public String getToggleText() {
        // "-" when expanded and "+" when collapsed; this sign is substituted into the label.
        String sign = expanded ? "-" : "+";
	return Bundle.getLabel("permissionList.advancedPermissions", new Object[] { sign});
    }
}
