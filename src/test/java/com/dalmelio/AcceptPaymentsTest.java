package com.dalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultRegistry;

import com.dalmelio.ui.accept_payments.AcceptPaymentsActivity;
import com.dalmelio.ui.home.HomeActivity;
import com.plaid.link.result.LinkSuccess;
import com.plaid.link.result.LinkSuccessMetadata;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/** Sign up to accept payments, linking a bank account through Plaid Link. */
public class AcceptPaymentsTest extends AppTest {

    @Test
    public void bankLinkedThroughPlaidGoesBackToThePage() throws Exception {
        Driver d = loggedIn();
        PayerTest.waitFor(d, () -> d.top() instanceof HomeActivity);
        d.tap("accept_payments");
        assertTrue(d.top() instanceof AcceptPaymentsActivity);
        Uri intro = Uri.parse(shadowOf(PayerTest.webView(d)).getLastLoadedUrl());
        assertEquals("/frame/adyen/intro.php", intro.getPath());
        assertEquals(com.dalmelio.App.get().getAccessToken(), intro.getQueryParameter("accesstoken"));

        // the page asks for a bank link: the app gets a link token from the server and opens Plaid Link
        PayerTest.pageSays(d, "{\"event\":\"plaid_bank\"}");
        d.settle();
        // Plaid Link returns a public token to the launcher the screen registered
        plaidReturns(d, new LinkSuccess("public-standin-1", new LinkSuccessMetadata(null, Collections.emptyList(), "session-1", "{}")));
        PayerTest.waitFor(d, () -> shadowOf(PayerTest.webView(d)).getLastLoadedUrl().contains("onboarding-forms.php"));
        Uri back = Uri.parse(shadowOf(PayerTest.webView(d)).getLastLoadedUrl());
        assertEquals("plaid_bank", back.getQueryParameter("event"));
        assertEquals("1", back.getQueryParameter("success"));

        // the page is done: the user is refreshed and the screen closes
        PayerTest.pageSays(d, "");
        PayerTest.waitFor(d, () -> d.top() instanceof HomeActivity);
    }

    /** An identity check without the user's details is reported back to the page as failed. */
    @Test
    public void identityCheckWithoutUserIsReportedToThePage() throws Exception {
        Driver d = loggedIn();
        PayerTest.waitFor(d, () -> d.top() instanceof HomeActivity);
        d.tap("accept_payments");
        PayerTest.pageSays(d, "{\"event\":\"plaid_idv\"}");
        Uri back = Uri.parse(shadowOf(PayerTest.webView(d)).getLastLoadedUrl());
        assertEquals("plaid_idv", back.getQueryParameter("event"));
        assertEquals("0", back.getQueryParameter("success"));
        assertEquals("Something went wrong on the server. Try again later.", back.getQueryParameter("error_display_message"));
    }

    /** Delivers Plaid Link's result to the screen's registered launcher, as the activity result would. */
    private static void plaidReturns(Driver d, Object result) {
        ActivityResultRegistry registry = ((ComponentActivity) d.top()).getActivityResultRegistry();
        Bundle state = new Bundle();
        registry.onSaveInstanceState(state);
        ArrayList<String> keys = state.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS");
        ArrayList<Integer> codes = state.getIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS");
        assertTrue(registry.dispatchResult(codes.get(keys.indexOf("activity_rq#0")), result));
        d.settle();
    }
}
