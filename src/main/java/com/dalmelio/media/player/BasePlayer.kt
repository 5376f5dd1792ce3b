/*
 * Playback contract that MediaModule binds to AudioPlayerImpl; position and duration are nullable
 * for when no player exists, and listeners receive status callbacks.
 */
package com.dalmelio.media.player

import android.media.MediaPlayer

interface BasePlayer {
    fun getMediaPlayer(): MediaPlayer?
    fun prepare(url: String?, autoStart: Boolean)
    fun releasePlayer()
    fun setOnPlayingStatusListener(listener: PlayingStatusListener)
    fun play(url: String?)
    fun setRepeatMode(enableLoop: Boolean)
    fun pause()
    fun stop()
    fun isPlaying(): Boolean
    fun getCurrentPosition(): Int?
    fun seekToPosition(position: Int)
    fun getDuration(): Int?
    fun setMediaPlayer(mediaPlayer: MediaPlayer)
}
