package com.elvevo.core.admin;

import android.content.Context;

/**
 * A plugin that needs the Android context, for example to reach Bluetooth or the network.
 */
public abstract class AndroidPlugin extends Plugin {

    protected Context context;

    protected AndroidPlugin(Context context) {
        this.context = context;
    }
}
