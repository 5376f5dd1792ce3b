/*
 * Callback with a single no-argument method that is invoked to report success.
 */
package com.dalmelio.payment;

public interface OnSuccessListener {
    void onSuccess();
}
