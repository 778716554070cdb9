/*
 * Empty Gson target; every key of an object read into it is ignored.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

public class UpdateMinhaliLinks {

}
