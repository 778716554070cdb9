package com.valvinia.mobile.ui.errorhandling.errorfiltering;

import android.content.Context;
import android.content.DialogInterface;

import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.errorhandling.ErrorHandlingManagerImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Perform logic in the error handling / interceptor (Client side) according error code.
 * Uses reflection, so the handler classes need to be kept from obfuscation.
 */
public class ErrorFiltering{

    public interface ErrorExecution {
        public boolean execute();
    }

    private static final String PREFIX = "ErrorCode";

    /**
     * If PA need to handle error (navigate to specific screen for example, or dismiss the activity),
     * return true.
     * @return true if handled, false if didn't.
     */
    public static boolean filterError(
            Context context,
            BranotecException error,
            final DialogInterface.OnDismissListener dismissListener,
            final ErrorHandlingManagerImpl errorHandlingManager) {
        boolean hasExecuted = false;
        try {
            // The handler name is this package plus "ErrorCode" plus the code. For example, code
            // 451 gives com.valvinia.mobile.ui.errorhandling.errorfiltering.ErrorCode451. A handler
            // must therefore live in this package and carry exactly that name.
            String className = ErrorFiltering.class.getCanonicalName().
                    substring(0, ErrorFiltering.class.getCanonicalName().lastIndexOf('.')).
                    concat(".").concat(PREFIX).concat(String.valueOf(error.getErrorCode()));
            // Handlers are found only by name, so renaming a handler class makes it stop matching
            // without any error.
            Class errorClass = Class.forName(className);
            // getConstructor finds only a public constructor with exactly these four parameter
            // types, in this order.
            Constructor constructor = errorClass.getConstructor(
                    Context.class,
                    BranotecException.class,
                    DialogInterface.OnDismissListener.class,
                    ErrorHandlingManagerImpl.class);
            Object instance = constructor.newInstance(context, error, dismissListener, errorHandlingManager);
            // A class with a matching name that does not implement ErrorExecution throws
            // ClassCastException. The last catch swallows it.
            ErrorExecution errorExecution = (ErrorExecution) instance;
            hasExecuted = errorExecution.execute();
        } catch (final ClassNotFoundException e) {
            // no handler for this error code

        }catch (NoSuchMethodException e) {

            // the class doesn't have the expected constructor.
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }catch (Exception e) {
            // usually class cast exception or null pointer exception (mostly during static data. In that case - we can ignore).
        }
        // False when no handler exists, when the lookup or construction fails, or when the handler
        // declines or throws.
        return hasExecuted;
    }
}
