/*
 * Offers logging wrappers and a way to find the Activity behind a Context. Each logging method
 * forwards to Loggable only when isDebug() returns true, and isDebug() as written returns false.
 * The Context overloads use the context's class as the log tag.
 */
package com.dalmelio.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DeveloperUtils {

    public static Activity unwrapContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Follows the getBaseContext chain until it reaches an Activity. A null context, or a
            // chain ending at a context that is neither an Activity nor a wrapper, gives null.
            return unwrapContext(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    public static boolean isDebug() {
        return false;
    }

    public static void dbg(Context context, String msg) {
        if (isDebug()) {
            // The class of the context serves as the tag, so a null context throws only when
            // logging is on.
            Loggable.dbg(context.getClass(), msg);
        }
    }

    public static void dbg(Class<?> cls, String msg) {
        if (isDebug()) {
            Loggable.dbg(cls, msg);
        }
    }

    public static void err(Class<?> cls, String err) {
        if (isDebug()) {
            Loggable.err(cls, err);
        }
    }

    public static void err(Context context, String err) {
        if (isDebug()) {
            Loggable.err(context.getClass(), err);
        }
    }

    public static void error(Context context, Exception e) {
        if (isDebug()) {
            Loggable.error(context.getClass(), e);
        }
    }

    public static void error(Class<?> cls, Exception e) {
        if (isDebug()) {
            Loggable.error(cls, e);
        }
    }

    public static void err(Class<?> cls, Exception e) {
        // Turns the exception into its toString text and reuses the string overload, so the same
        // debug check applies, but e is read before that check, so a null exception throws even
        // when logging is off.
        err(cls, e.toString());
    }

    public static void warn(Context context, String msg) {
        if (isDebug()) {
            Loggable.warn(context.getClass(), msg);
        }
    }

    public static void warn(Class<?> cls, String msg) {
        if (isDebug()) {
            Loggable.warn(cls, msg);
        }
    }

}
