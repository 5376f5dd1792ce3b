/*
 * Declares a holder that exposes and replaces a nullable MediaRecorder.
 */
package com.dalmelio.media.recorder

import android.media.MediaRecorder

interface BaseMediaRecorder {
    fun getMediaRecorder(): MediaRecorder?

    fun setMediaRecorder(mediaRecorder: MediaRecorder)
}
