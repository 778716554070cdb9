/*
 * Extends BasePopulate with one nullable string that stays null unless set.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.utils.base.BasePopulate

class CancelCreditCardActionsPopulate (var slot1: String? = null) : BasePopulate()
