/*
 * Adds nothing; all fields and methods come from MatachOrderCodeValue.
 */
package com.branotec.entities.transaction;

public class AccountType extends MatachOrderCodeValue {

}
