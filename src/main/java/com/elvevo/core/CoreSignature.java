/*
 * Touch callbacks build the strokes: startTouch opens one, moveTouch extends it and upTouch ends
 * it. All methods lock the instance, so input and readers on different threads don't interleave.
 */
package com.elvevo.core;

import java.util.ArrayList;

/**
 * The cardholder's signature, recorded as strokes of points in the order they were drawn.
 */
public class CoreSignature {

    private final ArrayList<ArrayList<float[]>> strokes = new ArrayList<>();
    private ArrayList<float[]> currentStroke;

    public synchronized void startTouch(float x, float y) {
        currentStroke = new ArrayList<>();
        currentStroke.add(new float[]{x, y});
        strokes.add(currentStroke);
    }

    public synchronized void moveTouch(float x, float y) {
        if (currentStroke == null) {
            // A move with no open stroke starts one rather than dropping the point.
            startTouch(x, y);
        } else {
            currentStroke.add(new float[]{x, y});
        }
    }

    public synchronized void upTouch() {
        currentStroke = null;
    }

    public synchronized void clearSignature() {
        strokes.clear();
        currentStroke = null;
    }

    /**
     * True once at least one stroke was drawn.
     */
    public synchronized boolean isReady() {
        return !strokes.isEmpty();
    }

    public synchronized ArrayList<ArrayList<float[]>> getStrokes() {
        // Only the outer list is copied; the inner strokes are shared, and an unfinished one may
        // still grow.
        return new ArrayList<>(strokes);
    }

    @Override
    public synchronized String toString() {
        return "CoreSignature{strokes=" + strokes.size() + "}";
    }
}
