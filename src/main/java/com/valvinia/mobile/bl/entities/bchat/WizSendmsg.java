package com.valvinia.mobile.bl.entities.bchat;

/**
 * The answer to sending a chat message. The screens read nothing from it: the next poll of the
 * room's content brings the message list.
 */
public class WizSendmsg {
}
