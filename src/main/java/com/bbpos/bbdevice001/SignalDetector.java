package com.bbpos.bbdevice001;

/**
 * Finds the reader's signal in a stream of 16-bit samples. In SILENCE mode a signal is whatever
 * lies between stretches of silence: it starts when the mean absolute amplitude over the window
 * rises above the threshold and ends when it falls back under it. The first frameLength
 * milliseconds of each signal are kept as its frame (16-bit samples, low byte first).
 */
class SignalDetector {

    enum SignalMode {SILENCE}

    private final SignalMode mode;
    private final int threshold;
    private final int windowSize;
    private final AudioListener listener;

    private final short[] window;
    private int windowPos;
    private long windowSum;
    private int windowCount;

    private final byte[] frameBuffer;
    private int frameBytes;
    private byte[] frame;

    private boolean inSignal;
    private boolean frameDone;
    private boolean signalEnded;

    /**
     * @param listener told directly of each signal start, frame and end; may be null when the
     *                 caller polls with feedSample, takeFrame and isSignalEnded instead.
     */
    SignalDetector(SignalMode mode, int frameLength, int sampleRate, int threshold, AudioListener listener, int windowSize) {
        this.mode = mode;
        this.threshold = threshold;
        this.windowSize = windowSize;
        this.listener = listener;
        this.window = new short[windowSize];
        this.frameBuffer = new byte[(int) ((long) frameLength * sampleRate / 1000) * 2];
    }

    /**
     * Returns true when this sample completes the frame of a new signal; the frame is then ready
     * for takeFrame.
     */
    boolean feedSample(short sample) {
        int level = level(sample);

        if (!inSignal) {
            if (level > threshold) {
                inSignal = true;
                frameDone = false;
                frameBytes = 0;
            } else {
                return false;
            }
        } else if (level <= threshold) {
            inSignal = false;
            signalEnded = frameDone;
            if (listener != null && frameDone) {
                listener.onSignalEnd();
            }
            return false;
        }

        if (frameDone) {
            return false;
        }
        frameBuffer[frameBytes++] = (byte) (sample & 0xFF);
        frameBuffer[frameBytes++] = (byte) ((sample >> 8) & 0xFF);
        if (frameBytes < frameBuffer.length) {
            return false;
        }
        frameDone = true;
        frame = frameBuffer.clone();
        if (listener != null) {
            listener.onSignalStart();
            listener.onFrame(frame);
        }
        return true;
    }

    /**
     * Hands over the last completed frame; null until one is complete and after it was taken.
     */
    byte[] takeFrame() {
        byte[] taken = frame;
        frame = null;
        return taken;
    }

    /**
     * True once after each signal has ended.
     */
    boolean isSignalEnded() {
        boolean ended = signalEnded;
        signalEnded = false;
        return ended;
    }

    /**
     * Mean absolute amplitude over the last windowSize samples.
     */
    private int level(short sample) {
        int value = Math.abs((int) sample);
        if (windowCount == windowSize) {
            windowSum -= window[windowPos];
        } else {
            windowCount++;
        }
        window[windowPos] = (short) Math.min(value, Short.MAX_VALUE);
        windowSum += window[windowPos];
        windowPos = (windowPos + 1) % windowSize;
        return (int) (windowSum / windowCount);
    }
}
