/*
 * Tests of staying logged in, the Home menu without a login, reloading taxes and terms from the
 * server, and logging out, each started through Driver against a freshly seeded server. The
 * stored-token test imitates a later process start by rewriting App's private fields with
 * reflection, so it depends on those field names existing in App.
 */
package com.dalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalmelio.data.TaxDB;
import com.dalmelio.data.TermsDB;
import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.ui.home.HomeActivity;
import com.dalmelio.ui.login.LoginActivity;

import java.lang.reflect.Field;

import org.junit.Test;

/** Stay logged in, home menu, sync with the server, log out. */
public class AccountTest extends AppTest {

    @Test
    public void nextStartLogsInWithStoredToken() throws Exception {
        loggedIn();
        // the next start is a new process: App.onCreate reads the stored user, no login is fresh
        set("freshLogin", false);
        set("mCurrentUser", AppPreferences.get().getCurrentUser());
        // With freshLogin cleared and only the stored user set, App must report no login here, so
        // the Home screen after the relaunch has to come from the launch reading the stored data.
        assertFalse(App.get().isLoggedIn());

        Driver driver = Driver.launch(null);
        assertTrue(driver.top() instanceof HomeActivity);
        assertTrue(App.get().isLoggedIn());
        assertEquals(View.VISIBLE, driver.find("estimates").getVisibility());
    }

    /**
     * Writes a private field of the running App by name; getDeclaredField throws
     * NoSuchFieldException if the field is renamed, which fails the test.
     */
    private static void set(String field, Object value) throws Exception {
        Field f = App.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(App.get(), value);
    }

    @Test
    public void homeOffersLoginWhenLoginIsLeft() {
        // back() leaves the first screen without logging in, which lands on Home.
        Driver driver = Driver.launch(null).back();
        assertTrue(driver.top() instanceof HomeActivity);
        // Without a login the estimates entry is hidden.
        assertEquals(View.GONE, driver.find("invoices").getRootView()
                .findViewById(com.dalmelio.nativeapp.R.id.estimates).getVisibility());
        driver.tap("login");
        assertTrue(driver.top() instanceof LoginActivity);
    }

    @Test
    public void refreshFromCloudReloadsTaxesAndTerms() {
        Driver driver = loggedIn();
        // Both tables are emptied first, so the rate and the term asserted below can only come
        // from the refresh.
        TaxDB.get().dropAll();
        TermsDB.get().dropAll();
        driver.tap("refresh_from_cloud");
        assertTrue(driver.top() instanceof HomeActivity);
        // 8.25 is the TX rate the seeded server returns; the delta allows for double rounding.
        assertEquals(8.25, TaxDB.get().getRecordForCode("TX").mRate, 0.0001);
        assertNotNull(TermsDB.get().getRecordForCode("NET30"));
    }

    @Test
    public void logOutShowsLoginScreen() {
        Driver driver = loggedIn().tap("manage_account").tap("Log out");
        assertTrue(driver.top() instanceof LoginActivity);
        assertNotNull(driver.find("select_login_or_create_account_fragment_login_btn"));
        assertFalse(App.get().isLoggedIn());
        // Logging out also clears the stored access token and deletes the local database file.
        assertNull(AppPreferences.get().getAccessToken());
        assertFalse(App.get().getDatabasePath("DalmeLio.db").exists());
    }
}
