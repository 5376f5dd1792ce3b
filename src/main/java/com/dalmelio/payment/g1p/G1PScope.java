/*
 * Runtime-retained Dagger scope annotation that marks objects shared within one G1P component; it
 * also carries a TAG constant.
 */
package com.dalmelio.payment.g1p;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface G1PScope {
    String TAG = "G1P";
}
