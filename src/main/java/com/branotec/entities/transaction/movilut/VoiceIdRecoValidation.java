package com.branotec.entities.transaction.movilut;

/**
 * Response for the voice ID recording validation step. It carries both status codes and the texts and screen
 * to show next.
 */
public class VoiceIdRecoValidation extends VoiceIdCreation {
}
