package com.quateren.aid.lib;

/** A unit of work run by the API.
 * <p>Any non-AIDException thrown by a job is re-thrown by the API as an AIDException with an error code.
 */
abstract class Job
{

    /**
     * API methods cast this result, so its type must match.
     */
    public abstract Object execute() throws Exception;
}
