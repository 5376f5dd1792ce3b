/*
 * Chains a process-wide uncaught-exception handler in front of whatever handler was installed
 * before initialize runs; nothing is installed while the flag is off.
 */
package com.dalmelio.util;

import android.os.Debug;

import com.dalmelio.App;
import com.dalmelio.nativeapp.BuildConfig;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * When BuildConfig.CAPTURE_OOM is set, writes a heap dump to the app's files before an
 * OutOfMemoryError ends the process.
 */
public final class OutOfMemoryDumper {
    private OutOfMemoryDumper() {
    }

    public static void initialize() {
        if (!BuildConfig.CAPTURE_OOM) {
            return;
        }
        // Kept so that every crash, out-of-memory or not, is still passed on after any dump.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (throwable instanceof OutOfMemoryError) {
                try {
                    // The file name is fixed, so each captured crash writes to the same path.
                    Debug.dumpHprofData(new File(App.get().getFilesDir(), "oom.hprof").getAbsolutePath());
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
            // With no earlier handler, the throwable is not passed on after the dump.
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
