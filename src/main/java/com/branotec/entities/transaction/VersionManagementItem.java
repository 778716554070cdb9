package com.branotec.entities.transaction;

/**
 * One row of the version management table. No caller reads a field of it yet.
 */
public class VersionManagementItem {
}
