package com.bbpos.bbdevice001;

import android.media.MediaRecorder;

/**
 * Capture settings for the audio-jack reader.
 */
final class AudioConfig {

    static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

    /**
     * Length of one frame, in milliseconds.
     */
    static final int FRAME_LENGTH = 100;

    /**
     * Mean absolute amplitude above which the line carries a signal.
     */
    static final int THRESHOLD = 2000;

    /**
     * Number of samples the amplitude is averaged over.
     */
    static final int WINDOW_SIZE = 32;

    private AudioConfig() {
    }
}
