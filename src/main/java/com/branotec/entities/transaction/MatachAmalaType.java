/*
 * Declares no members, so every field and method comes from MatachOrderCodeValue.
 */
package com.branotec.entities.transaction;

public class MatachAmalaType extends MatachOrderCodeValue {
}
