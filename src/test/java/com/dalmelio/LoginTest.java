package com.dalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalmelio.ui.home.HomeActivity;

import org.junit.Test;

/** Job 2: log in with user name and password. */
public class LoginTest extends AppTest {

    @Test
    public void logInShowsHomeMenu() {
        Driver driver = loggedIn();
        assertTrue(driver.top() instanceof HomeActivity);
        assertEquals(View.VISIBLE, driver.find("estimates").getVisibility());
    }
}
