/*
 * Reaches into framework and app classes by name through reflection and caches the fields, methods
 * and classes it looks up. Cache keys join the class name with a member descriptor. A static block
 * picks framework class and field names that match the running SDK level and records whether two
 * optional classes are present. The lookup helpers catch failures and return null or false, so
 * callers must read null as "not found or not readable" and not as a stored null value.
 */
package com.soltefen.mobile.util;

import android.os.Build;
import android.text.TextUtils;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectionUtils {
    public static String windowManagerGlobalClassName = "android.view.WindowManagerGlobal";
    public static String getInstanceMethodName = "getInstance";
    private static final Logger logger = LogFactory.getLogger(ReflectionUtils.class);
    private static String phoneWindowClassName = "com.android.internal.policy.impl.PhoneWindow";
    public static String decorViewClassName = "com.android.internal.policy.impl.PhoneWindow$DecorView";
    public static String windowFieldName = "this$0";
    public static String popupDecorViewClassName = "android.widget.PopupWindow$PopupDecorView";
    public static String streamHandlersFieldName = "streamHandlers";
    private static ReflectionUtils instance = new ReflectionUtils();
    private static final boolean soltefenRPresent;
    private static final boolean firebasePerfPresent;
    /**
     * All three caches are static and last for the life of the process; no code here ever removes
     * an entry.
     */
    private static Map<String, Field> fieldCache;
    private static Map<String, Method> methodCache;
    private static Map<String, Class> classCache;

    static {
        // On API 16 the window manager singleton is reached through WindowManagerImpl.getDefault
        // instead of WindowManagerGlobal.getInstance.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            windowManagerGlobalClassName = "android.view.WindowManagerImpl";
            getInstanceMethodName = "getDefault";
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            popupDecorViewClassName = "android.widget.PopupWindow$PopupViewContainer";
        }

        // On levels above M both this block and the next one run, and the next one overrides the
        // decor view name set here. For example, API 24 ends with
        // "com.android.internal.policy.DecorView" and field "mWindow".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            phoneWindowClassName = "com.android.internal.policy.PhoneWindow";
            decorViewClassName = "com.android.internal.policy.PhoneWindow$DecorView";
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            decorViewClassName = "com.android.internal.policy.DecorView";
            windowFieldName = "mWindow";
            streamHandlersFieldName = "handlers";
        }
        // These checks run after the name adjustments, and Class.forName also initializes the
        // class it finds; both results stay fixed for the process.
        soltefenRPresent = isClassAvailable("com.soltefen.mobile.R");
        firebasePerfPresent = isClassAvailable("com.google.firebase.perf.FirebasePerformance");
        fieldCache = new HashMap<>();
        methodCache = new HashMap<>();
        classCache = new HashMap<>();
    }

    private ReflectionUtils() {
    }


    /**
     * Calls a static method of tClass chosen only by parameter count. Every declared method is
     * scanned, and the last one whose count equals args.length is used, whatever its name. A null
     * args array or any failure, including no match, returns null.
     */
    public static Object invokeStaticByArity(Class tClass, Object... args) {
        try {
            if (args == null) {
                return null;
            }
            Method method = null;
            for (Method m : tClass.getDeclaredMethods()) {
                if (args.length == m.getParameterTypes().length) {
                    method = m;
                }
            }
            if (method == null) {
                throw new NoSuchMethodException("method from class : " + tClass.getName() + " - Not Found!");
            }
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Only ClassNotFoundException is turned into false; any other error raised while loading or
     * initializing the class propagates to the caller.
     */
    public static boolean isClassAvailable(final String name) {
        boolean retVal = true;
        try {
            Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            retVal = false;
        }

        return retVal;
    }

    /**
     * Builds the runtime class name of each argument for use in cache keys; a null array gives an
     * empty array.
     */
    private String[] classNamesOf(Object[] obj) {
        String[] names = new String[0];
        if (obj != null) {
            names = new String[obj.length];
            for (int i = 0; i < obj.length; ++i) {
                names[i] = obj[i].getClass().getName();
            }
        }
        return names;
    }

    public static ReflectionUtils getInstance() {
        return instance;
    }

    public static boolean hasSoltefenResources() {
        return soltefenRPresent;
    }


    /**
     * Reads the field at position fieldIndex among the class's declared fields and caches it under
     * a key such as "a.b.C_2". An index out of range or an unknown class is caught and yields
     * null.
     */
    public Object getFieldByIndex(Object object, String clazzName, int fieldIndex) {
        if (object == null) {
            return null;
        }

        Object out;

        String storeKey = clazzName + "_" + fieldIndex;

        Field lsField = fieldCache.get(storeKey);

        try {
            if (lsField == null) {
                Class lsClazz = Class.forName(clazzName);
                lsField = lsClazz.getDeclaredFields()[fieldIndex];
                lsField.setAccessible(true);

                fieldCache.put(storeKey, lsField);
            }

            out = lsField.get(object);
        } catch (Throwable t) {
            out = null;
        }

        return out;
    }


    /**
     * Returns the value of the first declared field whose type name equals typeName, for example
     * "android.view.View", caching it under class plus type. When no field matches, nothing is
     * cached and the scan repeats on the next call. Failures are logged and give null.
     */
    public Object getFieldByType(Object object, String clazzName, String typeName) {
        if (object == null || clazzName == null || typeName == null) {
            return null;
        }
        Object out = null;
        Field lsField = null;
        String storeKey = clazzName + "_" + typeName;
        lsField = fieldCache.get(storeKey);
        try {
            if (lsField == null) {
                Class lsClazz = Class.forName(clazzName);
                for (Field field : lsClazz.getDeclaredFields()) {
                    if (field.getType().getName().equals(typeName)) {
                        field.setAccessible(true);
                        fieldCache.put(storeKey, field);
                        lsField = field;
                        break;
                    }
                }
            }
            if (lsField != null) {
                out = lsField.get(object);
            }

        } catch (Throwable t) {
            logger.log('e', "failed to find " + typeName + " in " + clazzName, t);
        }
        return out;
    }

    /**
     * Finds a declared method whose name contains the given text, rather than equals it, and whose
     * parameter count equals params.length; a null params array matches any count. When several
     * methods match, the last one scanned wins. The cache key includes the arguments' runtime
     * classes, so calls with differently typed arguments are resolved and cached separately. A
     * failed lookup or invocation returns null.
     */
    public Object invokeMethod(Object object, String clazzName, String method, Object... params) throws NoSuchMethodException {
        if (object == null || method == null) {
            return null;
        }
        Object out = null;
        Method lsField = null;
        String storeKey = clazzName + "_" + method + "-" + TextUtils.join("_", classNamesOf(params));
        lsField = methodCache.get(storeKey);

        try {
            if (lsField == null) {
                Class lsClazz = Class.forName(clazzName);
                for (Method m : lsClazz.getDeclaredMethods()) {
                    if (m.getName().contains(method)) {
                        if (params == null || params.length == m.getParameterTypes().length) {
                            lsField = m;
                        }
                    }
                }
                if (lsField == null) {
                    throw new NoSuchMethodException("method : " + method + " from class : " + clazzName + " - Not Found!");
                }
                lsField.setAccessible(true);
                methodCache.put(storeKey, lsField);
            }
            out = lsField.invoke(object, params);
        } catch (Exception e) {
            out = null;
        }
        return out;
    }

    /**
     * Resolves the class through classCache, then calls entry 0 of getConstructors() with params
     * as given. A mismatched argument list, an abstract class or a class with no public
     * constructor all end in null.
     */
    public Object createInstance(String clazzName, Object... params) {
        if (TextUtils.isEmpty(clazzName)) {
            return null;
        }
        try {
            Class lsClazz = classCache.get(clazzName);
            if (lsClazz == null) {
                lsClazz = Class.forName(clazzName);
                classCache.put(clazzName, lsClazz);
            }
            // Uses the first public constructor
            lsClazz.getConstructors()[0].setAccessible(true);
            return lsClazz.getConstructors()[0].newInstance(params);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Shares classCache with createInstance, so a class resolved by either method is looked up by
     * name only once. An unknown class name gives false rather than an exception.
     */
    public boolean isInstanceOf(String clazzName, Object obj) {
        if (TextUtils.isEmpty(clazzName) || obj == null) {
            return false;
        }

        try {
            Class lsClazz = classCache.get(clazzName);
            if (lsClazz == null) {
                lsClazz = Class.forName(clazzName);
                classCache.put(clazzName, lsClazz);
            }
            return lsClazz.isInstance(obj);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * getDeclaredField finds only fields declared directly on clazzName, not inherited ones, and a
     * missing field gives null. The cache entry shares fieldCache with the other field helpers.
     */
    public Object getFieldByName(Object object, String clazzName, String fieldName) {
        if (object == null || fieldName == null) {
            return null;
        }
        Object out = null;
        Field lsField = null;
        String storeKey = clazzName + "_" + fieldName;

        lsField = fieldCache.get(storeKey);
        try {
            if (lsField == null) {
                Class lsClazz = Class.forName(clazzName);
                lsField = lsClazz.getDeclaredField(fieldName);
                lsField.setAccessible(true);
                fieldCache.put(storeKey, lsField);
            }
            out = lsField.get(object);
        } catch (Exception e) {
            out = null;
        }
        return out;

    }

    public boolean hasFirebasePerformance() {
        return firebasePerfPresent;
    }
}
