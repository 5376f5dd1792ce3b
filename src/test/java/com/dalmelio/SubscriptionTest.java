package com.dalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.dalmelio.billing.Billing;
import com.dalmelio.data.InvoiceDB;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.SubscriptionActivity;
import com.dalmelio.ui.UpgradeActivity;
import com.dalmelio.ui.manage_account.ManageAccountActivity;
import com.dalmelio.util.Const;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * For a user on the free plan (standin/seed-free.json: at most one document a
 * month), with the Play store stand-in (PlayStore) selling Plus and Business.
 */
@Config(shadows = PlayStore.class)
public class SubscriptionTest extends AppTest {
    private static final String FREE_USER = "free@example.com";
    private static final String FREE_USER_GUID = "F7EE0000-0000-4000-8000-000000000001";

    @Before
    public void freeUserAndStore() throws Exception {
        Class<?> server = ClassLoader.getSystemClassLoader().loadClass("standin.server.StandInServer");
        server.getMethod("seed", Path.class).invoke(null, Paths.get(getClass().getResource("/standin/seed-free.json").toURI()));
        PlayStore.reset();
        PlayStore.sells("plus_monthly", "$9.99");
        PlayStore.sells("biz_monthly", "$29.99");
        // a new process: billing has fetched nothing yet
        Billing.Companion.resetDates();
    }

    private static Driver logIn(Driver driver) {
        return driver.tap("select_login_or_create_account_fragment_login_btn")
                .type("login_fragment_email_et", FREE_USER)
                .type("login_fragment_password_et", PASSWORD)
                .tap("login_fragment_login_btn");
    }

    private static boolean free() {
        return App.get().getCurrentUser().mUserRules.mIsFree;
    }

    private static int visibility(Driver driver, int id) {
        return driver.top().findViewById(id).getVisibility();
    }

    @Test
    public void upgradeBuysAPlanInTheStore() {
        Driver driver = logIn(Driver.launch(null)).tap("manage_account").tap("Upgrade now");
        assertTrue(driver.top() instanceof UpgradeActivity);
        assertEquals("$9.99", driver.text("upgrade_plus_price"));
        assertFalse(driver.find("upgrade_base_btn").isEnabled());

        // the store's answer is unpaid until the test pays: the app says so, the user stays free
        driver.tap("upgrade_plus_btn");
        assertTrue(driver.shown(driver.top().getString(R.string.payment_error)));
        assertTrue(free());
        assertTrue(PlayStore.purchases().isEmpty());

        PlayStore.pays();
        driver.tap("OK").tap("upgrade_plus_btn");
        assertTrue(driver.top() instanceof ManageAccountActivity);
        assertFalse(free());
        assertTrue(PlayStore.purchases().get(0).isAcknowledged());
        assertEquals(View.GONE, visibility(driver, R.id.upgrade));
        assertEquals(View.VISIBLE, visibility(driver, R.id.subscription));
    }

    @Test
    public void freeUserPastDocumentLimitIsAskedToUpgrade() {
        Driver driver = logIn(Driver.launch(null)).tap("new_invoice");
        assertNotEquals(View.VISIBLE, visibility(driver, R.id.upgrade_alert));

        // a document made this month reaches the limit
        Invoice made = new Invoice(Const.InvoiceType.Invoice, null);
        made.setGuid("D0C00000-0000-4000-8000-000000000001");
        made.mDueDay = made.mInvoiceDay;
        assertTrue(InvoiceDB.get().addRecord(made));

        driver.back().tap("Yes").tap("new_invoice");
        assertEquals(View.VISIBLE, visibility(driver, R.id.upgrade_alert));
        driver.tap("upgrade_alert_button");
        assertTrue(driver.top() instanceof UpgradeActivity);
    }

    @Test
    public void subscriptionShowsThePlanAndTheStoresManagePage() {
        PlayStore.subscribe("plus_monthly", FREE_USER_GUID);
        Driver driver = logIn(Driver.launch(null)).tap("manage_account").tap("subscription");
        assertTrue(driver.top() instanceof SubscriptionActivity);
        assertEquals("Plus", driver.text("subscription_solution"));

        TextView link = (TextView) driver.find("subscription_cancel_message");
        Spanned spanned = (Spanned) link.getText();
        spanned.getSpans(0, spanned.length(), URLSpan.class)[0].onClick(link);
        Intent started = shadowOf(driver.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?package=com.dalmelio.nativeapp&sku=plus_monthly",
                started.getDataString());
    }

    @Test
    public void homeKeepsTheServerInStepWithTheStore() {
        // bought in the store, not yet known at the server
        PlayStore.subscribe("plus_monthly", FREE_USER_GUID);
        Driver driver = logIn(Driver.launch(null));
        assertFalse(free());

        // cancelled in the store
        PlayStore.cancelAll();
        logIn(driver.tap("manage_account").tap("Log out"));
        assertTrue(free());
    }
}
