/*
 * Reads and writes JavaBean-style properties by name through reflection: the property name is
 * capitalized, prefixed with get, is or set, and the matching public method is looked up on the
 * object's runtime class and invoked. Errors of any kind are caught; readers fall back to a
 * default or null and the setter does nothing, with the exception logged only when debug logging
 * is on.
 */
package org.zalriro.business.utils;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ClassUtils {

    private static final Log LOG = LogFactoryUtil.getLog(ClassUtils.class);
    private static final String GET = "get";
    private static final String IS = "is";
    private static final String SET = "set";

    private ClassUtils() {
    }

    /**
     * Derives names from public methods, inherited ones included, that start with get, whatever
     * their parameter count; for example getUserId gives userId. getClass is skipped because every
     * object has it.
     */
    public static List<String> getAllProperties(Object object) {
        List<String> properties = new ArrayList<String>();
        try {
            for (Method method : object.getClass().getMethods()) {
                String methodName = method.getName();
                if (methodName.startsWith(GET) && !methodName.equals("getClass")) {
                    String name = methodName.substring(GET.length(), methodName.length());
                    properties.add(name.substring(0, 1).toLowerCase() + name.substring(1));
                }
            }
        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(e);
                System.out.println(e);
            }
        }
        return properties;
    }

    public static void setProperty(Object object, String property, Object value) {
        // The value is wrapped in a one-element array, so only a setter with exactly one parameter
        // can match.
        callSetMethod(object, SET + StringUtils.capitalize(property), new Object[]{value});
    }

    public static <T> T getProperty(Object object, String property, T defaultvalue) {
        // For example property companyId calls getCompanyId(); the default is returned when no
        // such no-argument public method exists or the call throws.
        return callMethod(object, GET + StringUtils.capitalize(property), defaultvalue);
    }

    public static Object getProperty(Object object, String property) {
        return callMethod(object, GET + StringUtils.capitalize(property));
    }

    public static <T> T isProperty(Object object, String property, T defaultvalue) {
        // For example property active calls isActive(), for boolean properties that use the is
        // prefix.
        return callMethod(object, IS + StringUtils.capitalize(property), defaultvalue);
    }

    private static <T> T callMethod(Object object, String methodName, T defaultValue) {
        try {
            // getMethod reports a missing method by throwing NoSuchMethodException, which the
            // catch turns into the default value.
            Method method = object.getClass().getMethod(methodName);
            if (method == null) {
                return defaultValue;
            } else {
                // The cast to T is unchecked, so a result of another type is passed on as is and
                // fails only where the caller uses it as T.
                return (T) method.invoke(object);
            }
        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(e);
                System.out.println(e);
            }
            return defaultValue;
        }
    }

    private static Object callMethod(Object object, String methodName) {
        try {
            Method method = object.getClass().getMethod(methodName);
            if (method == null) {
                return null;
            } else {
                return method.invoke(object);
            }
        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(e);
                System.out.println(e);
            }
            return null;
        }
    }

    /**
     * A missing setter or a failing call leaves the object unchanged without telling the caller.
     */
    private static void callSetMethod(Object object, String methodName, Object[] params) {
        try {
            // Look the setter up by name and parameter count, since its parameter type is unknown
            Method method = null;
            for (Method candidate : object.getClass().getMethods()) {
                // The first public method with that name and parameter count is taken; with
                // overloads of the same count, which one comes first depends on the order of
                // getMethods, which is not specified.
                if (candidate.getName().equals(methodName) && candidate.getParameterTypes().length == params.length) {
                    method = candidate;
                    break;
                }
            }
            if (method != null) {
                method.invoke(object, params);
            }
        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(e);
                System.out.println(e);
            }
        }
    }
}
