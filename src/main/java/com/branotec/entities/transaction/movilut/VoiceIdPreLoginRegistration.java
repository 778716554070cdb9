package com.branotec.entities.transaction.movilut;

/**
 * Response for the voice ID pre-login registration step. It carries both status codes and the texts and screen
 * to show next.
 */
public class VoiceIdPreLoginRegistration extends VoiceIdCreation {
}
