/*
 * Writes each byte array in full to the wrapped OutputStream and flushes it at once. An
 * IOException is printed and dropped, so the caller gets no failure. stop does nothing.
 */
package com.bbpos.bbdevice001;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A {@link ByteWriter} that writes to an {@link OutputStream}.
 */
class StreamWriter extends ByteWriter {
    private static final String TAG = "com.bbpos.bbdevice001.x";
    private OutputStream stream;

    protected StreamWriter(OutputStream stream) {
        this.stream = stream;
    }

    @Override
    protected void write(byte[] bytes) {
        try {
            stream.write(bytes, 0, bytes.length);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void stop() { }
}
