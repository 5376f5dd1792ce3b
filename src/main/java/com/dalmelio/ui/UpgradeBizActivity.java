/*
 * Screen offering three upgrade choices. Each button handler logs a debug line and passes
 * finishActivity an ACTION_UPGRADE intent whose extra names the chosen solution type. Whoever
 * handles that result carries out the purchase.
 */
package com.dalmelio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractBaseActivity;
import com.dalmelio.util.Const;
import com.dalmelio.util.DeveloperUtils;

public class UpgradeBizActivity extends AbstractBaseActivity {

    public static final String UPGRADE_SOLUTION_KEY = "com.dalmelio.nativeapp.UPGRADE_SOLUTION_KEY";
    public static final String ACTION_UPGRADE = "com.dalmelio.nativeapp.ACTION_UPGRADE";

    @Override
    protected void onCreateSafely(Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);

        setContentView(R.layout.activity_upgrade_biz);
    }

    /**
     * Takes a View so it can serve as a layout click handler; the view itself is unused. QBD maps
     * to SolutionType.Biz, while the other two handlers map to same-named types.
     */
    public void upgradeQBD(View view) {
        DeveloperUtils.dbg(this, "Purchasing QBD");
        purchaseItemWithSolution(Const.SolutionType.Biz);
    }

    public void upgradeQBO(View view) {
        DeveloperUtils.dbg(this, "Purchasing QBO");
        purchaseItemWithSolution(Const.SolutionType.QBO);
    }

    public void upgradeXero(View view) {
        DeveloperUtils.dbg(this, "Purchasing Xero");
        purchaseItemWithSolution(Const.SolutionType.Xero);
    }

    private void purchaseItemWithSolution(Const.SolutionType solution) {
        Intent iap = new Intent(ACTION_UPGRADE);
        // The enum goes in as a Serializable extra, and readers fetch it under
        // UPGRADE_SOLUTION_KEY.
        iap.putExtra(UPGRADE_SOLUTION_KEY, solution);
        finishActivity(true, iap);
    }
}
