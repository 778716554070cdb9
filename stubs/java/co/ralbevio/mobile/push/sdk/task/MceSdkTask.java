/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.task;

/** A task the scheduler runs: once, or again after each interval. */
public interface MceSdkTask {
    String getName();
}
