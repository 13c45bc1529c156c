/*
 * Acts as the InvocationHandler for dynamic proxies. dummy builds one with no delegate, so every
 * call returns a default value. of builds one over every interface of the delegate's class chain
 * and holds the delegate only weakly. Once the delegate is collected, calls quietly return
 * defaults instead of reaching it. equals, hashCode and toString are answered by the proxy itself.
 */
package com.synevo.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Interface proxies: a no-op one, and one that holds its delegate weakly and forwards calls only
 * while the delegate is alive.
 */

public class WeakDelegate implements InvocationHandler {
    private final WeakReference<Object> delegate;

    private WeakDelegate(Object delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    @SuppressWarnings("unchecked")
    public static <T> T dummy(Class<T> iface) {
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface},
                new WeakDelegate(null));
    }

    @SuppressWarnings("unchecked")
    public static <T> T of(T delegate) {
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        // Walks superclasses as well, since getInterfaces lists only those declared directly. The
        // set drops repeats, which Proxy rejects.
        for (Class<?> c = delegate.getClass(); c != null; c = c.getSuperclass()) {
            Collections.addAll(interfaces, c.getInterfaces());
        }
        return (T) Proxy.newProxyInstance(delegate.getClass().getClassLoader(),
                interfaces.toArray(new Class<?>[0]), new WeakDelegate(delegate));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            // Proxy routes only equals, hashCode and toString from Object here, so default is
            // toString.
            switch (method.getName()) {
                case "equals":
                    // Equality and hash use the proxy's identity and never depend on whether the
                    // delegate is still alive.
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "WeakDelegate(" + delegate.get() + ")";
            }
        }
        // Read once, so the delegate stays strongly held for the length of this call.
        Object target = delegate.get();
        if (target == null) {
            return defaultValue(method.getReturnType());
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the caller sees the delegate's own exception.
            throw e.getCause();
        }
    }

    private static Object defaultValue(Class<?> type) {
        // Reference types and void get null; returning null for a primitive return type would make
        // the proxy throw NullPointerException.
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        // Only double is left at this point.
        return 0d;
    }
}
