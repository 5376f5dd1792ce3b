package com.dalmelio.util;

/**
 * Receives error text; GlobalBitmap calls onError only when it is given a non-null monitor.
 */
public interface IProgressMonitor {

    // define callback method
    public void onError(String s);
}
