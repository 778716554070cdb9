package com.branotec.entities.transaction;

/**
 * One selectable option of a reply (tradability restrictions, beneficiaries, order statuses). No caller reads a field of it yet.
 */
public class ActionDataItem {
}
