/*
 * Saves a view as a PNG and writes a view hierarchy as indented text, for looking at screens from
 * tests. A view that has never been laid out is first measured and laid out at exactly 1080x1920.
 */
package com.dalmelio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Renders a view into a PNG under target/screenshots (needs @GraphicsMode(NATIVE)). */
public final class ScreenShots {
    private ScreenShots() {
    }

    public static File write(View view, String name) throws IOException {
        // Bitmap.createBitmap throws on a zero width or height, so a view without a size gets one
        // first; a view already laid out keeps its own size.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
            view.measure(w, h);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The directory comes from a system property; an existing file with the same name is
        // overwritten.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name);
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    /**
     * Writes one line per view, indented two spaces per level, with the class name, the id, any
     * text and the bounds.
     */
    public static String dumpTree(View view) {
        StringBuilder sb = new StringBuilder();
        dump(view, 0, sb);
        return sb.toString();
    }

    private static void dump(View view, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                sb.append(" id=").append(view.getId());
            }
        }
        if (view instanceof android.widget.TextView) {
            sb.append(" text=\"").append(((android.widget.TextView) view).getText()).append('"');
        }
        if (view instanceof android.webkit.WebView) {   // pages are not loaded here: the URL it was sent to
            sb.append(" url=\"").append(org.robolectric.Shadows.shadowOf((android.webkit.WebView) view).getLastLoadedUrl()).append('"');
        }
        // Left and top are relative to the parent, followed by width x height.
        sb.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append("]\n");
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
