/*
 * Edit screen for a network Zebra printer's address, port and model, which it saves as the Zebra
 * printer settings with the WiFi flag set. The fields are pre-filled only when the stored settings
 * are already a WiFi printer, so a saved Bluetooth printer leaves them blank. Saving needs a
 * non-empty address and model and a port that is not negative. The test button builds settings
 * from the current fields and checks the connection on a background thread without saving
 * anything.
 */
package com.dalmelio.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.nativeapp.R;
import com.dalmelio.printing.Printer;
import com.dalmelio.printing.PrintingException;
import com.dalmelio.printing.zebra.ZebraPrinter;
import com.dalmelio.ui.base.AbstractEditActivity;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.TextUtil;
import com.dalmelio.util.ViewUtil;
import com.dalmelio.util.ZebraPrinterSettings;

@Deprecated
public class ZebraWirelessActivity extends AbstractEditActivity {

    @Override
    protected void onCreateSafely(final Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);
        setContentView(R.layout.activity_zebra_wireless);
        ViewUtil.setTitleText(R.string.wireless, this);

        final ZebraPrinterSettings settings = AppPreferences.get().getZebraPrinterSettings();
        // Bluetooth settings live in the same preference, so mWiFi tells the two kinds apart.
        if (settings != null && settings.mWiFi) {
            ViewUtil.setViewText(R.id.ip_address, settings.mAddress, this);
            ViewUtil.setViewText(R.id.port_number, String.valueOf(settings.mPort), this);
            ViewUtil.setViewText(R.id.model_number, settings.mName, this);
        }

        findViewById(R.id.button_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ZebraWirelessActivity.this.onClickTest();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a free user sees the upgrade prompt again each time the screen
        // returns to the foreground.
        if (getApp().getUserRules().mIsFree) {
            new AlertDialog.Builder(ZebraWirelessActivity.this)
                    .setTitle(R.string.external_printing_not_available_title)
                    .setMessage(R.string.external_printing_not_available_message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fireIntent(UpgradeActivity.class);
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onSaveClick() {
        final String ip = ViewUtil.getViewText(R.id.ip_address, this);
        final String model = ViewUtil.getViewText(R.id.model_number, this);
        if (TextUtil.isEmpty(ip) || TextUtil.isEmpty(model)) {
            return;
        }

        // A parsed negative value such as "-1" blocks the save.
        final int port = getPort();
        if (port < 0) {
            return;
        }

        // True marks the settings as WiFi, which lets this screen pre-fill them next time.
        final ZebraPrinterSettings settings = new ZebraPrinterSettings(ip, model, port, true);
        AppPreferences.get().setZebraPrinterSettings(settings);

        finishActivity(true);
    }

    private int getPort() {
        final String portStr = ViewUtil.getViewText(R.id.port_number, this);
        try {
            // Example: "9100" gives 9100, while "abc" or an empty field gives 0, which still
            // passes the save check.
            return Integer.parseInt(portStr);
        } catch (NumberFormatException e) {
            // An empty or non-numeric port falls back to 0.
            return 0;
        }
    }

    private void onClickTest() {
        // Built from the fields as they stand, unsaved, using the same port fallback as save.
        final ZebraPrinterSettings settings = new ZebraPrinterSettings(
                ViewUtil.getViewText(R.id.ip_address, this), ViewUtil.getViewText(R.id.model_number, this), getPort(), true);
        // The network is not touched on the UI thread; the printer prints its test label.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Printer printer = ZebraPrinter.newInstance(settings);
                try {
                    // A null printer is folded into the PrintingException path, so both failures
                    // are logged the same way.
                    if (printer == null) {
                        throw new PrintingException("Printer was null");
                    }
                    printer.verifyConnection();
                    printer.disconnect();
                } catch (PrintingException e) {
                    // Only logged; the user sees no result from the test.
                    DeveloperUtils.err(ZebraWirelessActivity.class, "Unable to verify connection" + e.getMessage());
                }
            }
        }).start();
    }
}
