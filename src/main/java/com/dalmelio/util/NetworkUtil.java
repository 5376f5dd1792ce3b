/*
 * Reports whether the device has a connected network by asking the system connectivity service,
 * reached through the application context.
 */
package com.dalmelio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalmelio.App;

public class NetworkUtil
{

  public static boolean isNetworkAvailable()
  {
    ConnectivityManager connectivityManager = (ConnectivityManager) App.get()
                                                                       .getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

    // Having no active network gives null, which counts as unavailable.
    return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
  }
}
