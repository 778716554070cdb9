/*
 * Marks fragment fields; at runtime the wizard counts the marked fields on each fragment class to
 * size that fragment's step.
 */
package com.valvinia.mobile.ui.newwizard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface MicroStep {
}
