package org.brarevan.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    public static Throwable getRootCause(Throwable e) {
        while (e.getCause() != null && e.getCause() != e) {
            e = e.getCause();
        }
        return e;
    }

    /**
     * Finds the method on the class or any of its superclasses and makes it callable,
     * null parameterTypes meaning none; returns null when there is no such method
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Method getDeclaredMethod(Class clazz, String name, Class[] parameterTypes) {
        for (Class c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    public static Field[] getDeclaredFields(Class clazz) {
        return clazz.getDeclaredFields();
    }

    public static String uperFirst(String name) {
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }
}
