package com.bbpos.bbdevice001;

/**
 * Sends bytes to the reader over one transport.
 */
abstract class ByteWriter {

    protected abstract void write(byte[] bytes);

    protected abstract void stop();
}
