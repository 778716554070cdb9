/*
 * Creates a value on first use through a Provider and keeps it only through a WeakReference, so
 * the value may be collected. clear drops the reference, and the next get then calls the provider
 * again.
 */
package com.soltefen.mobile.view2;

import com.soltefen.mobile.exceptions.internal.RuntimeErrorException;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.lang.ref.WeakReference;

/**
 * Lazily creates a value through a provider and holds it weakly.
 */
public class LazyReference<T> {

    private static final Logger logger = LogFactory.getLogger(LazyReference.class);
    private Provider<T> provider;
    private WeakReference<T> ref;

    public LazyReference(Provider<T> provider) {

        this.provider = provider;
    }

    /**
     * A RuntimeErrorException from the provider is logged at level 'e' and becomes null.
     */
    private T createValue() {
        try {
            return provider.provide();
        } catch (RuntimeErrorException e) {
            logger.log('e', e.getMessage());
        }
        return null;
    }

    public void clear() {

        if (ref != null) {
            ref.clear();
            ref = null;
        }
    }

    /**
     * Once a reference is held, later calls return what it still holds without calling the
     * provider, until clear resets it; a null from the provider ends in IllegalStateException.
     */
    public T get() {

        if (ref != null) {
            return ref.get();
        }
        T v = createValue();
        if (v == null) {
            throw new IllegalStateException(String.format("Could not retrieve %s object", getClass().getGenericSuperclass().toString()));
        }
        ref = new WeakReference<>(v);
        return ref.get();
    }

    public interface Provider<T> {
        T provide() throws RuntimeErrorException;
    }
}
