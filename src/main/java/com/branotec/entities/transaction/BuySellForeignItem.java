package com.branotec.entities.transaction;

/**
 * One account of a foreign buy/sell order (accounts for debit, commission accounts); AccountItem and SugOrderItem share it. No caller reads a field of it yet.
 */
public class BuySellForeignItem {
}
