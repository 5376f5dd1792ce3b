/*
 * Checks how the launcher activity routes: each test builds the package's launch intent,
 * optionally with a MainLaunchMode extra, starts MainActivity under Robolectric, and reads which
 * activity it started next.
 */
package com.dalmelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalmelio.ui.MainActivity;
import com.dalmelio.ui.home.HomeActivity;
import com.dalmelio.ui.invoice.NewEstimateActivity;
import com.dalmelio.ui.invoice.NewInvoiceActivity;
import com.dalmelio.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher routes to Home, New Invoice or New Estimate by its MainLaunchMode extra. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Routes the intent and returns the class name of the activity MainActivity started. A null
     * mode sends no extra, which must lead to Home.
     */
    private String routedTo(Const.MainLaunchMode mode) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (mode != null) {
            // The extra carries the enum's ordinal as an int, so reordering Const.MainLaunchMode
            // changes which mode a given number means.
            intent.putExtra("MainLaunchMode", mode.ordinal());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // If MainActivity starts nothing, getNextStartedActivity returns null and this line
        // throws, failing the test.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesByLaunchMode() {
        assertEquals(HomeActivity.class.getName(), routedTo(null));
        assertEquals(NewInvoiceActivity.class.getName(), routedTo(Const.MainLaunchMode.NewInvoice));
        assertEquals(NewEstimateActivity.class.getName(), routedTo(Const.MainLaunchMode.NewEstimate));
        // Finish on start is turned into Home
        assertEquals(HomeActivity.class.getName(), routedTo(Const.MainLaunchMode.Finish));
    }
}
