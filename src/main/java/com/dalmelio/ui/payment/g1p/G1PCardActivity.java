/*
 * Drives a card payment through an external card reader. Once the runtime permissions are granted,
 * it injects the reader wrapper g1p from a "G1P" scope in the service tree, initialises it, and
 * then scans for a device. As the DeviceCallback, the activity answers lookup, connection and
 * disconnection by updating the prompt, icon and status view. Each connection starts a payment for
 * the amount in the intent. The payment callbacks open the signature screen, restart the payment
 * after recoverable events while the reader stays connected, or finish with the transaction id.
 * Init errors retry after a delay, and onDestroy cancels that retry and tears down the wrapper and
 * its scope.
 */
package com.dalmelio.ui.payment.g1p;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;
import com.dalmelio.api.model.Amount;
import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.di.Injector;
import com.dalmelio.di.component.AppComponent;
import com.dalmelio.nativeapp.R;
import com.dalmelio.payment.g1p.DaggerG1PComponent;
import com.dalmelio.payment.g1p.DeviceCallback;
import com.dalmelio.payment.g1p.G1PComponent;
import com.dalmelio.payment.g1p.G1PDeviceRequest;
import com.dalmelio.payment.g1p.G1PWrapper;
import com.dalmelio.payment.g1p.InitCallback;
import com.dalmelio.payment.g1p.PaymentCallback;
import com.dalmelio.payment.g1p.PaymentEvent;
import com.dalmelio.ui.base.AbstractBaseActivity;
import com.dalmelio.ui.widget.StatusView;
import com.dalmelio.util.Const;
import com.dalmelio.util.ViewUtil;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.common.enums.CoreError;
import com.zhuinden.servicetree.ServiceTree;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class G1PCardActivity extends AbstractBaseActivity implements DeviceCallback {
    /**
     * Milliseconds between a failed g1p.init and the next initG1P attempt.
     */
    private static final int SETTINGS_TIMEOUT_DELAY = 5000;
    private static final int RC_SIGNATURE = Const.REQUEST_SIGNATURE;
    private static final int RC_MANUAL = Const.REQUEST_G1P_MANUAL;

    @BindView(R.id.cardreader_status) StatusView cardreaderStatus;
    @BindView(R.id.subheader_container) View subheaderContainer;
    @BindView(R.id.prompt) TextView prompt;
    @BindView(R.id.icon_credit_card) ImageView creditCardIcon;
    @BindView(R.id.device_choice_view) G1PDeviceChoiceView deviceChoiceView;
    @BindView(R.id.device_container) LinearLayout deviceContainer;
    @BindView(R.id.connected_device_id)TextView connectedDeviceIdView;

    /**
     * Posts the init retries on the main thread; onDestroy removes every pending one so that no
     * retry runs after the activity is gone.
     */
    private Handler initTimeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts onNoDeviceFound calls since creation and is never reset here, so once it passes 2 the
     * slow-lookup status shows on every further miss.
     */
    private int retryals = 0;
    /**
     * Kept so onDestroy can remove the "G1P" node; it stays null if initG1P never ran, for example
     * while the permission request is still open.
     */
    private ServiceTree serviceTree;

    /**
     * g1p and preferences stay null until createScopeAndInject runs, so every use of them depends
     * on initG1P having started.
     */
    @Inject
    G1PWrapper g1p;
    @Inject
    AppPreferences preferences;

    // filled in from the intent extras by Dart
    String invoiceGuid;
    String amount;

    /**
     * @see AbstractBaseActivity#onCreateSafely(Bundle)
     */
    @Override
    protected void onCreateSafely(final Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);

        setContentView(R.layout.activity_g1p_swipe);
        // Views must be bound before anything below touches them, and Dart.inject throws if the
        // InvoiceGUID or Amount extra is missing.
        ButterKnife.bind(this);
        Dart.inject(this);

        ViewUtil.setTitleText(R.string.g1p_title, this);
        // The connected-device row stays hidden until onDeviceConnected reports a Bluetooth
        // reader.
        deviceContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Initialisation waits for the permission answer when anything is missing; otherwise the
        // reader is set up right away.
        ArrayList<String> permissions = checkPermissions();
        cardreaderStatus.hideImmediately();

        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), Const.REQUEST_PERMISSIONS);
        }
        else {
            initG1P();
        }
    }

    @NonNull
    private ArrayList<String> checkPermissions() {
        // Collects only the permissions not yet granted, always in the order location, audio,
        // storage; an empty list means nothing needs to be requested.
        int coarseLocationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int audioPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);
        int externalStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ArrayList<String> permissions = new ArrayList<>();

        if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (audioPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        return permissions;
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == Const.REQUEST_PERMISSIONS) {
            // initG1P runs when every requested permission was granted. An empty result array,
            // as on a cancelled request, shows the alert instead. Above S_V2,
            // WRITE_EXTERNAL_STORAGE no longer applies and is never granted, so it is not needed.
            boolean allGranted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                        && !(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])
                        && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.S_V2)) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                initG1P();
            }
            else {
                // Nothing on this path calls initG1P, so the reader is not set up after a denial.
                dialogUtil.alert(this, "All the permissions are necessary. The application may not work properly.");
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == RC_SIGNATURE) {
            // The signature is submitted only when the signature screen returned OK and the
            // wrapper holds a pending signature that reports ready. Any other outcome cancels the
            // transaction and starts a new device lookup.
            if (resultCode == RESULT_OK && g1p.getPendingSignature() != null && g1p.getPendingSignature().isReady()) {
                g1p.submitPendingSignature();
            }
            else {
                cardreaderStatus.showError(getString(R.string.g1p_no_signature));
                dialogUtil.hideProgressDialog();
                g1p.cancelTransaction();
                startLookup();
            }
        }
        else if (requestCode == RC_MANUAL) {
            // RESULT_REFRESH_NEEDED is passed on unchanged to this activity's caller. Any other
            // result keeps this screen open.
            if (resultCode == Const.RESULT_REFRESH_NEEDED) { // pass the manual entry result on
                setResult(Const.RESULT_REFRESH_NEEDED);
                finish();
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onGenericResult(boolean isApiResponse, Intent returnIntent) {
        // After the base handling, the screen always closes, and isApiResponse is passed on to
        // finishActivity.
        super.onGenericResult(isApiResponse, returnIntent);

        finishActivity(isApiResponse);
    }

    private void initG1P() {
        // Re-injection runs on every call, including each delayed retry, so g1p always comes from
        // the current "G1P" scope before init.
        createScopeAndInject();
        prompt.setVisibility(View.VISIBLE);
        prompt.setText(R.string.g1p_retrieving_settings);
        // On init success, scanning starts. A device-choice request shows the picker. A Bluetooth
        // error only reports the failure, while any other error also schedules a retry.
        g1p.init(new InitCallback() {
            @Override
            public void onInit() {
                startLookup();
            }

            @Override
            public void onSelectBTDevice(List<BluetoothDevice> devices) {
                // The clicked row position goes straight to selectBTDevice, so the list order must
                // match the device list the wrapper offered.
                deviceChoiceView.setDeviceList(devices);
                deviceChoiceView.setOnItemSelectListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        g1p.selectBTDevice(position);
                        deviceChoiceView.setVisibility(View.GONE);
                    }
                });
                deviceChoiceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBTConnectionError() {
                // Unlike onError, this schedules no retry; it only reports the failure and hides
                // the picker.
                cardreaderStatus.showError(getString(R.string.g1p_error_bt_error));
                deviceChoiceView.setVisibility(View.GONE);
            }

            @Override
            public void onError(final CoreError coreError) {
                String errorText;
                // Related core errors share one message. Any code not listed falls to default and
                // gets an empty detail inside g1p_status_error.
                switch (coreError) {
                    case SETTINGS_MISSING:
                        errorText = getString(R.string.g1p_settings_missing);
                        break;
                    case INCORRECT_SETTINGS:
                    case INCORRECT_SETTINGS_SECRET:
                    case INCORRECT_SETTINGS_TERMINAL:
                    case ERROR_INVALID_API_KEY:
                        errorText = getString(R.string.g1p_incorrect_settings);
                        break;
                    case ERROR_DIGEST_MISMATCH:
                        errorText = getString(R.string.g1p_digest_mismatch);
                        break;
                    case ERROR_SERVER:
                        errorText = getString(R.string.payment_error_sever);
                        break;
                    case ERROR_GENERAL_COUNTRY_UNKNOWN:
                        errorText = getString(R.string.g1p_country_not_known);
                        break;
                    case VALIDATION_ERROR:
                    case VALIDATION_LIMIT_REACHED:
                        errorText = getString(R.string.g1p_error_validation);
                        break;
                    case ERROR_NETWORK:
                    case ERROR_CONNECTION:
                        errorText = getString(R.string.g1p_error_network);
                        break;
                    case ERROR_INVALID_TRACK_DATA:
                        errorText = getString(R.string.g1p_error_track_data_invalid);
                        break;
                    case ERROR_GENERAL:
                    case ERROR_UNKNOWN:
                        errorText = getString(R.string.g1p_error_unknown);
                        break;
                    default:
                        errorText = "";
                }

                dialogUtil.hideProgressDialog();
                // Every init error, whatever its code, shows the message and schedules initG1P
                // again 5000 ms later, and each further error schedules another.
                cardreaderStatus.showError(getString(R.string.g1p_status_error, errorText));

                // retry after delay
                initTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initG1P();
                    }
                }, SETTINGS_TIMEOUT_DELAY);
            }
        });
    }

    private void createScopeAndInject()
    {
        G1PComponent component;
        // If a "G1P" node already exists, its bound component is reused, so repeated calls share
        // it. Otherwise a new root node is created, and the component it returns for
        // DAGGER_COMPONENT is cast to AppComponent. That AppComponent builds a G1PComponent, which
        // is then bound to the node under the same key.
        serviceTree = Injector.get().serviceTree();
        if (serviceTree.hasNodeWithKey("G1P"))
        {
            component = (G1PComponent) serviceTree.getNode("G1P").getService("DAGGER_COMPONENT");
        }
        else
        {
            ServiceTree.Node scope = serviceTree.createRootNode("G1P");
            AppComponent appComponent = (AppComponent) scope.getService("DAGGER_COMPONENT");
            component = DaggerG1PComponent.builder().appComponent(appComponent).build();
            scope.bindService("DAGGER_COMPONENT", component);
        }

        // Sets g1p and preferences, plus the base-activity fields, on this instance.
        component.inject(this);
    }

    private void startLookup() {
        // This activity is the DeviceCallback, so lookup results arrive in the onDevice and
        // onNoDeviceFound methods below.
        g1p.startScanningForDevices(this);
    }

    @OnClick(R.id.g1p_pay_manually)
    void onPayManuallyClicked() {
        // enter manually
        Intent intent = new Intent(this, G1PManualEntryActivity.class);
        // Uses the same keys that Dart reads here, so manual entry receives the invoice and amount
        // this screen was given.
        intent.putExtra("InvoiceGUID", invoiceGuid);
        intent.putExtra("Amount", amount);

        fireIntent(intent, RC_MANUAL);
    }

    @Override
    public void onDeviceLookupStarted(final G1PDeviceRequest deviceRequest) {
        deviceContainer.setVisibility(View.GONE);
        subheaderContainer.setVisibility(View.VISIBLE);

        creditCardIcon.setImageResource(R.drawable.icon_credit_card_lookup);
        // Only the two Bluetooth request types change the prompt; any other keeps its previous
        // text.
        switch (deviceRequest) {
            case BBPOS_BLUETOOTH:
                prompt.setText(R.string.g1p_lookup_started);
                break;
            case BBPOS_BLUETOOTH_PREFERRED:
                prompt.setText(R.string.g1p_preferred_lookup_started);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectingToDevice() {
        prompt.setText(R.string.g1p_preferred_lookup_started);
    }

    @Override
    public void onDeviceConnected(final G1PDeviceRequest deviceRequest) {
        cardreaderStatus.hideWithAnimation();
        prompt.setVisibility(View.VISIBLE);
        subheaderContainer.setVisibility(View.GONE);

        creditCardIcon.setImageResource(R.drawable.icon_credit_card_swipe);
        prompt.setText(R.string.g1p_swipe_card);
        // The device id row is shown only for the Bluetooth request types, filled with the last
        // selected Bluetooth device id.
        if (deviceRequest == G1PDeviceRequest.BBPOS_BLUETOOTH_PREFERRED
            || deviceRequest == G1PDeviceRequest.BBPOS_BLUETOOTH) {
            deviceContainer.setVisibility(View.VISIBLE);
            connectedDeviceIdView.setText(g1p.getLastSelectedBTDeviceId());
        }
        else {
            deviceContainer.setVisibility(View.GONE);
        }

        // Every connection immediately starts a new payment.
        startPayment();
    }

    @OnClick(R.id.btnDisconnect)
    public void onDisconnectClicked() {
        // Both saved reader values are cleared before the new lookup starts.
        preferences.setG1PBluetoothDeviceId(null);
        preferences.setG1PBluetoothDeviceAddress(null);
        startLookup();
    }

    private void startPayment() {
        // Falls back to zero when the Amount extra is missing, empty, or not parsed by
        // Amount.fromString; with no extra, for example, the string "0" is passed to
        // g1p.startPayment.
        BigDecimal amount = BigDecimal.ZERO;
        String amountString = getIntent().getStringExtra("Amount");
        if (amountString != null && amountString.length() > 0) {
            Amount requestedAmount= Amount.fromString(amountString);
            if (requestedAmount != null) {
                amount = new BigDecimal(requestedAmount.getAmount());
            }
        }

        // Each restart below calls startPayment again, which reads the amount anew and registers a
        // fresh callback, and only while g1p.isConnected() is true.
        g1p.startPayment(amount.toString(), new PaymentCallback() {
            @Override
            public void onPaymentProcessingStarted() {
                cardreaderStatus.hideWithAnimation();
                dialogUtil.showProgressDialog(G1PCardActivity.this, R.string.processing_payment);
            }

            @Override
            public void onRequestedSignature(final CoreSignature coreSignature) {
                Class activityClazz;

                // Small screens get the landscape-only signature activity; either result returns
                // through RC_SIGNATURE in onActivityResult.
                boolean isLargeScreen = getResources().getBoolean(R.bool.large_screen);
                if (isLargeScreen) {
                    activityClazz = G1PSignatureActivity.class;
                }
                else {
                    activityClazz = G1PSignatureActivity_LandscapeOnly.class;
                }

                Intent intent = new Intent(G1PCardActivity.this, activityClazz);
                fireIntent(intent, RC_SIGNATURE);
            }

            @Override
            public void onPaymentComplete(final String transactionId) {
                dialogUtil.hideProgressDialog();

                Intent intent = new Intent();
                // The caller reads the transaction id from the TransactionId extra of a RESULT_OK
                // result.
                intent.putExtra("TransactionId", transactionId);

                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onPaymentDeclined() {
                dialogUtil.hideProgressDialog();
                cardreaderStatus.showError(getString(R.string.g1p_error_declined));
                if (g1p.isConnected()) {
                    startPayment();
                }
            }

            @Override
            public void onPaymentEvent(final PaymentEvent paymentEvent) {
                // The progress dialog is hidden for every event, before the switch.
                dialogUtil.hideProgressDialog();
                switch (paymentEvent) {
                    // Device busy, card removed, terminated transaction and failed swipe restart
                    // the payment while the reader is connected; the other listed events only
                    // update the prompt or status, and unlisted events do nothing.
                    case DEVICE_BUSY:
                        if (g1p.isConnected()) {
                            startPayment();
                        }
                        break;
                    case CARD_REMOVED:
                    case TRANSACTION_TERMINATED:
                        cardreaderStatus.showError(getString(R.string.g1p_card_removed));
                        if (g1p.isConnected()) {
                            startPayment();
                        }
                        break;
                    case SWIPE_AGAIN:
                        cardreaderStatus.hideWithAnimation();
                        prompt.setText(R.string.g1p_swipe_again);
                        break;
                    case PIN_REQUIRED:
                        cardreaderStatus.showError(getString(R.string.g1p_error_pin_required));
                        break;
                    case INVALID_PIN:
                        cardreaderStatus.showError(getString(R.string.g1p_error_invalid_pin));
                        break;
                    case INVALID_PIN_LAST_ATTEMPT:
                        cardreaderStatus.showError(getString(R.string.g1p_error_invalid_pin_last_attempt));
                        break;
                    case CARD_REQUIRES_CHIP_READ:
                        cardreaderStatus.showError(getString(R.string.g1p_needs_chip));
                        break;
                    case INVALID_CARD:
                        cardreaderStatus.showError(getString(R.string.g1p_error_invalid_card));
                        break;
                    case CALL_BANK:
                        cardreaderStatus.showError(getString(R.string.g1p_error_call_bank));
                        break;
                    case SWIPE_FAILED:
                        cardreaderStatus.showError(getString(R.string.g1p_error_swipe_failed));
                        if (g1p.isConnected()) {
                            startPayment();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPaymentError(final CoreError coreError) {
                dialogUtil.hideProgressDialog();
                // Passes the CoreError ordinal, which payment_error does not show. Like the
                // decline path, this restarts payment only while the reader stays connected.
                cardreaderStatus.showError(getString(R.string.payment_error, coreError.ordinal()));
                if (g1p.isConnected()) {
                    startPayment();
                }
            }
        });
    }

    @Override
    public void onDeviceDisconnected() {
        // This method starts no lookup itself; it resets the prompt, hides the device row and
        // reports the disconnection.
        prompt.setText(R.string.g1p_lookup_started);
        deviceContainer.setVisibility(View.GONE);

        dialogUtil.hideProgressDialog();
        cardreaderStatus.showError(getString(R.string.g1p_disconnected));
    }

    @Override
    public void onNoDeviceFound() {
        // For example, the third miss makes retryals 3, which passes takesTooLong; the lookup
        // restarts after every miss either way.
        retryals++;

        if (takesTooLong()) {
            cardreaderStatus.showStatus(getString(R.string.g1p_status_takes_too_long));
        }

        startLookup();
    }

    private boolean takesTooLong() {
        return retryals > 2;
    }

    @Override
    protected void onDestroy()
    {
        // The listener and pending init retries are cleared before the wrapper is cleaned up, so
        // no delayed initG1P runs against a nulled g1p.
        deviceChoiceView.setOnItemSelectListener(null);
        if (initTimeoutHandler != null) {
            initTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (g1p != null) {
            g1p.cleanup();
            g1p = null;
        }
        if (serviceTree != null) {
            // Removing the node means the next instance builds a new G1PComponent in
            // createScopeAndInject instead of reusing this one.
            serviceTree.getNode("G1P").removeNodeAndChildren();
        }
        super.onDestroy();
    }
}
