package com.valvinia.mobile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.cache.CacheWithMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import roboguice.RoboGuice;

/**
 * When the manifest's Application starts, the injector it registers resolves every invocation that
 * InvocationApi injects (and the error manager and cache the screens inject) to an implementation.
 */
@RunWith(RobolectricTestRunner.class)
public class BnhpModuleTest {

    @Test
    public void theApplicationsInjectorResolvesEachInjectedInterface() throws Exception {
        Injector injector = RoboGuice.getInjector(RuntimeEnvironment.getApplication());

        InvocationApi api = injector.getInstance(InvocationApi.class);
        int injected = 0;
        for (Field field : InvocationApi.class.getDeclaredFields()) {
            if (!field.isAnnotationPresent(Inject.class)) continue;
            field.setAccessible(true);
            Object value = field.get(api);
            assertNotNull(field.getName(), value);
            assertTrue(field.getName() + " is " + value.getClass(), field.getType().isInstance(value));
            assertFalse(field.getName(), value.getClass().isInterface());
            injected++;
        }
        assertTrue("injected " + injected, injected > 50);

        assertTrue(injector.getInstance(ErrorHandlingManager.class) instanceof ErrorHandlingManager);
        assertSame(injector.getInstance(CacheWithMetaData.class), injector.getInstance(CacheWithMetaData.class));
    }
}
