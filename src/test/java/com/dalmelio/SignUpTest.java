/*
 * Drives the app from launch through the password-reset, sign-up and first-invoice screens the way
 * a user would, checking the dialogs it shows, the logged-in state and what it stores afterwards.
 * Each test starts with its own Driver.launch(null) and chains taps and typing on the returned
 * driver. signUpToCurrency is shared by two tests: it leaves the driver on the currency step, and
 * each test goes on from there. A failed step shows a dialog that must be closed with OK before
 * the next field is typed.
 */
package com.dalmelio;

import static com.dalmelio.DocumentTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import com.dalmelio.api.model.Company;
import com.dalmelio.data.TaxDB;
import com.dalmelio.ui.home.HomeActivity;
import com.dalmelio.ui.invoice.AddInvoiceActivity;
import com.dalmelio.ui.onboarding.OnBoardingActivity;

import org.junit.Test;

/** Reset a password, sign up through onboarding, first-invoice company setup. */
public class SignUpTest extends AppTest {

    @Test
    public void resetPassword() {
        // The reset is first tried with an address no account uses, so the failure dialog must
        // come before the success message.
        Driver driver = Driver.launch(null)
                .tap("select_login_or_create_account_fragment_login_btn")
                .type("login_fragment_email_et", "nobody@example.com")
                .tap("login_fragment_forgot_password_btn")
                .tap("fragment_forgot_password_reset_btn");
        assertNotNull(driver.find("Saving failed.\nNo account uses that email address."));
        // After OK, the address is retyped on the forgot-password screen itself, using the account
        // the tests already have.
        driver.tap("OK")
                .type("fragment_forgot_password_email_et", EMAIL)
                .tap("fragment_forgot_password_reset_btn");
        assertNotNull(driver.find("Check your e-mail for a link to reset your password."));
    }

    /** From the start, a look at the login screen, then sign-up up to the currency step. */
    private Driver signUpToCurrency(String email) {
        // Login is opened and left with back, and the next tap is on the create-account button, so
        // back must return to the first screen.
        return Driver.launch(null)
                .tap("select_login_or_create_account_fragment_login_btn")
                .back()
                .tap("select_login_or_create_account_fragment_account_btn")
                .type("onboarding_sign_up_first_name_et", "Ann")
                .type("onboarding_sign_up_last_name_et", "Lee")
                .type("onboarding_sign_up_email_et", email)
                .type("onboarding_sign_up_password_et", "secret2")
                .tap("onboarding_sign_up_done_btn")
                .type("onboarding_add_company_business_name_et", "Lee Plumbing")
                .type("onboarding_add_company_phone_et", "512-555-0199")
                .tap("onboarding_add_company_done_btn");
    }

    @Test
    public void signUpThroughOnboarding() {
        Driver driver = signUpToCurrency("ann@example.com");
        // Germany under EUR, then GBP, which has one country and so no country picker
        Spinner currency = (Spinner) driver.find("onboarding_select_currency_and_date_format_currency_spinner");
        // Selections are by position, so these indexes follow the spinner's order of currencies.
        currency.setSelection(1);
        select(driver, "onboarding_select_currency_and_date_format_country_spinner", "Germany");
        // Changing the currency after Germany was picked must drop that country: the GB asserted
        // below comes only from this later choice.
        currency.setSelection(2);
        // Lets the spinner's selection handling run before Done reads the form.
        driver.settle();
        driver.tap("onboarding_select_currency_and_date_format_done_btn");
        ((Switch) driver.find("onboarding_select_documents_estimates_switch")).setChecked(false);
        // With estimates switched off above, the check at the end expects the estimates menu entry
        // to be gone.
        driver.tap("onboarding_select_documents_done_btn").tap("onboarding_email_sent_done_btn");
        assertTrue(driver.top() instanceof HomeActivity);
        assertTrue(App.get().isLoggedIn());
        assertEquals("ann@example.com", App.get().getUserName());
        assertEquals("Lee Plumbing", App.get().getCompany().mCompanyName);
        assertEquals("GB", App.get().getCurrentUser().mCompanyAddress.mCountry);
        // the menu follows the new user's rules
        assertEquals(View.GONE, driver.find("invoices").getRootView()
                .findViewById(com.dalmelio.nativeapp.R.id.estimates).getVisibility());
    }

    @Test
    public void signUpChecksItsFields() {
        Driver driver = Driver.launch(null)
                .tap("select_login_or_create_account_fragment_account_btn")
                .type("onboarding_sign_up_password_et", "secret2")
                .tap("onboarding_sign_up_done_btn");
        assertNotNull(driver.find("Enter a valid e-mail address."));
        driver.tap("OK")
                .type("onboarding_sign_up_email_et", "cy@example.com")
                .type("onboarding_sign_up_password_et", "12345")
                .tap("onboarding_sign_up_done_btn");
        // Five characters, one short of the six the message asks for.
        assertNotNull(driver.find("The password must have at least 6 characters."));
        driver.tap("OK")
                .type("onboarding_sign_up_email_et", EMAIL)
                .type("onboarding_sign_up_password_et", "secret2")
                .tap("onboarding_sign_up_done_btn");
        // EMAIL belongs to an existing account, so the server refuses the sign-up and no one is
        // logged in.
        assertNotNull(driver.find("Saving failed.\nThat user name is already taken."));
        assertFalse(App.get().isLoggedIn());
        // A fresh address now passes the first screen; "555-01" has five digits, below the seven
        // required.
        driver.tap("OK")
                .type("onboarding_sign_up_email_et", "cy@example.com")
                .tap("onboarding_sign_up_done_btn")
                .type("onboarding_add_company_phone_et", "555-01")
                .tap("onboarding_add_company_done_btn");
        assertNotNull(driver.find("Enter a phone number with at least 7 digits."));
    }

    @Test
    public void firstInvoiceSetsUpTaxAndJobs() {
        Driver driver = signUpToCurrency("bo@example.com")
                .tap("onboarding_select_currency_and_date_format_done_btn")
                .tap("onboarding_select_documents_done_btn")
                .tap("onboarding_email_sent_done_btn")
                .tap("new_invoice");
        // On a new account, New invoice opens onboarding for tax and jobs before the invoice
        // editor.
        assertTrue(driver.top() instanceof OnBoardingActivity);
        driver.tap("onboarding_select_tax_yes_btn")
                .type("onboarding_select_tax_rate_rate_et", "7.5")
                .tap("onboarding_select_tax_rate_done_btn");
        // A rate without a tax name is refused; the name is typed only after OK.
        assertNotNull(driver.find("Enter a tax name."));
        driver.tap("OK")
                .type("onboarding_select_tax_rate_name_et", "CITY")
                .tap("onboarding_select_tax_rate_done_btn")
                .tap("onboarding_select_use_jobs_yes_btn");
        // Answering yes to jobs is the last step and goes straight to the invoice editor.
        assertTrue(driver.top() instanceof AddInvoiceActivity);
        Company company = App.get().getCompany();
        assertTrue(company.mIsTaxable);
        assertTrue(company.mUsesJobs);
        // Compared with a tolerance because the rate is stored as a floating-point number.
        assertEquals(7.5, TaxDB.get().getRecordForCode("CITY").mRate, 0.0001);
        // The tax made during onboarding also becomes the default tax code.
        assertEquals("CITY", TaxDB.get().getDefaultCode());
    }
}
