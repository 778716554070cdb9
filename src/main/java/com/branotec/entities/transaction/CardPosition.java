package com.branotec.entities.transaction;

/**
 * One card of a card position summary. No caller reads a field of it yet.
 */
public class CardPosition {
}
