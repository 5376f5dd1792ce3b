/*
 * Plays audio from a URL with a MediaPlayer and tracks its own PlayerState alongside it. prepare
 * discards any old player, builds a new one and prepares it asynchronously; onPrepared then starts
 * playback if the caller asked for auto-start. play either resumes the current player for the same
 * URL or prepares again. Stop, preparation, completion and errors are reported to every registered
 * PlayingStatusListener.
 */
package com.dalmelio.media.player

import android.media.MediaPlayer
import java.io.IOException
import javax.inject.Inject

class AudioPlayerImpl @Inject constructor() : BasePlayer, MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    enum class PlayerState {
        Idle, Prepared, Started, Paused, Stopped, PlayBackCompleted, Error
    }

    private var player: MediaPlayer? = null
    private var playerState: PlayerState = PlayerState.Idle
    private var url: String? = null
    private var startOnPrepared = false
    private val playingStatusListeners = mutableListOf<PlayingStatusListener>()
    /**
     * Kept here so that players created by later prepare calls inherit the repeat setting.
     */
    private var enableLoop = false

    override fun getMediaPlayer(): MediaPlayer? = player

    override fun setMediaPlayer(mediaPlayer: MediaPlayer) {
        player = mediaPlayer
    }

    override fun prepare(url: String?, autoStart: Boolean) {
        startOnPrepared = autoStart
        this.url = url
        playerState = PlayerState.Idle
        try {
            player?.release()
            player = MediaPlayer()
            // Listeners are attached before prepareAsync so the prepared and error callbacks reach
            // this object; only IOException is caught, and other setDataSource exceptions reach
            // the caller.
            player?.setOnErrorListener(this)
            player?.setOnPreparedListener(this)
            player?.setOnCompletionListener(this)
            player?.setDataSource(url)
            player?.prepareAsync()
            player?.isLooping = enableLoop
        } catch (e: IOException) {
            playerState = PlayerState.Error
            e.printStackTrace()
        }
    }

    override fun play(url: String?) {
        if (url.isNullOrEmpty()) return
        // Resumes only for the same URL in the Prepared, Started, Paused or PlayBackCompleted
        // state; otherwise, including while a prepare is still pending, it prepares anew with
        // auto-start.
        if (player != null && playerState != PlayerState.Idle && playerState != PlayerState.Stopped && playerState != PlayerState.Error && this.url == url) {
            start()
            return
        }
        prepare(url, true)
    }

    private fun start() {
        player?.start()
        playerState = PlayerState.Started
    }

    override fun setRepeatMode(enableLoop: Boolean) {
        // Throws IllegalStateException if called before any player exists.
        checkNotNull(player)
        this.enableLoop = enableLoop
        player?.isLooping = enableLoop
    }

    override fun pause() {
        if (player != null) {
            player?.pause()
            playerState = PlayerState.Paused
        }
    }

    override fun stop() {
        if (player != null) {
            player?.stop()
            playerState = PlayerState.Stopped
            for (listener in playingStatusListeners) {
                listener.onPlayingStopped()
            }
        }
    }

    override fun isPlaying(): Boolean = player?.isPlaying ?: false

    override fun getCurrentPosition(): Int? = player?.currentPosition

    override fun seekToPosition(position: Int) {
        player?.seekTo(position)
    }

    override fun getDuration(): Int? = player?.duration

    override fun releasePlayer() {
        if (player?.isPlaying == true) player?.stop()
        player?.release()
        playerState = PlayerState.Idle
        // With the player gone, the next play call prepares a new one.
        player = null
    }

    override fun onPrepared(mp: MediaPlayer?) {
        playerState = PlayerState.Prepared
        for (listener in playingStatusListeners) {
            listener.onPlayerPrepared()
        }
        if (startOnPrepared) {
            start()
        }
    }

    override fun setOnPlayingStatusListener(listener: PlayingStatusListener) {
        playingStatusListeners.add(listener)
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        playerState = PlayerState.Error
        for (listener in playingStatusListeners) {
            listener.onPlayingError()
        }
        // Returning false lets MediaPlayer also call onCompletion, which is why onCompletion keeps
        // the Error state.
        return false
    }

    override fun onCompletion(mp: MediaPlayer?) {
        if (playerState != PlayerState.Error) playerState = PlayerState.PlayBackCompleted
        for (listener in playingStatusListeners) {
            listener.onPlayingCompleted()
        }
    }
}
