/*
 * Subclass of BuySellForeignItem that adds no fields or methods of its own.
 */
package com.branotec.entities.transaction;

public class SugOrderItem extends BuySellForeignItem {
}
