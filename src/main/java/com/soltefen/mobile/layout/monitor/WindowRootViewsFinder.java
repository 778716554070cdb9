/*
 * Lists the root objects of the windows the process currently shows, by reading the window
 * manager's view list through reflection. A static initializer resolves the singleton getter, the
 * views field and a roots field on JELLY_BEAN and later. It sets initialized only when all three
 * resolve, and the entry points check that flag and throw otherwise. The lazily provided value is
 * the window manager singleton, which callers pass to findRootViews. Handlers are tried against
 * each root view in order, and the first non-null root extracted wins.
 */
package com.soltefen.mobile.layout.monitor;

import android.os.Build;
import android.view.View;

import com.soltefen.mobile.exceptions.internal.RuntimeErrorException;
import com.soltefen.mobile.view2.LazyReference;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class WindowRootViewsFinder extends LazyReference<Object> {

    private static final Logger logger = LogFactory.getLogger(WindowRootViewsFinder.class);

    /**
     * True only when the getter, viewsField and rootsField all resolved; stays false below
     * JELLY_BEAN.
     */
    private static boolean initialized = false;
    private Iterable<WindowRootHandler> rootHandlers;
    private static Method windowManagerGlobalGetter;
    private static Field viewsField;

    private static Field rootsField;
    /**
     * Holds the class loaded from decorViewClassName, which owns rootsField and is given to
     * FieldRootHandler.
     */
    private static Class<?> windowManagerGlobalClass;

    static {
        // Below this level nothing is resolved, so every later check of initialized fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Class<?> windowManagerGlobalType;
            try {
                windowManagerGlobalType = Class.forName(ReflectionUtils.windowManagerGlobalClassName);

                // Each lookup has its own try, so one failing lookup does not stop the rest from
                // resolving.
                try {
                    windowManagerGlobalGetter = windowManagerGlobalType.getMethod(ReflectionUtils.getInstanceMethodName);
                } catch (Exception e) {
                    logger.log('e', "failed to init required fields, it might be related to unsupported sdk or a new untested sdk", e);
                }

                try {
                    viewsField = windowManagerGlobalType.getDeclaredField("mViews");
                    // setAccessible is needed to read the non-public mViews field.
                    viewsField.setAccessible(true);
                } catch (Exception e) {
                    logger.log('e', "failed to init required fields, it might be related to unsupported sdk or a new untested sdk.", e);
                }

                try {
                    windowManagerGlobalClass = Class.forName(ReflectionUtils.decorViewClassName);
                    rootsField = windowManagerGlobalClass.getDeclaredField(ReflectionUtils.windowFieldName);
                    rootsField.setAccessible(true);
                } catch (Exception e) {
                    logger.log('e', "failed to init required fields, it might be related to unsupported sdk or a new untested sdk.", e);
                }

                // Any failed lookup leaves its handle null, which keeps initialized false.
                initialized = windowManagerGlobalGetter != null && viewsField != null && rootsField != null;
            } catch (Exception e) {
                logger.log('e', "failed to init required fields, it might be related to unsupported sdk or a new untested sdk.", e);
            }
        }
    }

    public WindowRootViewsFinder() {
        super(new Provider<Object>() {
            @Override
            public Object provide() throws RuntimeErrorException {
                // Throws before any reflection if setup failed. An invocation failure is logged
                // and the provider returns null.
                ensureInitialized();
                Object windowManagerGlobal = null;
                try {
                    // Invoked with a null receiver because the getter is static.
                    windowManagerGlobal = getWindowManagerGlobalGetter().invoke(null);
                } catch (InvocationTargetException e) {
                    logger.log('e', "Invocation target exception when trying to invoke method getInstance for class WindowManagerGlobal");
                } catch (IllegalAccessException e) {
                    logger.log('e', "Illegal access exception when trying to invoke method getInstance for class WindowManagerGlobal");
                } catch (Exception e) {
                    logger.log('e', "General exception when trying to obtain WindowManagerGlobal object", e);
                }
                return windowManagerGlobal;
            }
        });
        List<WindowRootHandler> handlers = new ArrayList<>();
        // Order sets priority: the field handler for the decor view class is tried before the
        // version-dependent handler.
        handlers.add(new FieldRootHandler(windowManagerGlobalClass, rootsField));
        handlers.add(createRootHandler());
        this.rootHandlers = handlers;
    }

    public static void ensureInitialized() throws RuntimeErrorException {
        checkInitialized();
    }

    public static Method getWindowManagerGlobalGetter() {
        return windowManagerGlobalGetter;
    }

    public static Logger getLogger() {
        return logger;
    }

    private static void checkInitialized() throws RuntimeErrorException {
        if (!initialized) {
            throw new RuntimeErrorException("Failed to initialize WindowManagerGlobal reflection fields");
        }
    }

    public List<Object> findRootViews(Object windowManagerGlobal) throws RuntimeErrorException {
        checkInitialized();
        if (windowManagerGlobal == null) {
            throw new RuntimeErrorException("Expecting windowManagerGlobal not null");
        }
        List<Object> roots = new ArrayList<>();
        try {
            Object views = viewsField.get(windowManagerGlobal);
            if (views == null) {
                logger.log('w', "WindowManagerGlobal does not hold any reference to any root views at this point");
                // Returns null when the field holds nothing, but an empty list when no view yields
                // a root, so callers must handle both.
                return null;
            }

            // RootViewsIterable accepts the field's value either as a List or as a View array.
            for (View currentView : new RootViewsIterable(views)) {
                logger.log('d', "current root view class %s hash %d", currentView.getClass(), currentView.hashCode());
                for (WindowRootHandler rootHandler : rootHandlers) {
                    // A handler that recognizes the view but extracts null lets the next handler
                    // try; the first non-null root ends the search for that view.
                    if (rootHandler.isDecorView(currentView)) {
                        logger.log('d', "current root view is indeed a window's DecorView");
                        Object root = rootHandler.extractRoot(currentView);
                        if (root != null) {
                            roots.add(root);
                            break;
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            logger.log('e', "Illegal access exception when trying to obtain mViews field from WindowManagerGlobal");
        } catch (ClassCastException e) {
            logger.log('e', "ClassCastException when trying to cast mViews field of WindowManagerGlobal to List<View>");
        } catch (Exception e) {
            logger.log('e', "General exception when trying to obtain Active stack window.", e);
        }
        // Reflection failures above are only logged, so roots found before a failure are still
        // returned.
        return roots;
    }

    public static class RootViewsIterable implements Iterable<View> {

        private List<View> views;

        public RootViewsIterable(Object rootViews) throws RuntimeErrorException {
            if (rootViews == null) {
                throw new RuntimeErrorException("mViews can't be null!");
            }
            if (rootViews instanceof List) {
                // Unchecked cast: a non-View element would throw ClassCastException during
                // iteration in findRootViews, which catches it.
                views = (List<View>) rootViews;
            } else if (rootViews instanceof View[]) {
                // Arrays.asList wraps the array without copying it.
                views = Arrays.asList((View[]) rootViews);
            } else {
                throw new RuntimeErrorException(String.format("Expecting either Views [] or List<View>; actual %s", rootViews.getClass().getSimpleName()));
            }
        }

        @Override
        public Iterator<View> iterator() {
            return views.iterator();
        }
    }

    public WindowRootHandler createRootHandler() {
        // On P and earlier, the popup decor view's this$0 field is read to reach its parent. On
        // later versions, or if that lookup fails, DirectRootHandler is used.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                Class<?> popupDecorView = Class.forName(ReflectionUtils.popupDecorViewClassName);
                Field thisField = popupDecorView.getDeclaredField("this$0");
                thisField.setAccessible(true);
                return new ParentFieldRootHandler(popupDecorView, thisField);
            } catch (Exception e) {
                logger.log('e', "failed to init required fields, it might be related to unsupported sdk or a new untested sdk.", e);
            }
        }
        return new DirectRootHandler();
    }
}
