/*
 * Stand-in for the Liferay portal: the proxies through which the portal's service and model interfaces reach the
 * small classes of this stand-in. A method the class does not have throws UnsupportedOperationException.
 */
package org.zalriro.standin.liferay;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

final class ServiceProxy implements InvocationHandler {

    private final Object target;

    private ServiceProxy(Object target) {
        this.target = target;
    }

    static <T> T create(Class<T> type, Object target) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new ServiceProxy(target)));
    }

    /** The object behind a proxy made by create. */
    static Object target(Object proxy) {
        return ((ServiceProxy) Proxy.getInvocationHandler(proxy)).target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            if (method.getName().equals("equals")) {
                return proxy == args[0];
            }
            if (method.getName().equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            return target.toString();
        }
        Method implementation;
        try {
            implementation = target.getClass().getMethod(method.getName(), method.getParameterTypes());
        } catch (NoSuchMethodException e) {
            throw new UnsupportedOperationException("Not in the stand-in: " + method);
        }
        try {
            return implementation.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
