package com.soltefen.mobile.viewadapter;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * The base implementation of a {@link ViewAdapter}
 */
public abstract class BaseViewAdapter implements ViewAdapter {

    /**
     * Describes the current support state of a view
     */
    public enum SupportState {
        Supported, NotSupported, Unknown
    }

    /**
     * Upper bound for accepts: the class itself and every subclass of it are accepted.
     */
    private Class<?> targetClass;
    
    /**
     * Cache of fully qualified class names already resolved by accepts. Each class has its own
     * cached answer.
     */
    private Set<String> supportedNames = new HashSet<String>();
    
    private Set<String> unsupportedNames = new HashSet<String>();

    public BaseViewAdapter(Class<?> adapterClass) {
        targetClass = adapterClass;
    }

    /**
     * A name found in neither set is Unknown, and accepts resolves it on first sight.
     */
    private SupportState stateOf(String className) {
        return supportedNames.contains(className) ? SupportState.Supported : unsupportedNames.contains(className) ? SupportState.NotSupported : SupportState.Unknown;
    }

    private SupportState stateOfClass(Class<?> inClass) {
        return stateOf(inClass.getName());
    }

    private void markUnsupported(Class<?> inClass) {
        String className = inClass.getName();
        if (!unsupportedNames.contains(className)) {
            unsupportedNames.add(className);
        }
    }

    private void markSupported(Class<?> inClass) {
        String className = inClass.getName();
        if (!supportedNames.contains(className)) {
            supportedNames.add(className);
        }
    }

    /**
     * @return True if the provided class is known to be supported by the adapter.
     * False if the provided class is known to be unsupported by the adapter.
     * Otherwise, true if the provided class is derived from the adapter class.
     */
    @Override
    public boolean accepts(Class<?> inClass) {
        boolean accepts = false;
        // The first call for a class runs isAssignableFrom and records the result. Later calls
        // answer from the cache.
        switch (stateOfClass(inClass)) {
            case Unknown:
            default:
                accepts = targetClass.isAssignableFrom(inClass);
                if (accepts) {
                    markSupported(inClass);
                } else {
                    markUnsupported(inClass);
                }
                break;

            case Supported:
                accepts = true;
                break;

            case NotSupported:
                break;
        }
        return accepts;
    }

    /**
     * Default: there is nothing to undo, so nothing is released.
     */
    @Override
    public boolean release(View view) {
        return false;
    }
}
