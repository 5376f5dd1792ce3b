package com.dalmelio;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of a job run from the app's start against a freshly seeded server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String EMAIL = "demo@example.com";
    public static final String PASSWORD = "secret1";

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    /** Starts the app and logs the seeded user in, which lands on Home. */
    protected Driver loggedIn() {
        return Driver.launch(null)
                .tap("select_login_or_create_account_fragment_login_btn")
                .type("login_fragment_email_et", EMAIL)
                .type("login_fragment_password_et", PASSWORD)
                .tap("login_fragment_login_btn");
    }
}
