// Stand-in for the capture SDK's MobiCHECKOCR engine (the native MICR reader), which is not in the
// tree and no registry serves. The app's code only hands it on (CameraSessionManager.requestPreviewFrame);
// it calls no member, so this stand-in has none.
package com.zenrivik.micr;

public class MobiCHECKOCR {
}
