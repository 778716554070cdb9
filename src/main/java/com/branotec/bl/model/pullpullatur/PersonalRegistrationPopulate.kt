/*
 * Declares a BasePopulate subtype that adds no state of its own.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.utils.base.BasePopulate

class PersonalRegistrationPopulate : BasePopulate()
