/*
 * Records a microphone clip into an app-private file, plays it back on request, and on save passes
 * the file to the view model to attach to the current invoice. A recorder state kept in the view
 * model (None, Started, Stopped) decides what the two buttons show and do. updateRecorderState is
 * the one place that moves that state, and it always halts playback first. The player and recorder
 * come from the injector, are released and nulled whenever stopped, and are rebuilt and handed
 * back to the injector when started. Media callbacks switch to the UI thread before touching view
 * model flags or views.
 */
package com.dalmelio.ui.invoice;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.dalmelio.base.presentation.ui.Resource;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.di.Injector;
import com.dalmelio.nativeapp.R;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.TextUtil;
import com.dalmelio.util.TimeUtil;
import com.dalmelio.util.ViewUtil;

import java.io.IOException;
import java.util.Locale;

import kotlin.Unit;

public class AudioRecorderActivity extends AbstractEditInvoiceActivity
    implements MediaPlayer.OnCompletionListener,
               MediaPlayer.OnErrorListener,
               MediaPlayer.OnPreparedListener,
               MediaRecorder.OnErrorListener {
  /**
   * None means no kept capture, Started means the recorder is running, and Stopped means a
   * finished capture exists that can be played back or saved.
   */
  public enum RecorderState {None, Started, Stopped}

  private static final int    BIT_RATE                   = 128000;
  private static final long   KILOBYTES                  = 1024;
  /**
   * Limits in milliseconds and bytes: 120000 ms is two minutes and 256 KiB is 262144 bytes. At
   * 128000 bits per second (16000 bytes per second) the size cap is reached after roughly 16
   * seconds, well before the time cap.
   */
  private static final int    MAX_DURATION               = 120000;
  private static final long   MAX_FILE_SIZE              = KILOBYTES * 256;
  private static final int    MINUTES                    = 60 * 1000;
  /**
   * Request code that onRequestPermissionsResult matches to recognise the microphone request.
   */
  private static final int    PERMISSIONS_REQUEST_RECORD_AUDIO = 10;
  private static final int    SAMPLE_RATE                = 44100;
  private static final int    SECONDS                    = 1000;
  private static final int    SECONDS_PER_MINUTE         = 60;
  /**
   * Bundle key for the elapsed-time text, stored by onSaveInstanceState and put back by
   * onRestoreInstanceState.
   */
  private static final String STATE_ITEM_POSITION_VIEW   = "state_item_position_view";

  @Nullable private       MediaPlayer       mMediaPlayer;
  @Nullable private       MediaRecorder     mMediaRecorder;
  @Nullable private       AudioRecorderViewModel  viewModel;

  public AudioRecorderActivity() {
    super(true);
    // Reuses whatever player and recorder the injector holds; either may be null, and the start
    // methods then build new ones.
    mMediaPlayer = Injector.get().player().getMediaPlayer();
    mMediaRecorder = Injector.get().mediaRecorder().getMediaRecorder();
  }

  @Override
  protected void onCreateSafely(@Nullable Bundle savedInstanceState) {
    // viewModel is assigned before anything else because the state and record accessors below
    // dereference it without a null check.
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(AudioRecorderViewModel.class);
    viewModel.getAttachAudioLiveData().observe(this, liveDataEvent -> {
      if (liveDataEvent != null) {
        observeAttachAudio(liveDataEvent.peekContent());
      }
    });

    super.onCreateSafely(savedInstanceState);

    setContentView(R.layout.activity_audio_recorder);
    ViewUtil.setTitleText(R.string.attach_audio, this);

    getMainButton().setOnClickListener(v -> onMainClick());
    getRecorderView().setOnClickListener(v -> onRecorderClick());

    // Shows the controls for the state held by the view model; in the None state this also stamps
    // the recording start, so the timer reads 00 : 00.
    updateDisplay();

    // Listeners go onto the injected instances too, so callbacks reach this activity before any
    // start method rebuilds them.
    if (mMediaPlayer != null) {
      mMediaPlayer.setOnCompletionListener(this);
      mMediaPlayer.setOnErrorListener(this);
      mMediaPlayer.setOnPreparedListener(this);
    }

    if (mMediaRecorder != null) {
      mMediaRecorder.setOnErrorListener(this);
      mMediaRecorder.setOnInfoListener(this::onRecorderInfo);
    }
  }

  private void observeAttachAudio(Resource<Void> resource) {
    // Loading locks editing behind a progress dialog, and Success finishes the activity with the
    // edit result. Error shows the throwable's message, falling back to the generic saving failure
    // text when that message is null or empty, and the alert's callback clears the live data.
    if (resource instanceof Resource.Loading) {
      lockEditButtons();
      dialogUtil.showProgressDialog(this, R.string.saving_data);
    } else
    if (resource instanceof Resource.Success) {
      unlockEditButtons();
      dialogUtil.hideProgressDialog();
      showInvoice();
      finishActivity(true, getEditDataTaskResult());
    } else
    if (resource instanceof Resource.Error) {
      unlockEditButtons();
      dialogUtil.hideProgressDialog();
      String msg = resource.getThrowable() != null
          && resource.getThrowable().getMessage() != null
          ? resource.getThrowable().getMessage()
          : "";
      if (TextUtils.isEmpty(msg)) {
        msg = getString(R.string.saving_data_failed);
      }
      dialogUtil.alert(this, msg, () -> {
        viewModel.clearLiveData();
        return Unit.INSTANCE;
      });
    }
  }

  @Override
  protected void onDestroy() {
    // During a configuration change the view model keeps the capture file and state, so cleanup
    // runs only when the activity is really going away, which discards any unsaved recording.
    if (!isChangingConfigurations()) {
      deleteCaptureFile();
      stopMediaRecorder();
      stopMediaPlayer();
    }

    super.onDestroy();
  }

  @Override
  public void onCompletion(@NonNull MediaPlayer player) {
    // Playback ended on its own, so both flags are cleared and the main button returns to Play.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        viewModel.setPlayerBusy(false);
        viewModel.setPlaying(false);
        AudioRecorderActivity.this.updateDisplay();
      }
    });
  }

  @Override
  public boolean onError(final MediaPlayer player, final int what,
                         final int extra) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The alert appears only if playback had begun; an error while still preparing just clears
        // the busy flag.
        if (viewModel.getPlaying()) {
          viewModel.setPlaying(false);
          dialogUtil.alert(AudioRecorderActivity.this, R.string.err_audio_playback);
        }

        viewModel.setPlayerBusy(false);
        AudioRecorderActivity.this.updateDisplay();
      }
    });

    // Returning false reports the error as unhandled, so MediaPlayer also calls onCompletion,
    // which clears the same flags.
    return false;
  }

  @Override
  public void onError(final MediaRecorder recorder, final int what, final int extra) {
    // Shared by real recorder errors and by the two limit events forwarded from onRecorderInfo;
    // the what code picks the message.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        int resourceId;
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
          resourceId = R.string.err_audio_max_duration;
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
          resourceId = R.string.err_audio_max_file_size;
        } else {
          resourceId = R.string.err_audio_recording;
        }

        dialogUtil.alert(AudioRecorderActivity.this, resourceId);
        // The recorder is released first, and moving from Started to None then deletes the capture
        // file, so a clip that hits either limit is discarded rather than kept.
        AudioRecorderActivity.this.stopMediaRecorder();
        AudioRecorderActivity.this.updateRecorderState(RecorderState.None);
      }
    });
  }

  private void onRecorderInfo(MediaRecorder recorder, int what, int extra) {
    // Only the duration and file-size limit events are acted on; any other info code is ignored.
    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
        || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
      onError(recorder, what, extra);
    }
  }

  @Override
  public void onPrepared(final MediaPlayer player) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Pressing Stop clears the busy flag, so a preparation that completes afterwards must not
        // start playback; the playing check prevents a second start.
        if (!viewModel.getPlayerBusy()) {
          return;
        }

        if (!viewModel.getPlaying()) {
          viewModel.setPlaying(true);
          AudioRecorderActivity.this.updateDisplay();
          player.start();
        }
      }
    });
  }

  private void deleteCaptureFile() {
    if (viewModel != null && viewModel.getCaptureFile() != null) {
      // The reference is cleared as well, so the next getCapturePath(true) builds a fresh File.
      viewModel.getCaptureFile().delete();
      viewModel.setCaptureFile(null);
    }
  }

  private String getCapturePath(boolean replacePath) {
    // With replacePath true, a missing File object is made from the view model's filename in the
    // app's private files directory; this does not create the file on disk. With false nothing is
    // made, and null is returned when no capture exists, so playback never invents a path.
    if (viewModel.getCaptureFile() == null && replacePath) {
      viewModel.setCaptureFile(getFileStreamPath(viewModel.getCaptureFilename()));
    }

    return viewModel.getCaptureFile() == null ? null
                                              : viewModel.getCaptureFile().getAbsolutePath();
  }

  private Button getMainButton() {
    return findViewById(R.id.button_main);
  }

  private synchronized RecorderState getRecorderState() {
    return viewModel.getRecorderState();
  }

  private synchronized void setRecorderState(RecorderState recorderState) {
    viewModel.setRecorderState(recorderState);
  }

  private TextView getRecorderView() {
    return findViewById(R.id.recorder);
  }

  private boolean hasRecordPermission() {
    // Before API 23 the permission is granted at install time, so only newer versions check at run
    // time.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkRecordPermission();
  }

  private boolean checkRecordPermission() {
    // When the permission is not yet granted, the request is posted and false is returned, so the
    // current click is dropped and replayed from onRequestPermissionsResult once granted.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        != PackageManager.PERMISSION_GRANTED) {
      runOnUiThread(new Runnable() {
          @Override
          public void run() {
            requestRecordAudioPermission(Manifest.permission.RECORD_AUDIO);
          }
        });

      return false;
    }

    return true;
  }

  private void requestRecordAudioPermission(final String recordPermission) {
    // After an earlier refusal an explanation is shown first: Cancel closes the activity and OK
    // asks again.
    if (shouldShowRequestPermissionRationale(recordPermission)) {
      new AlertDialog.Builder(this)
          .setTitle(R.string.record_audio_permission_rationale_title)
          .setMessage(R.string.record_audio_permission_rationale_message)
          .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                AudioRecorderActivity.this.finishActivity();
              }
            })
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                requestPermissions(new String[] {recordPermission}, PERMISSIONS_REQUEST_RECORD_AUDIO);
              }
            })
          .show();
    } else {
      requestPermissions(new String[] {recordPermission}, PERMISSIONS_REQUEST_RECORD_AUDIO);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    // A grant replays onRecorderClick, so recording starts whichever button triggered the request;
    // a denial leaves the screen unchanged.
    if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO) { // Received permission result for record audio permission.
      // Check if the only required permission has been granted
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Record permission has been granted
        onRecorderClick();
      }
    }
  }

//***** User Click Handlers

  private void onMainClick() {
    if (!hasRecordPermission()) {
      return;
    }

    // The main button is visible only in Stopped, and there it toggles playback: it starts when
    // the player is idle and stops when it is busy.
    switch (getRecorderState()) {
      case Stopped:
        setPlayerState(!viewModel.getPlayerBusy());
        break;
    }
  }

  private void onRecorderClick() {
    if (!hasRecordPermission()) {
      return;
    }

    // Started goes to Stopped, while Stopped or None begins a new recording that reuses and
    // overwrites the existing capture path.
    switch (getRecorderState()) {
      case Started:
        updateRecorderState(RecorderState.Stopped);
        break;
      case Stopped:
      case None:
        updateRecorderState(RecorderState.Started);
        break;
    }
  }

//***** Base Media Functionality

  private boolean setPlayerState(boolean playing) {
    // Starting needs the Stopped state and a successful startMediaPlayer, while stopping always
    // succeeds and clears both flags. The display is refreshed only on success.
    boolean success = true;

    if (playing) {
      success = (getRecorderState() == RecorderState.Stopped) && startMediaPlayer();
    } else {
      stopMediaPlayer();
      viewModel.setPlayerBusy(false);
      viewModel.setPlaying(false);
    }

    if (success) {
      updateDisplay();
    }

    return success;
  }

  private boolean startMediaPlayer() {
    String path = getCapturePath(false);
    boolean success = false;
    // stopMediaPlayer releases and nulls the field, so the null check below always builds a new
    // MediaPlayer when a path exists.
    stopMediaPlayer();

    if (!TextUtil.isEmpty(path)) {
      if (mMediaPlayer == null) {
        mMediaPlayer = new MediaPlayer();
      }

      mMediaPlayer.setOnCompletionListener(this);
      mMediaPlayer.setOnErrorListener(this);
      mMediaPlayer.setOnPreparedListener(this);
      success = true;
      // Busy is set before preparing so that onPrepared accepts the callback and starts playback.
      viewModel.setPlayerBusy(true);

      try {
        mMediaPlayer.setDataSource(path);
      } catch (IllegalArgumentException e) {
        DeveloperUtils.error(this, e);
        success = false;
      } catch (SecurityException e) {
        DeveloperUtils.error(this, e);
        success = false;
      } catch (IllegalStateException e) {
        DeveloperUtils.error(this, e);
        success = false;
      } catch (IOException e) {
        DeveloperUtils.error(this, e);
        success = false;
      }

      // The injector receives the new player even when setDataSource failed.
      Injector.get().player().setMediaPlayer(mMediaPlayer);

      if (success) {
        // Preparation finishes asynchronously, and onPrepared starts playback on the UI thread.
        mMediaPlayer.prepareAsync();
      } else {
        viewModel.setPlayerBusy(false);
        dialogUtil.alert(this, R.string.err_audio_playback);
      }
    }

    return success;
  }

  private boolean startMediaRecorder() {
    String path = getCapturePath(true);
    boolean success = !TextUtil.isEmpty(path);
    // As with the player, this nulls the field, so a new recorder is configured on every start.
    stopMediaRecorder();

    if (success) {
      if (mMediaRecorder == null) {
        mMediaRecorder = new MediaRecorder();
      }

      // MediaRecorder requires the source to be set before the output format and the encoder after
      // the format. All settings must come before prepare, and prepare before start.
      mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
      mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
      mMediaRecorder.setAudioSamplingRate(SAMPLE_RATE);
      mMediaRecorder.setAudioEncodingBitRate(BIT_RATE);
      mMediaRecorder.setMaxDuration(MAX_DURATION);
      mMediaRecorder.setMaxFileSize(MAX_FILE_SIZE);
      mMediaRecorder.setOutputFile(path);

      try {
        mMediaRecorder.prepare();
      } catch (IllegalStateException e) {
        DeveloperUtils.error(this, e);
        success = false;
      } catch (IOException e) {
        DeveloperUtils.error(this, e);
        success = false;
      }

      if (success) {
        try {
          mMediaRecorder.start();
        } catch (Exception e) {
          DeveloperUtils.error(this, e);
          success = false;
        }
      }

      Injector.get().mediaRecorder().setMediaRecorder(mMediaRecorder);
      mMediaRecorder.setOnErrorListener(this);
      mMediaRecorder.setOnInfoListener(this::onRecorderInfo);
    }

    if (success) {
      // The start time is stamped only once recording is running, and updatePosition measures
      // elapsed time from it.
      viewModel.setRecordingStart(TimeUtil.getTime());
    } else {
      // Any failure releases the recorder; stopping one that never started throws, and that
      // exception is caught and logged there.
      stopMediaRecorder();
    }

    return success;
  }

  private boolean stopMediaPlayer() {
    boolean success = false;

    if (mMediaPlayer != null) {
      try {
        // If stop or reset throws, the player is still released below, so the field is null after
        // every call.
        mMediaPlayer.stop();
        success = true;
        mMediaPlayer.reset();
      } catch (IllegalStateException e) {
        DeveloperUtils.error(this, e);
      }

      mMediaPlayer.setOnPreparedListener(null);
      mMediaPlayer.setOnErrorListener(null);
      mMediaPlayer.setOnCompletionListener(null);
      mMediaPlayer.release();
      mMediaPlayer = null;
    }

    return success;
  }

  private boolean stopMediaRecorder() {
    boolean success = false;

    if (mMediaRecorder != null) {
      try {
        // stop throws when no valid audio has been captured, for example right after start, and
        // success then stays false.
        mMediaRecorder.stop();
        success = true;
        mMediaRecorder.reset();
        success = true;
      } catch (Exception e) {
        DeveloperUtils.error(this, e);
      }

      mMediaRecorder.setOnErrorListener(null);
      mMediaRecorder.setOnInfoListener(null);
      mMediaRecorder.release();
      mMediaRecorder = null;
    }

    // True only when stop succeeded and a capture path exists; getCapturePath(true) recreates the
    // File reference if it was cleared.
    return !success ? false : !TextUtil.isEmpty(getCapturePath(true));
  }

  private void updateRecorderState(RecorderState newState) {
    // Asking for the current state does nothing; otherwise playback is stopped before the recorder
    // changes.
    RecorderState oldState = getRecorderState();

    if (newState == oldState) {
      return;
    }

    setPlayerState(false);
    boolean success = true;
    boolean removeFile = false;

    switch (newState) {
      case Stopped:
        // For example, tapping Stop immediately after Start makes stopMediaRecorder return false,
        // so removeFile becomes true and newState becomes None.
        success = stopMediaRecorder();
        // A failed stop falls back to None and deletes the unusable file.
        removeFile = !success;
        if (!success) {
          newState = RecorderState.None;
          success = true;
        }
        break;

      case Started:
        // A failed start leaves success false, so the state, display and file all stay as they
        // were.
        success = startMediaRecorder();
        break;

      case None:
        removeFile = true;
        break;
    }

    if (success) {
      setRecorderState(newState);
      updateDisplay();
    }

    if (removeFile) {
      deleteCaptureFile();
    }
  }

//***** Display Functionality

  private void updateDisplay() {
    // Stopped shows record-again and the Play/Stop button; Started hides both and starts the
    // timer; None restamps the start time, so the timer reads 00 : 00.
    switch (getRecorderState()) {
      case Stopped:
        ViewUtil.setViewText(R.id.recorder, R.string.audio_record_again, this);
        ViewUtil.setViewText(R.id.button_main,
            viewModel.getPlayerBusy() ? R.string.audio_stop : R.string.audio_play,
            this);

        ViewUtil.showView(R.id.button_main, this);
        ViewUtil.showView(R.id.button_group, this);
        break;

      case Started:
        ViewUtil.setViewText(R.id.recorder, R.string.audio_stop_recording, this);
        updatePosition();

        ViewUtil.hideView(R.id.button_main, this);
        ViewUtil.hideView(R.id.button_group, this);
        break;

      case None:
        ViewUtil.setViewText(R.id.recorder, R.string.audio_start_recording, this);
        viewModel.setRecordingStart(TimeUtil.getTime());
        updatePosition();

        ViewUtil.hideView(R.id.button_main, this);
        ViewUtil.hideView(R.id.button_group, this);
        break;
    }
  }

  private void updatePosition() {
    // Example: 75400 ms since the start gives 75 seconds, shown as "01 : 15". Locale.US keeps the
    // digits ASCII.
    int elapsedSeconds = (int) ((TimeUtil.getTime() - viewModel.getRecordingStart())
                                / SECONDS);
    int         minutes = elapsedSeconds / SECONDS_PER_MINUTE;
    int         seconds = elapsedSeconds % SECONDS_PER_MINUTE;

    ViewUtil.setViewText(R.id.position,
        String.format(Locale.US, "%02d : %02d", minutes, seconds), this);

    // While recording, the method reposts itself every 300 ms, a period under a second so the
    // display keeps up. The chain ends once the state leaves Started.
    if (getRecorderState() == RecorderState.Started) {
      postRunnable(new Runnable() {
        @Override
        public void run() {
          AudioRecorderActivity.this.updatePosition();
        }
      }, 300L);
    }
  }

//***** Instance State Functionality

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    // In Stopped, updateDisplay never recomputes the position, so after recreation only this
    // restored text shows the clip length. Started recomputes it from the view model's start time.
    outState.putString(STATE_ITEM_POSITION_VIEW,
        ViewUtil.getViewText(R.id.position, this));
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    ViewUtil.setViewText(R.id.position,
        savedInstanceState.getString(STATE_ITEM_POSITION_VIEW), this);
  }

//***** AbstractEditInvoiceActivity Overrides

  @Override
  protected synchronized Invoice getCurrentRecord() {
    // The record lives in the view model, so it survives configuration changes along with the
    // capture state.
    return viewModel.getCurrentRecordInvoice();
  }

  @Override
  protected synchronized void setCurrentRecord(Invoice currentRecord) {
    viewModel.setCurrentRecordInvoice(currentRecord);
  }

//***** Save Handling

  @Override protected void onSaveClick() {
    // Saving acts only on a finished capture, and in any other state the click does nothing. The
    // path and the File passed both come from the view model's capture file.
    if (getRecorderState() == RecorderState.Stopped) {
      viewModel.attachAudio(getCapturePath(true), viewModel.getCaptureFile());
    }
  }
}
