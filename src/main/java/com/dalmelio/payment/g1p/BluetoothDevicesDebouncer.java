/*
 * Collapses bursts of Bluetooth device-list updates into one callback. The first update posts a
 * timer on the main looper, each later update replaces the pending list and pushes the deadline
 * interval milliseconds out, and the latest list is delivered once the deadline passes. After
 * delivery the state resets so the next update starts a new cycle. One lock guards the list and
 * timer, which are shared with the main thread.
 */
package com.dalmelio.payment.g1p;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import timber.log.Timber;

public class BluetoothDevicesDebouncer {
    private final BluetoothCallback callback;
    private final int interval;

    private Handler handler = new Handler(Looper.getMainLooper());

    private List<BluetoothDevice> bluetoothDevices = null;
    private DebounceTimer timer;
    private final Object lock = new Object();

    public BluetoothDevicesDebouncer(BluetoothCallback callback, int interval) {
        this.callback = callback;
        this.interval = interval;
    }

    public void onBTDevicesFound(List<BluetoothDevice> devices) {
        synchronized (lock) {
            if(bluetoothDevices == null) {
                bluetoothDevices = devices;

                timer = new DebounceTimer();
                handler.postDelayed(timer, interval);
                return;
            }

            bluetoothDevices = devices;

            if(timer != null) timer.extend();
        }
    }

    public void terminate() {
        handler.removeCallbacksAndMessages(null);
    }

    private class DebounceTimer implements Runnable {
        private long dueTime;

        public DebounceTimer() {
            extend();
        }

        public boolean extend() {
            // A negative dueTime marks a timer that has already fired, so a late extend is refused
            // instead of reviving it.
            if(dueTime < 0) return false;

            dueTime = System.currentTimeMillis() + interval;
            return true;
        }

        @Override
        public void run() {
            synchronized (lock) {
                // Example: with interval 500, posted at 0 and extended at 200, the timer runs at
                // 500 with 200 left and reposts itself for those 200 ms.
                long remainder = dueTime - System.currentTimeMillis();
                if (remainder > 0) {
                    Timber.d("rescheduled for extra %d millis", remainder);
                    handler.postDelayed(this, remainder);
                    return;
                }

                dueTime = -1;

                try {
                    callback.onSelectBTDevice(bluetoothDevices);
                } finally {
                    timer = null;
                    bluetoothDevices = null;
                }

            }
        }
    }
}
