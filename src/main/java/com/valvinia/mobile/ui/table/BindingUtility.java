/*
 * Declares an empty public class with no fields or methods.
 */
package com.valvinia.mobile.ui.table;

public class BindingUtility  {
}
