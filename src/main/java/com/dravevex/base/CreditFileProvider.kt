/*
 * Subclasses the androidx FileProvider without overriding anything, so all behaviour comes from
 * the base class.
 */
package com.dravevex.base

import androidx.core.content.FileProvider

class CreditFileProvider : FileProvider()
