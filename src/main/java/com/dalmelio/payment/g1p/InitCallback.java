/*
 * Callbacks for initialization results, Bluetooth connection failures and, through
 * BluetoothCallback, device choice.
 */
package com.dalmelio.payment.g1p;

import com.elvevo.core.common.enums.CoreError;

public interface InitCallback extends BluetoothCallback {

    void onInit();

    void onError(CoreError error);

    void onBTConnectionError();
}
