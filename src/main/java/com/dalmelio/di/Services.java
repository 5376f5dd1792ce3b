/*
 * Holds one public string constant, DAGGER_COMPONENT, whose value matches its own name.
 */
package com.dalmelio.di;

public class Services {
    public static final String DAGGER_COMPONENT = "DAGGER_COMPONENT";
}
