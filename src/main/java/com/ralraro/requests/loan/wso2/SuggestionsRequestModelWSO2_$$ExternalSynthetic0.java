/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralraro.requests.loan.wso2;

public class SuggestionsRequestModelWSO2_$$ExternalSynthetic0 {
}
