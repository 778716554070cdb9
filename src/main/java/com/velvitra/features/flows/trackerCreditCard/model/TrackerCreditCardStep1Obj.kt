/*
 * Empty model class with no fields or behaviour.
 */
package com.velvitra.features.flows.trackerCreditCard.model

class TrackerCreditCardStep1Obj() {
}
