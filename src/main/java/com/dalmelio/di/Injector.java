/*
 * Keeps one AppComponent in a static holder; init must run before get, because get reads through
 * the static instance and fails while it is still null.
 */
package com.dalmelio.di;

import com.dalmelio.di.component.AppComponent;

public class Injector {
    private static Injector instance;
    private AppComponent  applicationComponent;

    private Injector(AppComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
    }

    public static void init(AppComponent applicationComponent) {
        // Each call replaces any earlier holder.
        instance = new Injector(applicationComponent);
    }

    public static AppComponent get() {
        return instance.applicationComponent;
    }
}
