/*
 * Shows the account-settings screen, a menu of buttons that open other screens, some shown or
 * hidden by the current company and user. onCreateSafely inflates the layout, binds the two button
 * fields, obtains the view model and observes its billing events. onResume hides the upgrade and
 * subscription items, then either reveals upgrade for free users or calls setupBilling, whose
 * event can later reveal subscription. onPause stops billing again. The start methods take a View,
 * and all but logout open another screen.
 */
package com.dalmelio.ui.manage_account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmelio.App;
import com.dalmelio.api.model.Company;
import com.dalmelio.api.model.CompanyPayment;
import com.dalmelio.api.model.UserInfo;
import com.dalmelio.billing.Billing;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.JobsSettingsActivity;
import com.dalmelio.ui.SelectPrinterActivity;
import com.dalmelio.ui.SubscriptionActivity;
import com.dalmelio.ui.SupportActivity;
import com.dalmelio.ui.UpgradeActivity;
import com.dalmelio.ui.accept_payments.AcceptPaymentsActivity;
import com.dalmelio.ui.base.AbstractBaseActivity;
import com.dalmelio.ui.import_contacts.ImportContactsActivity;
import com.dalmelio.ui.inventory.InventoryListActivity;
import com.dalmelio.ui.tax.TaxListActivity;
import com.dalmelio.ui.terms.TermsListActivity;
import com.dalmelio.ui.user.ChangePasswordActivity;
import com.dalmelio.ui.user.MyProfileActivity;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.ViewUtil;

public class ManageAccountActivity extends AbstractBaseActivity {

    @BindView(R.id.tax_rates)
    View btnTaxRates;

    @BindView(R.id.accept_payments)
    View btnAcceptPayments;

    private ManageAccountViewModel viewModel;

    @Override
    protected void onCreateSafely(Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);

        setContentView(R.layout.activity_manage_account);

        // Binding must follow setContentView so the tax-rates and accept-payments ids exist in the
        // inflated layout.
        ButterKnife.bind(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ManageAccountViewModel.class);
        // Only an event holding exactly true reveals the subscription item; peekContent reads the
        // value without consuming it, and a null event or null content is ignored.
        viewModel.getBillingLiveData().observe(this, event -> {
            if (event != null && event.peekContent() != null && event.peekContent()) {
                findViewById(R.id.subscription).setVisibility(View.VISIBLE);
            }
        });

        ViewUtil.setTitleText(R.string.manage_account, this);
        ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_manage_account, this);

        // Show Tax Rates menu button
        Company company = App.get().getCompany();
        // A null company, or one not flagged taxable, hides the tax-rates item.
        if (company != null && company.mIsTaxable) {
            btnTaxRates.setVisibility(View.VISIBLE);
        } else {
            btnTaxRates.setVisibility(View.GONE);
        }

        // Show Accept Payments menu button
        UserInfo user = getApp().getCurrentUser();
        // Every condition must pass: the user and company exist, displayPaymentsApp is true,
        // submittedPaymentsApp is false and the company does not already use that payment option;
        // any null or false hides the button.
        if (user != null && user.mCompany != null && user.displayPaymentsApp && !user.submittedPaymentsApp && !user.mCompany.usesPaymentMethod(CompanyPayment.PaymentOption.GlobalOnePay)) {
            btnAcceptPayments.setVisibility(View.VISIBLE);
        } else {
            btnAcceptPayments.setVisibility(View.GONE);
        }

        setVersionNumber();

        View importContactsButton = findViewById(R.id.import_contacts);
        // TextUtils.equals tolerates a null permission code. Only COMPANYUSER hides import;
        // otherwise the button keeps its layout visibility.
        if (user != null && TextUtils.equals(user.mPermissionCode, "COMPANYUSER")) {
            importContactsButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both items are hidden on every resume, so one shown on an earlier visit does not stay
        // visible after the user's state changes.
        findViewById(R.id.upgrade).setVisibility(View.GONE);
        findViewById(R.id.subscription).setVisibility(View.GONE);
        UserInfo userInfo = getApp().getCurrentUser();
        //if we have no user - do nothing.
        if (userInfo == null)
            return;
        //if current user is free user - show upgrade button
        if (userInfo.mUserRules.mIsFree && !userInfo.mCompany.isWix()) {
            if (Billing.Companion.isImplemented()) {
                DeveloperUtils.dbg(this, "User is free. Show upgrade menu item.");
                findViewById(R.id.upgrade).setVisibility(View.VISIBLE);
            } else {
                DeveloperUtils.dbg(this, "Billing is not implemented.");
            }
        } else {
            viewModel.setupBilling();
        }
    }

    @Override
    protected void onPause() {
        // Runs on every pause, even when onResume returned early or took the upgrade branch
        // without starting billing.
        viewModel.stopBilling();
        super.onPause();
    }

    private void setVersionNumber() {
        // The version text is a fixed literal rather than read from the installed package.
        ViewUtil.setViewText(R.id.manage_app_version, "4.17.1", this);
    }

    public void startUpgrade(View view) {
        fireIntent(UpgradeActivity.class);
    }

    public void startSubscription(View view) {
        fireIntent(SubscriptionActivity.class);
    }

    public void startLogout(View view) {
        // Logs out first, then closes this screen.
        getApp().logout();
        finishActivity();
    }

    @Override
    protected void onGenericResult(boolean isOk, Intent data) {
        super.onGenericResult(isOk, data);
        // After a child screen returns, this screen closes itself if the app is no longer logged
        // in.
        if (!getApp().isLoggedIn()) {
            finishActivity(false);
        }
    }

    public void startMyProfile(View view) {
        fireGenericIntent(MyProfileActivity.class);
    }

    public void startChangePassword(View view) {
        fireGenericIntent(ChangePasswordActivity.class);
    }

    public void startImportContacts(View view) {
        Intent intent = new Intent(this, ImportContactsActivity.class);
        // Passes the caller extra set to settings; this is the only launch here that adds extras.
        intent.putExtra("caller", "settings");
        fireIntent(intent);
    }

    public void startSupport(View view) {
        fireIntent(SupportActivity.class);
    }

    public void startAcceptPayments(View view) {
        fireIntent(AcceptPaymentsActivity.class);
    }

    public void startSelectPrinter(View view) {
        fireIntent(SelectPrinterActivity.class);
    }

    public void startPaymentTerms(View view) {
        fireIntent(TermsListActivity.class);
    }

    public void startProductsAndServices(View view) {
        fireIntent(InventoryListActivity.class);
    }

    public void startTaxRates(View view) {
        fireIntent(TaxListActivity.class);
    }

    public void startJobsSettings(View view) {
        fireIntent(JobsSettingsActivity.class);
    }

}
