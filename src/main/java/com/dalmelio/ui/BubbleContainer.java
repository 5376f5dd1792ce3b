/*
 * Flow layout of text bubbles. It keeps _texts parallel to its child views, so a text's index in
 * the list is also its bubble's child index. addBubble ignores a text that is already present;
 * removeBubble finds the text's index and removes that same position from both the list and the
 * children.
 */
package com.dalmelio.ui;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * A layout that contains bubble items.
 *
 */
public class BubbleContainer extends FlowLayout {
    /**
     * Invariant: entry i is the text of child view i, and no two entries are equal.
     */
    private final List<CharSequence> _texts = new ArrayList<>();

    public BubbleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBubble(CharSequence text) {
        boolean hasText = false;
        for (CharSequence textInList : _texts) {
            // Uses equals on CharSequence. For Strings this compares contents, so adding "a" twice
            // yields one bubble.
            if (textInList.equals(text)) {
                hasText = true;
                break;
            }
        }
        if (!hasText) {
            _texts.add(text);
            Bubble bubble = new Bubble(getContext(), null);
            bubble.setText(text);
            bubble.setContainer(this);
            addView(bubble);
            invalidate();
            requestLayout();
        }
    }

    public void removeBubble(CharSequence text) {
        int index = -1;
        for (int i = 0; i < _texts.size(); i++) {
            if (_texts.get(i).equals(text)) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            _texts.remove(index);
            // Removing by the same index depends on _texts and the children staying aligned; a
            // child added by any other route would shift the positions.
            this.removeViewAt(index);
            invalidate();
            requestLayout();
        }
    }

    /**
     * Returns the live list, not a copy, so changing it breaks the alignment with the child views.
     */
    public List<CharSequence> getTexts() {
        return _texts;
    }
}
