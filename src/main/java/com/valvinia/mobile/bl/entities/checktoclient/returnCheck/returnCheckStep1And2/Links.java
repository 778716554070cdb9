/*
 * An empty class with no fields or methods, so it holds nothing.
 */
package com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2;

public class Links{
 }
