/*
 * Declares an empty class with no fields or methods.
 */
package com.branotec.entities.core;

public class JsonToastResponse {

}
