package com.elvevo.core;

import android.content.Context;

import java.lang.reflect.Constructor;

/**
 * Creates device plugins. The plugins of this package are not public, so they are created from
 * here, where their constructors can be reached.
 */
public class AndroidPluginConnector {

    private AndroidPluginConnector() {
    }

    public static Object getPluginInstanceWithContext(Constructor<?> constructor, Context context) throws Exception {
        return constructor.newInstance(context);
    }

    public static Object getPluginInstance(Constructor<?> constructor) throws Exception {
        return constructor.newInstance();
    }
}
