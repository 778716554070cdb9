package com.soltefen.mobile.util;

import com.soltefen.mobile.view.ScrollPositionCalculator;

/**
 * Reaches the AndroidX-dependent classes of ClassRefs through reflection.
 */
public class ReflectionHelper {

    public static Class fragmentSDK() {
        Class result = null;
        try {
            // No extra arguments, matching fragmentClass(). A failure or a non-Class result gives
            // null.
            Object classRef = ReflectionUtils.invokeStaticByArity(ClassRefs.class);
            if (classRef instanceof Class) {
                result = (Class) classRef;
            }
        } catch (Throwable e) {
        }
        return result;
    }



    public static Object unwrap(Object callback) {
        // Four arguments, matching unwrapWindowCallback(Object, int, int, int).
        return ReflectionUtils.invokeStaticByArity(ClassRefs.class, callback, 0, 1, 2);
    }

    /**
     * Creates an instance of the class that ClassRefs reports, if it is a scroll calculator.
     *
     * @return The scroll calculator, or null if it cannot be created.
     */
    public static ScrollPositionCalculator resolveFactory() {
        try {
            // Two int arguments, matching sdkInternalClass(int, int). Any failure returns null.
            Class streamFactoryClass = (Class) ReflectionUtils.invokeStaticByArity(ClassRefs.class, 5, 5);
            Object factory = ReflectionUtils.getInstance().createInstance(streamFactoryClass.getName(), new Object[0]);

            if (factory instanceof ScrollPositionCalculator) {
                return (ScrollPositionCalculator) factory;
            }
        } catch (Throwable e) {
        }

        return null;
    }

}
