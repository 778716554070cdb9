/*
 * Intent extra keys for the SSO page and the file chooser request code.
 */
package com.velvitra.base

const val MY_SSO_URL = "my_sso_url"
const val MY_SSO_NAME = "my_sso_name"
const val FILECHOOSER_RESULTCODE = 320
