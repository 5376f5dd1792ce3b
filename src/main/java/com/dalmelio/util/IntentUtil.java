/*
 * Reports whether the device has an activity able to handle email, dialing, SMS or map viewing, by
 * resolving a sample intent for each through the PackageManager. The shared settings intent, which
 * opens this app's details page, calls App.get() when the class is loaded.
 */
package com.dalmelio.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.dalmelio.App;

import java.util.List;

public class IntentUtil
{
    public static final Intent APPLICATION_DETAILS_SETTINGS_INTENT =
            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + App.get().getPackageName()));

    public static boolean hasEmailCapabilities(Context context)
    {
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));

        return isAvailable(context, emailIntent);
    }

    public static boolean hasCallCapabilities(Context context)
    {
        final Intent callIntent = new Intent(Intent.ACTION_DIAL);

        return isAvailable(context, callIntent);
    }

    public static boolean hasSMSCapabilities(Context context)
    {
        Uri smsUri = Uri.parse("smsto:");
        final Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);

        return isAvailable(context, smsIntent);
    }

    public static boolean hasMapCapabilities(Context context)
    {
        // An empty geo query is enough to find apps that handle map views.
        Uri mapUri = Uri.parse("geo:0,0?q=");
        final Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);

        return isAvailable(context, mapIntent);
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities in the default category, the ones an implicit
     * startActivity can pick; any single match returns true.
     */
    public static boolean isAvailable(Context context, Intent intent)
    {
        final PackageManager mgr = context.getPackageManager();
        final List<ResolveInfo> lstAvailable = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return lstAvailable.size() > 0;
    }
}
