/*
 * Callback that code elsewhere invokes once refreshing the user has finished.
 */
package com.dalmelio.account;

public interface RefreshUserFinishedListener
{
    void onRefreshUserFinished();
}
