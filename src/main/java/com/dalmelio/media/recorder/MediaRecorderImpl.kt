/*
 * Injectable holder for one MediaRecorder reference; getMediaRecorder returns null until
 * setMediaRecorder has been called, then the last instance set.
 */
package com.dalmelio.media.recorder

import android.media.MediaRecorder

import javax.inject.Inject

class MediaRecorderImpl @Inject constructor() : BaseMediaRecorder {
    private var mediaRecorder: MediaRecorder? = null

    override fun getMediaRecorder(): MediaRecorder? = mediaRecorder

    override fun setMediaRecorder(mediaRecorder: MediaRecorder) {
        this.mediaRecorder = mediaRecorder
    }
}
