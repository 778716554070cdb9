/*
 * Object with no members, passed as the request body of the step 1 call.
 */
package com.branotec.bl.features.flows.cancelChecks.viewModel

object EmptyBody
