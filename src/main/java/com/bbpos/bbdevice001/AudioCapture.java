/*
 * Records audio from an AudioRecord on a background thread, turns each byte pair into a
 * little-endian 16-bit sample and feeds it to a SignalDetector. When the detector reports a frame,
 * the listener gets onSignalStart and then onFrame, and it gets onSignalEnd whenever the detector
 * says the signal ended. start and stop share a static lock around creating and releasing the
 * recorder, and the volatile running flag ends the read loop. Apart from detection, startCapture
 * and drainSamples keep every byte read and hand it back as shorts.
 */
package com.bbpos.bbdevice001;

import android.media.AudioRecord;

import java.io.ByteArrayOutputStream;

/**
 * Audio capture using AudioRecord. Feeds received samples to a SignalDetector
 * and delivers detected frames to the listener.
 */
class AudioCapture extends Capturer {
    private static final Object LOCK = new Object();
    /**
     * Computed once when the class loads, as 50 times the platform minimum buffer for these
     * recording parameters.
     */
    private static final int bufferSize = AudioRecord.getMinBufferSize(44100, 16, 2) * 50;
    private AudioRecord recorder;
    private Thread recordThread;
    private SignalDetector detector;

    /**
     * Volatile because start and stop set it on the caller's thread while the record thread reads
     * it on each loop pass.
     */
    protected volatile boolean running = false;

    private boolean capturing = false;
    /**
     * Filled by the record thread only while capturing is true, and emptied by startCapture and
     * drainSamples.
     */
    private ByteArrayOutputStream capturedBytes = new ByteArrayOutputStream();

    protected boolean muted = false;
    private AudioListener listener;

    protected AudioCapture(AudioListener listener) {
        this.listener = listener;
        initDetector();
    }

    protected void initDetector() {
        detector = new SignalDetector(SignalDetector.SignalMode.SILENCE, AudioConfig.FRAME_LENGTH, 44100, AudioConfig.THRESHOLD, null, AudioConfig.WINDOW_SIZE);
    }

    @Override
    protected void start() {
        // Checked outside the lock, so a second start while already running returns without making
        // a new recorder or thread.
        if (running) {
            return;
        }
        synchronized (LOCK) {
            try {
                if (recorder != null) {
                    recorder.stop();
                }
            } catch (Exception e) { }

            recorder = new AudioRecord(AudioConfig.AUDIO_SOURCE, 44100, 16, 2, bufferSize);

            // If the state reads 0, it waits 200 ms and then up to another second; startRecording
            // runs whatever the state is by then.
            if (recorder.getState() == 0) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (recorder.getState() == 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            recorder.startRecording();
            running = true;
        }

        recordThread = new Thread(new Runnable() {

            @Override
            public void run() {
                byte[] audioData = new byte[4096];
                // Whole reads are dropped until this count drops to zero or below, so the read
                // that crosses it is lost too; with 4096-byte reads, seven reads (28672 bytes) are
                // dropped.
                int skipBytes = 26460;
                while (running) {
                    int read = recorder.read(audioData, 0, audioData.length);
                    // discard the first bytes read after recording starts
                    if (skipBytes > 0) {
                        skipBytes -= read;
                        continue;
                    }
                    if (read > 0) {
                        // stream any data when capturing
                        if (capturing) {
                            capturedBytes.write(audioData, 0, read);
                        }

                        // feed each 16-bit sample to the detector
                        for (int i = 0; i < (read - 1); i += 2) {
                            short sample = (short) ((audioData[i] & 0xFF) | ((audioData[i + 1] & 0xFF) << 8));

                            // The frame is taken as soon as feedSample returns true, so
                            // onSignalStart always comes before onFrame for that frame.
                            if (detector.feedSample(sample)) {
                                listener.onSignalStart();
                                byte[] frame = detector.takeFrame();
                                listener.onFrame(frame);
                            }
                            if (detector.isSignalEnded()) {
                                listener.onSignalEnd();
                            }
                        }
                    }
                }
            }
        });
        recordThread.start();
    }

    @Override
    protected void stop() {
        synchronized (LOCK) {
            // Clearing running first lets the loop exit after its current read, and the join means
            // the recorder is stopped and released only once the thread has finished.
            running = false;
            if (recordThread != null) {
                try {
                    recordThread.join();
                } catch (InterruptedException e) { }
            }

            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception e) { }
                recorder.release();
                recorder = null;
                try {
                    // This pause runs while LOCK is held, so a start called right after stop waits
                    // at least this long.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts recording all received samples, independently of the SignalDetector.
     */
    protected void startCapture() {
        // Resetting before setting the flag drops any bytes left from an earlier capture.
        capturedBytes.reset();
        capturing = true;
    }

    /**
     * Returns the captured raw 16-bit PCM samples and stops capture.
     * Capture must be restarted via {@link com.bbpos.bbdevice001.AudioCapture#startCapture()}.
     *
     * @return array of 16-bit samples.
     */
    protected short[] drainSamples() {
        capturing = false;
        byte[] res = capturedBytes.toByteArray();
        capturedBytes.reset();
        // Bytes pair low byte first, so 0x34 followed by 0x12 gives 0x1234.
        short[] shorts = new short[res.length / 2];
        for (int i = 0; i < res.length; i += 2) {
            shorts[i / 2] = (short)((res[i] & 0xff) | ((res[i + 1] & 0xff) << 8));
        }
        return shorts;
    }
}
