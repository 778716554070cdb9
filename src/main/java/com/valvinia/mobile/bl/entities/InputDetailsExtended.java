package com.valvinia.mobile.bl.entities;

/**
 * The answer of each contacts-transfer step ("ChecOnClickServlet"). DefaultCallback passes it on
 * to the screen without reading it; no field of it is read by the code.
 */
public class InputDetailsExtended {
}
