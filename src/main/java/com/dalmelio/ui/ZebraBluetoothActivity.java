/*
 * Lists the paired Bluetooth devices that have a name and saves the one the user taps as the Zebra
 * printer settings. On each start the activity checks the Bluetooth runtime permission and fills
 * the list only once it is granted, either right away or through onRequestPermissionsResult;
 * without it the list stays empty. The selectionEnabled flag, set from the user's rules on start,
 * is read by the adapter's isEnabled, so free users see the rows but cannot pick one and get an
 * upgrade prompt instead. A tapped row gets a quick connect-and-disconnect check, then the
 * settings are stored and the screen closes.
 */
package com.dalmelio.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmelio.billing.Billing;
import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.nativeapp.R;
import com.dalmelio.printing.Printer;
import com.dalmelio.printing.zebra.ZebraPrinter;
import com.dalmelio.ui.base.AbstractBaseActivity;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.TextUtil;
import com.dalmelio.util.ViewUtil;
import com.dalmelio.util.ZebraPrinterSettings;

import java.util.Arrays;
import java.util.Set;

/**
 * Serves as the click listener for its own printer list, registered in onCreateSafely.
 */
public class ZebraBluetoothActivity extends AbstractBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code matched in onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int PERMISSIONS_REQUEST_BLUETOOTH = 1;

    /**
     * Starts true and is recomputed on every onStart; the adapter reads it each time a row's
     * enabled state is queried, so a change takes effect without rebuilding the list.
     */
    private boolean selectionEnabled = true;

    @Override
    protected void onCreateSafely(final Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);
        setContentView(R.layout.activity_zebra_bluetooth);
        ViewUtil.setTitleText(R.string.bluetooth, this);

        final ListView list = findViewById(R.id.printer_list);
        final TextView settings = findViewById(R.id.settings);
        list.setOnItemClickListener(this);
        // Turns any link-like text in the settings label into links; the click listener below
        // opens the system Bluetooth settings so the user can pair a printer.
        Linkify.addLinks(settings, Linkify.ALL);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ZebraBluetoothActivity.this.onClickSettings();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs before selectionEnabled is recomputed, yet setAdapter may fill the list here,
        // because rows read the flag lazily through isEnabled.
        checkBluetoothRuntimePermission();
        // Missing user rules count the same as a free account: selection is disabled.
        selectionEnabled = getApp().getUserRules() != null && !getApp().getUserRules().mIsFree;
        if (!selectionEnabled) {
            showPrintingUpgradeAlert();
        }
    }

    private void showPrintingUpgradeAlert() {
        new AlertDialog.Builder(ZebraBluetoothActivity.this)
                .setTitle(R.string.external_printing_not_available_title)
                .setMessage(R.string.external_printing_not_available_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUpgradePage();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Picks the upgrade path: the in-app upgrade screen when billing is implemented, otherwise a
     * browser page opened with the current user's access token; with neither billing nor a
     * signed-in user, nothing happens.
     */
    private void openUpgradePage() {
        if (Billing.Companion.isImplemented()) {
            fireIntent(UpgradeActivity.class);
        } else if (getApp().getCurrentUser() != null) {
            String url = String.format(
                    "https://manage.billing-app.example/login.php?accesstoken=%s&redirect=../subscription/qbplusfeatures.php",
                    getApp().getCurrentUser().mAccessToken
            );
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    private void checkBluetoothRuntimePermission() {
        // Android 12 (API 31, VERSION_CODES.S) and later gate Bluetooth connections behind
        // BLUETOOTH_CONNECT; earlier versions use the install-time BLUETOOTH permission.
        String bluetoothPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? Manifest.permission.BLUETOOTH_CONNECT
                : Manifest.permission.BLUETOOTH;

        if (ContextCompat.checkSelfPermission(this, bluetoothPermission) != PackageManager.PERMISSION_GRANTED) {
            // Final copy so the anonymous dialog listener below can capture it.
            final String permission = bluetoothPermission;
            // True when the user denied the permission before without choosing never to be asked
            // again; the dialog explains why, and cancelling it closes the screen.
            if (shouldShowRequestPermissionRationale(bluetoothPermission)) {
                new AlertDialog.Builder(ZebraBluetoothActivity.this)
                        .setTitle(R.string.bluetooth_permission_rationale_title)
                        .setMessage(R.string.bluetooth_permission_rationale_message)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishActivity();
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(new String[]{permission}, PERMISSIONS_REQUEST_BLUETOOTH);
                            }
                        })
                        .show();
            } else {
                requestPermissions(
                        new String[]{bluetoothPermission},
                        PERMISSIONS_REQUEST_BLUETOOTH
                );
            }
        } else {
            // Already granted, so the paired devices can be listed right away.
            setAdapter();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_BLUETOOTH:
                // An empty grantResults array means the request was interrupted, and it is handled
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAdapter();
                } else {
                    // On denial no adapter is set, so the list stays empty; the dialog has no
                    // buttons and is dismissed with back or a tap outside it.
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.bluetooth_permission_denied_title)
                            .setMessage(R.string.bluetooth_permission_denied_message)
                            .show();
                }
                break;

            default:
                // No other runtime permissions requested.
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a PrinterAdapter is ever set on this list, so the cast holds; the null check covers
        // a list that has no adapter yet.
        final PrinterAdapter adapter = (PrinterAdapter) parent.getAdapter();
        if (adapter != null) {
            onClickRow(adapter, position);
        }
    }

    private void onClickRow(PrinterAdapter adapter, int position) {
        // getDevice returns null for an out-of-range position, and in that case the tap does
        // nothing.
        BluetoothDevice device = adapter.getDevice(position);
        if (device != null) {
            String mac = device.getAddress();
            String name = device.getName();
            // Port 0 and a last flag of false mark a Bluetooth printer; the wireless screen passes
            // true here and reads it back as mWiFi.
            final ZebraPrinterSettings settings = new ZebraPrinterSettings(mac, name, 0, false);
            Printer printer = ZebraPrinter.newInstance(settings);
            if (printer != null) {
                // The connection check is best-effort: a failure is only logged, and the settings
                // below are saved either way.
                try {
                    printer.verifyConnection();
                    printer.disconnect();
                } catch (Exception e) {
                    DeveloperUtils.err(this, "Unable to verify connection" + e.getMessage());
                }
            } else {
                DeveloperUtils.err(this, "Printer was null");
            }

            // Stored in the same preference the wireless screen reads back with
            // getZebraPrinterSettings.
            AppPreferences.get().setZebraPrinterSettings(settings);
            finishActivity(true);
        }
    }

    private void onClickSettings() {
        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    private void setAdapter() {
        PrinterAdapter adapter = new PrinterAdapter();
        final ListView view = findViewById(R.id.printer_list);
        view.setAdapter(adapter);
    }

    /**
     * Each setAdapter call builds a fresh one, so it holds a snapshot of the paired devices at
     * that moment; a newly paired printer shows up after the next start re-runs the permission
     * check.
     */
    private class PrinterAdapter extends BaseAdapter {
        /**
         * Holds only devices with a non-empty name, in the order the bonded set returned them.
         */
        private final BluetoothDevice[] mDevices;

        public PrinterAdapter() {
            BluetoothDevice[] devices;
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            // A device with no Bluetooth hardware has no default adapter, so the list is empty.
            if (bluetooth == null) {
                devices = new BluetoothDevice[0];
            } else {
                Set<BluetoothDevice> pairedDevices = bluetooth.getBondedDevices();
                int count = pairedDevices.size();
                devices = new BluetoothDevice[0];
                if (count > 0) {
                    // Passing a zero-length array makes toArray allocate one sized to the set;
                    // count is then reread from that array.
                    devices = pairedDevices.toArray(devices);
                    count = devices.length;
                }

                // Compact the named devices to the front of the array
                int index = 0;
                // Example: five bonded devices named A, empty, B, null and C are moved so that
                // slots 0 to 2 hold A, B and C, leaving index at 3; the stale entries past index
                // are dropped below.
                for (int i = 0; i < count; i++) {
                    BluetoothDevice device = devices[i];
                    if (device != null) {
                        String name = device.getName();
                        if (!TextUtil.isEmpty(name)) {
                            devices[index++] = device;
                        }
                    }
                }

                // The array is trimmed whenever some devices are unnamed. In the
                // example above, the length goes from 5 to 3.
                if (index < count) {
                    devices = Arrays.copyOf(devices, index);
                }
            }

            mDevices = devices;
        }

        public BluetoothDevice getDevice(int position) {
            // Returns null instead of throwing for any position outside 0 to getCount() - 1.
            return position >= 0 && position < getCount() ? mDevices[position] : null;
        }

        @Override
        public int getCount() {
            return mDevices.length;
        }

        @Override
        public Object getItem(int position) {
            return getDevice(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, since the device array never changes after construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; the row layout's root must be a TextView
            // for both casts to hold.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) getLayoutInflater().inflate(R.layout.list_item, parent, false);
            }

            BluetoothDevice device = getDevice(position);
            view.setText(device == null ? null : device.getName());

            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled while selectionEnabled is false, so taps on it never reach
            // onItemClick.
            return super.isEnabled(position) && selectionEnabled;
        }
    }
}
