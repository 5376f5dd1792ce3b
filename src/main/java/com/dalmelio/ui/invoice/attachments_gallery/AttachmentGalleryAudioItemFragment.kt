/*
 * Shows one audio attachment from the gallery, with a play/stop button, a circular seek bar and a
 * duration label. onCreate finds the attachment by the guid in its arguments through the host
 * AttachmentsAudioGalleryActivity, and onViewCreated registers as the player's status listener and
 * prepares the attachment URL. Pressing play starts a 20 ms polling subscription that copies the
 * player position into the seek bar. Error, completion and stop callbacks, and the stop button,
 * reset the button and bar and dispose the polling. onPause and onDestroy both release the player.
 */
package com.dalmelio.ui.invoice.attachments_gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalmelio.data.model.Attachment
import com.dalmelio.di.Injector
import com.dalmelio.media.player.BasePlayer
import com.dalmelio.media.player.PlayingStatusListener
import com.dalmelio.nativeapp.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class AttachmentGalleryAudioItemFragment : Fragment(), PlayingStatusListener {

    /**
     * One player is taken from the injector for each fragment instance.
     */
    private val audioPlayer: BasePlayer = Injector.get().player()
    private var attachmentGuid: String? = null
    private var attachment: Attachment? = null
    private var positionSubscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            attachmentGuid = it.getString(ATTACHMENT_GUID)
            // The cast requires this fragment to be hosted by AttachmentsAudioGalleryActivity; any
            // other host throws ClassCastException.
            attachment = (activity as AttachmentsAudioGalleryActivity).getAttachmentByGuid(attachmentGuid)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_attachment_gallery_audio_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        audioPlayer.setOnPlayingStatusListener(this)
        // The duration label and the seek bar range are filled later in onPlayerPrepared.
        audioPlayer.prepare(attachment?.mURL, false)

        view.findViewById<ImageButton>(R.id.attachmentGalleryItemAudioPlayStopBtn).setOnClickListener {
            // The icon is chosen from the state before the toggle: while playing it switches to
            // the play arrow because playback is about to stop, otherwise to the stop icon.
            view.findViewById<ImageButton>(R.id.attachmentGalleryItemAudioPlayStopBtn).setImageResource(
                if (audioPlayer.isPlaying())
                    R.drawable.ic_play_arrow_black
                else
                    R.drawable.ic_stop_black
            )
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop()
                resetViews()
            } else {
                audioPlayer.play(attachment?.mURL)
                subscribeToCurrentPosition()
            }
        }

        view.findViewById<CircleSeekBar>(R.id.attachmentGalleryItemAudioSeekBar)
            .setOnSeekBarChangeListener(object : CircleSeekBar.OnSeekBarChangeListener {
                override fun onChanged(seekbar: CircleSeekBar, curValue: Int) {
                }

                // Touch seeking only applies during playback, and the value uses the same units as
                // the maximum taken from getDuration.
                override fun onChangedByTouch(seekbar: CircleSeekBar, curValue: Int) {
                    if (audioPlayer.isPlaying())
                        audioPlayer.seekToPosition(curValue)
                }
            })
    }

    private fun subscribeToCurrentPosition() {
        // Polls about 50 times a second, reading getCurrentPosition on the io scheduler; a null
        // position becomes 0 and errors are only logged.
        positionSubscription = Observable.interval(20, TimeUnit.MILLISECONDS)
            .flatMap { Observable.fromCallable { audioPlayer.getCurrentPosition() } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { view?.findViewById<CircleSeekBar>(R.id.attachmentGalleryItemAudioSeekBar)?.setCurProcess(it ?: 0) },
                {
                    Timber.e(it)
                }
            )
    }

    private fun formatDuration(duration: Long?): String {
        var resultStr = "00:00"
        duration?.let {
            // Example: 3,725,000 ms gives 1 h, 2 min and 5 s, so "1:02:05"; 65,000 ms gives
            // "01:05"; null or under one second stays "00:00". Hours wrap at 24.
            val hours = TimeUnit.MILLISECONDS.toHours(duration).toInt() % 24
            val minutes = TimeUnit.MILLISECONDS.toMinutes(duration).toInt() % 60
            val seconds = TimeUnit.MILLISECONDS.toSeconds(duration).toInt() % 60

            if (hours > 0)
                resultStr = String.format("%d:%02d:%02d", hours, minutes, seconds)
            else if (minutes > 0)
                resultStr = String.format("%02d:%02d", minutes, seconds)
            else if (seconds > 0)
                resultStr = String.format("00:%02d", seconds)
        }

        return resultStr
    }

    override fun onPlayerPrepared() {
        val duration = audioPlayer.getDuration()
        // A null duration shows "00:00" and sets the seek bar maximum to 0.
        view?.findViewById<TextView>(R.id.attachmentGalleryItemAudioDurationText)?.text = formatDuration(duration?.toLong())
        view?.findViewById<CircleSeekBar>(R.id.attachmentGalleryItemAudioSeekBar)?.setMaxProcess(duration ?: 0)
    }

    override fun onPlayingError() {
        resetViews()
    }

    override fun onPlayingCompleted() {
        resetViews()
    }

    override fun onPlayingStopped() {
        resetViews()
    }

    /**
     * Shared by the stop button and the player callbacks, so the UI returns to its idle state
     * whichever path ends playback.
     */
    private fun resetViews() {
        view?.findViewById<ImageButton>(R.id.attachmentGalleryItemAudioPlayStopBtn)?.setImageResource(R.drawable.ic_play_arrow_black)
        view?.findViewById<CircleSeekBar>(R.id.attachmentGalleryItemAudioSeekBar)?.setCurProcess(0)
        positionSubscription?.dispose()
    }

    /**
     * Reset comes before release so that polling stops before the player goes away.
     */
    override fun onPause() {
        resetViews()
        audioPlayer.releasePlayer()

        super.onPause()
    }

    override fun onDestroy() {
        positionSubscription?.dispose()
        audioPlayer.releasePlayer()

        super.onDestroy()
    }

    companion object {
        /**
         * The guid is stored under ATTACHMENT_GUID, which onCreate reads back.
         */
        @JvmStatic
        fun newInstance(attachmentGuid: String?) =
                AttachmentGalleryAudioItemFragment().apply {
                    arguments = Bundle().apply {
                        putString(ATTACHMENT_GUID, attachmentGuid)
                    }
                }
    }
}
