/*
 * Checks logging in: the shared loggedIn helper lands on the home menu, and a wrong password typed
 * into the login screens leaves the user on the login screen with the server's error and not
 * logged in.
 */
package com.dalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalmelio.ui.home.HomeActivity;
import com.dalmelio.ui.login.LoginActivity;

import org.junit.Test;

/** Log in with user name and password. */
public class LoginTest extends AppTest {

    @Test
    public void logInShowsHomeMenu() {
        Driver driver = loggedIn();
        assertTrue(driver.top() instanceof HomeActivity);
        assertEquals(View.VISIBLE, driver.find("estimates").getVisibility());
    }

    @Test
    public void wrongPasswordShowsServerError() {
        // Walks the login screens by view id, as a user would, with the right email and a bad
        // password.
        Driver driver = Driver.launch(null)
                .tap("select_login_or_create_account_fragment_login_btn")
                .type("login_fragment_email_et", EMAIL)
                .type("login_fragment_password_et", "wrong-password")
                .tap("login_fragment_login_btn");
        assertTrue(driver.top() instanceof LoginActivity);
        // The server's message is found as a shown view. The next line checks that the App reports
        // no session.
        assertNotNull(driver.find("Invalid username or password."));
        assertFalse(App.get().isLoggedIn());
    }
}
