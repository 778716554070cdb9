package com.branotec.entities.transaction;

/**
 * Details of an error that the server gives with a failed reply. No caller reads a field of it yet.
 */
public class ErrorDetails {
}
