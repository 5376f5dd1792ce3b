package com.dalmelio.payment.g1p;

import com.elvevo.core.CoreSignature;
import com.elvevo.core.common.enums.CoreError;

/**
 * A sale ends with onPaymentComplete, onPaymentDeclined or onPaymentError.
 */
public interface PaymentCallback {

    void onPaymentProcessingStarted();

    /**
     * Called when signature is/was requested
     * Submit signature back with {@link G1PWrapper#submitPendingSignature()}
     *
     * @param signature {@link CoreSignature}
     */
    void onRequestedSignature(CoreSignature signature);

    /**
     * The id is the sale response's unique reference.
     */
    void onPaymentComplete(String id);

    void onPaymentDeclined();

    void onPaymentError(CoreError error);

    void onPaymentEvent(PaymentEvent event);
}
