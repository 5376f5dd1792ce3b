/*
 * Callbacks a BasePlayer sends when playback prepares, stops, completes or fails.
 */
package com.dalmelio.media.player

interface PlayingStatusListener {
    fun onPlayerPrepared()
    fun onPlayingStopped()
    fun onPlayingCompleted()
    fun onPlayingError()
}
