/*
 * A ServiceResponse subtype that adds no fields or methods of its own.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

public class VoiceIdUpdateRecoStatus extends ServiceResponse {
}
