/*
 * Subclasses BasePopulate and adds no properties of its own.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.utils.base.BasePopulate

class FingerPrintPopulate : BasePopulate()
