/*
 * Writes byte arrays to the wrapped OutputStream without flushing. When both debug profile flags
 * equal 1, the write is wrapped in Profiler start and end calls.
 */
package com.bbpos.bbdevice001;

import java.io.IOException;
import java.io.OutputStream;

class TimedStreamWriter extends ByteWriter {
    private static final String TAG = "com.bbpos.bbdevice001.z";
    private AudioListener listener;
    private OutputStream stream;

    protected TimedStreamWriter(AudioListener listener, OutputStream stream) {
        this.listener = listener;
        this.stream = stream;
    }

    @Override
    protected void write(byte[] bytes) {
        try {
            if ((DebugFlags.PROFILE_LEVEL == 1) && (DebugFlags.PROFILE_MODE == 1)) {
                Profiler.INSTANCE.startProfile();
            }
            // If this throws, endProfile is skipped and the IOException is only printed.
            stream.write(bytes);
            if ((DebugFlags.PROFILE_LEVEL == 1) && (DebugFlags.PROFILE_MODE == 1)) {
                Profiler.INSTANCE.endProfile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void stop() { }

}
