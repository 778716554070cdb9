/*
 * One database action whose Object result DbStore casts to its own return type.
 */
package com.quateren.aid.lib.store;

interface StoreOp {
    Object execute();
}
