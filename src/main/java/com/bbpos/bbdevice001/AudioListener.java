package com.bbpos.bbdevice001;

/**
 * Receives what the audio capture detects: a signal starts, its frame arrives, the signal ends.
 */
interface AudioListener {

    void onSignalStart();

    void onFrame(byte[] frame);

    void onSignalEnd();
}
