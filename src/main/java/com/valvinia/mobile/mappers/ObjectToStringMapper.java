/*
 * Specialises ObjectMapper to String as the mapped type, adding no methods.
 */
package com.valvinia.mobile.mappers;

public interface ObjectToStringMapper extends ObjectMapper<String>{

}
