/*
 * Holds three mutable, non-null strings describing one check item.
 */
package com.branotec.bl.model

class TransferCheckPopupItem (var mChecknumber: String, var mCheckSum: String, var mCheckImageName: String)
