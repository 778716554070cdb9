/*
 * Extends BasePopulate with one mutable kbaType string, defaulting to empty.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.utils.base.BasePopulate

class PhoneCollectionPopulate(var kbaType: String = "") : BasePopulate()
