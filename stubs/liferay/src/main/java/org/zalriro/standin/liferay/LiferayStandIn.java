/*
 * Stand-in for the Liferay portal: installs the portal services the portlets call (counter, resources, users,
 * company, group, permissions, resource actions, Portal and Expando utilities) and the portal database (HSQLDB),
 * and signs users in. Users, company and group come from portal-stand-in.properties on the class path.
 */
package org.zalriro.standin.liferay;

import com.liferay.counter.service.CounterLocalService;
import com.liferay.portal.kernel.bean.BeanLocator;
import com.liferay.portal.kernel.bean.BeanLocatorException;
import com.liferay.portal.kernel.bean.PortalBeanLocatorUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.util.PortalClassLoaderUtil;
import com.liferay.portal.model.User;
import com.liferay.portal.security.auth.PrincipalThreadLocal;
import com.liferay.portal.security.permission.PermissionChecker;
import com.liferay.portal.security.permission.PermissionThreadLocal;
import com.liferay.portal.service.CompanyLocalService;
import com.liferay.portal.service.GroupLocalService;
import com.liferay.portal.service.ResourceLocalService;
import com.liferay.portal.service.UserLocalService;
import com.liferay.portal.service.permission.PortletPermission;
import com.liferay.portal.service.permission.PortletPermissionUtil;
import com.liferay.portal.util.Portal;
import com.liferay.portal.util.PortalUtil;
import com.liferay.portlet.expando.util.ExpandoBridgeFactory;
import com.liferay.portlet.expando.util.ExpandoBridgeFactoryUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LiferayStandIn {

    private static Directory directory;
    private static String jdbcUrl;

    private LiferayStandIn() {
    }

    /**
     * Installs the services and points the portal data source at the HSQLDB database at jdbcUrl, creating the
     * stand-in's tables and the schema file's tables that are missing. Reads the resource actions of the web
     * application that the current thread's context class loader sees. Calling it again does no harm; another
     * jdbcUrl switches the database.
     */
    public static synchronized void start(String jdbcUrl, File schemaFile) {
        if (directory == null) {
            directory = new Directory("portal-stand-in.properties");
            final Map<String, Object> beans = new HashMap<String, Object>();
            beans.put(CounterLocalService.class.getName(),
                ServiceProxy.create(CounterLocalService.class, new Database.Counter()));
            beans.put(ResourceLocalService.class.getName(),
                ServiceProxy.create(ResourceLocalService.class, new Database.Resources()));
            beans.put(UserLocalService.class.getName(), ServiceProxy.create(UserLocalService.class, directory));
            beans.put(CompanyLocalService.class.getName(), ServiceProxy.create(CompanyLocalService.class, directory));
            beans.put(GroupLocalService.class.getName(), ServiceProxy.create(GroupLocalService.class, directory));
            PortalBeanLocatorUtil.setBeanLocator(new Locator(beans));
            new PortalUtil().setPortal(ServiceProxy.create(Portal.class, new PortalStandIn()));
            new ExpandoBridgeFactoryUtil().setExpandoBridgeFactory(
                ServiceProxy.create(ExpandoBridgeFactory.class, new PortalStandIn.Bridges()));
            new PortletPermissionUtil().setPortletPermission(
                ServiceProxy.create(PortletPermission.class, new PermissionCheckerStandIn.Portlets()));
            PortalClassLoaderUtil.setClassLoader(new ResourceActionsStandIn.PortalClassLoader());
        }
        if (!jdbcUrl.equals(LiferayStandIn.jdbcUrl)) {
            Database.open(jdbcUrl, schemaFile);
            LiferayStandIn.jdbcUrl = jdbcUrl;
        }
        ResourceActionsStandIn.read(Thread.currentThread().getContextClassLoader());
    }

    public static long getCompanyId() {
        return directory.companyId;
    }

    public static long getGroupId() {
        return directory.groupId;
    }

    public static long getAdminUserId() {
        return directory.adminUserId;
    }

    public static long[] getUserIds() {
        long[] ids = new long[directory.users.size()];
        int i = 0;
        for (long id : directory.users.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }

    public static User getUser(long userId) throws PortalException {
        return directory.getUserById(userId);
    }

    /** The permission checker of the user, or of a guest for 0. */
    public static PermissionChecker getPermissionChecker(long userId) throws PortalException {
        User user = userId == 0 ? null : directory.getUserById(userId);
        return ServiceProxy.create(PermissionChecker.class, new PermissionCheckerStandIn(user, directory.companyId,
            directory.groupId, userId == directory.adminUserId));
    }

    /** Signs the user in for the current thread, or a guest for 0. */
    public static void signIn(long userId) {
        try {
            PermissionThreadLocal.setPermissionChecker(getPermissionChecker(userId));
        } catch (PortalException e) {
            throw new IllegalArgumentException(e);
        }
        PrincipalThreadLocal.setName(userId == 0 ? null : String.valueOf(userId));
    }

    /** The resources recorded for the entity with this model name and primary key. */
    public static List<RecordedResource> getResources(String name, String primKey) {
        return Database.Resources.find(name, primKey);
    }

    /** The portal's bean locator, through which the *LocalServiceUtil classes find their services. */
    private static final class Locator implements BeanLocator {
        private final Map<String, Object> beans;

        Locator(Map<String, Object> beans) {
            this.beans = beans;
        }

        @Override
        public ClassLoader getClassLoader() {
            return LiferayStandIn.class.getClassLoader();
        }

        @Override
        public String[] getNames() {
            return beans.keySet().toArray(new String[beans.size()]);
        }

        @Override
        public Class<?> getType(String name) {
            return locate(name).getClass();
        }

        @Override
        public <T> Map<String, T> locate(Class<T> type) {
            throw new UnsupportedOperationException("Not in the stand-in: locate(Class)");
        }

        @Override
        public Object locate(String name) {
            Object bean = beans.get(name);
            if (bean == null) {
                throw new BeanLocatorException("The stand-in has no service " + name);
            }
            return bean;
        }
    }
}
