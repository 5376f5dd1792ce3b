package com.bbpos.bbdevice001;

/**
 * Adds up the time spent between paired startProfile and endProfile calls.
 */
final class Profiler {

    static final Profiler INSTANCE = new Profiler();

    private long startNanos;
    private long totalNanos;
    private int count;

    private Profiler() {
    }

    synchronized void startProfile() {
        startNanos = System.nanoTime();
    }

    synchronized void endProfile() {
        totalNanos += System.nanoTime() - startNanos;
        count++;
    }
}
