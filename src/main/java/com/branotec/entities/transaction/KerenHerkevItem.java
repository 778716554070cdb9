package com.branotec.entities.transaction;

/**
 * One item of a keren herkev summary. No caller reads a field of it yet.
 */
public class KerenHerkevItem {
}
