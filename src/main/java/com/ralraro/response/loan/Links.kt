package com.ralraro.response.loan

/**
 * The metadata's links object; the loan screens read none of its content.
 */
class Links
