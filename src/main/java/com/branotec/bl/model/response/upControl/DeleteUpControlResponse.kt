/*
 * Adds no fields of its own and carries only what BaseRestResponse defines.
 */
package com.branotec.bl.model.response.upControl

import com.branotec.bl.model.base.BaseRestResponse

class DeleteUpControlResponse : BaseRestResponse() {
}
