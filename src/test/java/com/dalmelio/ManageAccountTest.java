package com.dalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.dalmelio.ui.JobsSettingsActivity;
import com.dalmelio.ui.ReportActivity;
import com.dalmelio.ui.SupportActivity;
import com.dalmelio.ui.manage_account.ManageAccountActivity;
import com.dalmelio.ui.user.ChangePasswordActivity;
import com.dalmelio.ui.user.MyProfileActivity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The manage account hub and what it opens, for the seeded paid user. */
public class ManageAccountTest extends AppTest {

    /**
     * Logs in through the shared helper and opens the manage account hub.
     */
    private Driver manageAccount() {
        return loggedIn().tap("manage_account");
    }

    @Test
    public void hubShowsTheUsersSettings() {
        Driver driver = manageAccount();
        assertTrue(driver.top() instanceof ManageAccountActivity);
        // a taxable company, payments not yet set up, a paid plan
        assertEquals(View.VISIBLE, driver.find("tax_rates").getVisibility());
        assertEquals(View.VISIBLE, driver.find("accept_payments").getVisibility());
        // The upgrade entry is hidden for a paid plan. It is looked up by resource id on the top
        // activity.
        assertEquals(View.GONE, driver.top().findViewById(com.dalmelio.nativeapp.R.id.upgrade).getVisibility());
        driver.tap("My profile");
        assertTrue(driver.top() instanceof MyProfileActivity);
    }

    @Test
    public void editProfileSavesAtServer() {
        Driver driver = manageAccount().tap("My profile");
        assertEquals("Demo Company", driver.text("company_name"));

        // a phone needs at least 7 digits
        driver.type("first_name", "Dora").type("mobile_phone", "555-12").tap("action");
        assertEquals("Enter a phone number with at least 7 digits.", driver.text("message"));
        driver.tap("OK");

        // A ten-digit phone passes, so this save goes through along with the company and address
        // fields.
        driver.type("mobile_phone", "512-555-0177").type("company_name", "Dora's Dairy")
                .type("city", "Round Rock").type("postal_code", "78664").tap("action");
        // A successful save returns to the hub and updates the App's current user and company in
        // memory.
        assertTrue(driver.top() instanceof ManageAccountActivity);
        assertEquals("Dora", App.get().getCurrentUser().mFirstName);
        assertEquals("512-555-0177", App.get().getCurrentUser().mCellPhone);
        assertEquals("Dora's Dairy", App.get().getCompany().mCompanyName);
        driver.tap("My profile");
        // Reopening the profile shows the saved city and postal code.
        assertEquals("Round Rock", driver.text("city"));
        assertEquals("78664", driver.text("postal_code"));
    }

    @Test
    public void changePasswordNeedsTheCurrentOne() {
        Driver driver = manageAccount().tap("Change password")
                .type("change_password_current_password_et", "wrong00")
                .type("change_password_new_password_et", "newpass2")
                .type("change_password_confirm_new_password_et", "newpass2")
                .tap("action");
        assertTrue(driver.top() instanceof ChangePasswordActivity);
        // The message is passed as the assert text, so a failure shows what was actually
        // displayed.
        assertTrue(driver.text("message"), driver.text("message").contains("Current password is incorrect."));

        // Only the current password is retyped. The new and confirm fields keep their earlier
        // values.
        driver.tap("OK").type("change_password_current_password_et", PASSWORD).tap("action");
        // logged in again with the new password
        assertTrue(driver.top() instanceof ManageAccountActivity);
        assertTrue(App.get().isLoggedIn());
    }

    @Test
    public void reportsAndHelpPagesOpenTheirAddresses() throws Exception {
        Driver driver = loggedIn().tap("reports");
        assertTrue(driver.top() instanceof ReportActivity);
        // The access token is URL-encoded as UTF-8 because the report address carries it as a
        // query parameter.
        String token = URLEncoder.encode(App.get().getAccessToken(), StandardCharsets.UTF_8.name());
        assertEquals("https://manage.example/login.php?redirect=reports.php&accesstoken=" + token,
                shadowOf((WebView) driver.find("web")).getLastLoadedUrl());

        // Back returns to home, from where the hub opens the support page.
        driver.back().tap("manage_account").tap("Help and support");
        assertTrue(driver.top() instanceof SupportActivity);
        assertEquals("https://helpdesk.example/", shadowOf((WebView) driver.find("web")).getLastLoadedUrl());
    }

    @Test
    public void jobsSettingTurnsJobsOff() {
        Driver driver = manageAccount().tap("Jobs");
        assertTrue(driver.top() instanceof JobsSettingsActivity);
        // The seeded company starts with jobs on, and one tap on the switch saves and returns to
        // the hub.
        assertTrue(App.get().getCompany().mUsesJobs);
        driver.tap("jobs_switch");
        assertTrue(driver.top() instanceof ManageAccountActivity);
        assertFalse(App.get().getCompany().mUsesJobs);
    }

    @Test
    public void jobsSettingStaysWhenSavingFails() throws Exception {
        Driver driver = manageAccount().tap("Jobs");
        // the server starts afresh, so it no longer knows this session's access token
        StandIn.start();
        // The restarted server rejects the old token, so this save fails.
        driver.tap("jobs_switch");
        assertTrue(driver.text("message").startsWith("Saving failed."));
        // After the failed save the company keeps jobs on.
        assertTrue(App.get().getCompany().mUsesJobs);
    }
}
