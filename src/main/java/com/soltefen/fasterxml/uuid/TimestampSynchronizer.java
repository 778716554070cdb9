/*
 * Declares an empty abstract type with no fields or methods of its own.
 */
package com.soltefen.fasterxml.uuid;

public abstract class TimestampSynchronizer
{
}
