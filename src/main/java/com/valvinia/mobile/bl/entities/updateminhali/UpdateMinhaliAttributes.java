/*
 * Declares an empty class with no fields or methods, so an instance carries no data.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

public class UpdateMinhaliAttributes {

}
