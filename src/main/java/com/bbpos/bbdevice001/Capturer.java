package com.bbpos.bbdevice001;

/**
 * A source of reader signal that can be started and stopped.
 */
abstract class Capturer {

    protected abstract void start();

    protected abstract void stop();
}
