package com.bbpos.bbdevice001;

/**
 * Build-time switches; profiling runs only when both are 1.
 */
final class DebugFlags {

    static final int PROFILE_LEVEL = 0;

    static final int PROFILE_MODE = 0;

    private DebugFlags() {
    }
}
