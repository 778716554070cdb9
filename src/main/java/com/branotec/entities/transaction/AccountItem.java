/*
 * Adds nothing; every field and method comes from BuySellForeignItem.
 */
package com.branotec.entities.transaction;

public class AccountItem extends BuySellForeignItem {

}
