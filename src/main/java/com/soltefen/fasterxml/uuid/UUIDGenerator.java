package com.soltefen.fasterxml.uuid;

/**
 * Base generator class.
 */

public abstract class UUIDGenerator
{
}
