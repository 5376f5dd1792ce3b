/*
 * Dagger module that binds BasePlayer to AudioPlayerImpl and BaseMediaRecorder to
 * MediaRecorderImpl, each as a singleton, so every injection in a component shares one instance.
 */
package com.dalmelio.media

import com.dalmelio.media.player.AudioPlayerImpl
import com.dalmelio.media.player.BasePlayer
import com.dalmelio.media.recorder.BaseMediaRecorder
import com.dalmelio.media.recorder.MediaRecorderImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
interface MediaModule {

    @Binds
    @Singleton
    fun audioPlayer(audioPlayer: AudioPlayerImpl): BasePlayer

    @Binds
    @Singleton
    fun mediaRecorder(mediaRecorder: MediaRecorderImpl): BaseMediaRecorder
}
