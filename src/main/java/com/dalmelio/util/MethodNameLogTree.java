package com.dalmelio.util;

import timber.log.Timber;

/**
 * A debug tree whose tag also names the method that logged.
 */
public class MethodNameLogTree extends Timber.DebugTree {
    @Override
    protected String createStackElementTag(StackTraceElement element) {
        return super.createStackElementTag(element) + "." + element.getMethodName();
    }
}
