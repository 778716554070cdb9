package com.branotec.entities.transaction;

/**
 * The "more info" button of a mobile message.
 */
public class MoreInfoBtn extends MobileMessageButton {
}
