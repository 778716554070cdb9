/*
 * Adds nothing to MatachOrderCodeValue. It is a distinct type carrying only the inherited members.
 */
package com.branotec.entities.transaction;

public class Coin extends MatachOrderCodeValue
{
}
