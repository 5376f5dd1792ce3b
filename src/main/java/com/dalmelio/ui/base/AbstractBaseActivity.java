/*
 * Base activity that runs a fixed order of hooks. onCreate injects the services and then calls
 * onCreateSafely; onPostCreate wires the bottom bar and calls onInitSafely once per instance.
 * Results from child screens arrive in onActivityResult, which sorts them by request code into
 * onLoginResult or onGenericResult. The login flags shared by ensureLoggedIn and onActivityResult
 * decide when the login screen is shown and when a login is reported. onDestroy releases the
 * subscriptions, the pending posts and the dialogs.
 */
package com.dalmelio.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalmelio.App;
import com.dalmelio.account.UserManager;
import com.dalmelio.analytics.AnalyticsManager;
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory;
import com.dalmelio.di.Injector;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.MainActivity;
import com.dalmelio.ui.home.HomeActivity;
import com.dalmelio.ui.login.LoginActivity;
import com.dalmelio.util.Const;
import com.dalmelio.util.DialogUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Base of every screen: injects the shared services, starts child screens and reports their
 * results (onGenericResult, onLoginResult), and sends a user who is not logged in to the login
 * screen.
 */
public abstract class AbstractBaseActivity extends AppCompatActivity {

    /**
     * Filled by Injector in onCreate and null before it, so they can first be used in
     * onCreateSafely.
     */
    @Inject protected UserManager userManager;
    @Inject protected ViewModelFactory viewModelFactory;
    @Inject protected AnalyticsManager analyticsManager;

    public final DialogUtil dialogUtil = new DialogUtil();

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Bound to the main looper, so postRunnable work runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * An instance field, so a re-created activity is a new instance and runs onInitSafely again.
     */
    private boolean initialized;
    /**
     * Keeps ensureLoggedIn from reporting onLoginResult(true) more than once.
     */
    private boolean loginReported;
    /**
     * Set when the login screen comes back without a login, and consumed by the next
     * ensureLoggedIn.
     */
    private boolean loginCancelled;
    private boolean returnedFromChildView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before onCreateSafely so that subclasses see the services there.
        Injector.get().inject(this);
        onCreateSafely(savedInstanceState);
    }

    protected void onCreateSafely(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs on every onPostCreate, after onCreateSafely has set the content view, so the bar
        // views can be found.
        prepareBottomBar();
        if (!initialized) {
            initialized = true;
            onInitSafely();
        }
    }

    /** Runs once, after the screen is created. */
    protected void onInitSafely() {
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        // Drops posted runnables so none of them runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        dialogUtil.clearDialogs(this);
        super.onDestroy();
    }

    public App getApp() {
        return App.get();
    }

    public ViewModelFactory getViewModelFactory() {
        return viewModelFactory;
    }

    public boolean isLargeScreen() {
        return getResources().getBoolean(R.bool.is_tablet);
    }

    /** True once a screen started from here has returned. */
    public boolean isReturnedFromChildView() {
        return returnedFromChildView;
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void registerDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void postRunnable(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Alerts the message of the throwable, or the fallback text, then runs onDismiss. */
    public void handleErrors(@Nullable Throwable throwable, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, String fallback) {
        String message = throwable == null ? null : throwable.getMessage();
        // A null or empty message falls back. For example, a throwable whose message is "" shows
        // the fallback text.
        dialogUtil.alert(this, message == null || message.isEmpty() ? fallback : message, onDismiss);
    }

    /** Closes the screen, keeping a result it has set. */
    public void finishActivity() {
        finishActivity(false);
    }

    public void finishActivity(boolean ok) {
        finishActivity(ok, null);
    }

    public void finishActivity(boolean ok, @Nullable Intent data) {
        // When ok is false, setResult is not called here.
        if (ok) {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    public void fireIntent(Class<?> activityClass) {
        fireIntent(new Intent(this, activityClass));
    }

    public void fireIntent(Class<?> activityClass, int requestCode) {
        fireIntent(new Intent(this, activityClass), requestCode);
    }

    public void fireIntent(Intent intent) {
        startActivity(intent);
    }

    public void fireIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** Starts the screen for a result, which comes back through onGenericResult. */
    public void fireGenericIntent(Class<?> activityClass) {
        fireGenericIntent(new Intent(this, activityClass));
    }

    public void fireGenericIntent(@Nullable Intent intent) {
        if (intent != null) {
            // A null intent is ignored.
            startActivityForResult(intent, Const.REQUEST_GENERIC);
        }
    }

    public void fireNewTaskIntent(Intent intent, boolean finishThis) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (finishThis) {
            finish();
        }
    }

    /** Hands the launch mode, and the document made, back to MainActivity. */
    public void fireMainIntent(Const.MainLaunchMode mode, @Nullable String invoiceGuid, @Nullable Const.InvoiceType type) {
        // The mode travels as its ordinal, so reordering MainLaunchMode changes what the receiver
        // reads. CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and closes the screens
        // above it.
        Intent intent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("MainLaunchMode", mode.ordinal());
        if (invoiceGuid != null && type != null) {
            // Both extras are sent only when both values are present. The type is sent as ordinal
            // plus one, so the first constant sends 1.
            intent.putExtra("InvoiceGUID", invoiceGuid).putExtra("InvoiceTypeId", type.ordinal() + 1);
        }
        startActivity(intent);
    }

    /**
     * True when a user is logged in. Otherwise starts the login screen, except on the first check
     * after the user left it, so that screen is not forced on them again.
     */
    public boolean ensureLoggedIn() {
        if (getApp().isLoggedIn()) {
            // For example, on the first call with a user logged in, onLoginResult(true) runs;
            // later calls only return true.
            if (!loginReported) {
                loginReported = true;
                onLoginResult(true);
            }
            return true;
        }
        // Right after a cancelled login this call returns false without the login screen, and the
        // next call starts the login screen again.
        if (loginCancelled) {
            loginCancelled = false;
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), Const.REQUEST_LOGIN);
        }
        return false;
    }

    public void ensureLoggedInAndStartActivity(Class<?> activityClass, @Nullable String guid) {
        if (ensureLoggedIn()) {
            Intent intent = new Intent(this, activityClass);
            if (guid != null) {
                intent.putExtra("InvoiceGUID", guid);
            }
            // The result of the started screen comes back through onGenericResult.
            fireGenericIntent(intent);
        }
    }

    protected void onLoginResult(boolean loggedIn) {
    }

    protected void onGenericResult(boolean ok, @Nullable Intent data) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for every request code, not only for the two handled here.
        returnedFromChildView = true;
        if (requestCode == Const.REQUEST_LOGIN) {
            // RESULT_OK alone is not enough: the app must also report a user who is logged in.
            boolean ok = resultCode == RESULT_OK && getApp().isLoggedIn();
            // After a successful login, ensureLoggedIn does not report it a second time.
            loginReported = ok;
            loginCancelled = !ok;
            onLoginResult(ok);
        } else if (requestCode == Const.REQUEST_GENERIC) {
            onGenericResult(resultCode == RESULT_OK, data);
        }
    }

    protected void onHomeClick() {
        startActivity(new Intent(this, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    /** The bar's home button leads home, its back button goes back. */
    protected void prepareBottomBar() {
        // Either view may be absent from a layout, so each listener is set only when its view is
        // found.
        View home = findViewById(androidx.appcompat.R.id.home);
        if (home != null) {
            home.setOnClickListener(v -> onHomeClick());
        }
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
    }
}
