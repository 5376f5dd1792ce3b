/*
 * Runs the home menu screen. Each entry starts its screen behind a login check, and entries are
 * shown or hidden by the user's rules, payment-app state and the recurring setting. Both an intent
 * carrying an invoice GUID and a successful add or copy result open the matching list screen
 * focused on that record. onCreateSafely binds views and listeners, while onResume and
 * onLoginResult re-evaluate what is visible. Billing is set up on resume once logged in and
 * stopped on pause.
 */
package com.dalmelio.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmelio.App;
import com.dalmelio.api.model.CompanyPayment;
import com.dalmelio.api.model.UserInfo;
import com.dalmelio.api.model.UserRules;
import com.dalmelio.data.TaxDB;
import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.ReportActivity;
import com.dalmelio.ui.accept_payments.AcceptPaymentsActivity;
import com.dalmelio.ui.base.AbstractBaseActivity;
import com.dalmelio.ui.customer.CustomerListActivity;
import com.dalmelio.ui.invoice.AddEstimateActivity;
import com.dalmelio.ui.invoice.AddInvoiceActivity;
import com.dalmelio.ui.invoice.EstimateListActivity;
import com.dalmelio.ui.invoice.InvoiceListActivity;
import com.dalmelio.ui.invoice.SalesOrderListActivity;
import com.dalmelio.ui.invoice.SalesReceiptListActivity;
import com.dalmelio.ui.invoice.recurring.AddInvoiceOrRecurringActivity;
import com.dalmelio.ui.invoice.recurring.RecurringInvoiceListActivity;
import com.dalmelio.ui.manage_account.ManageAccountActivity;
import com.dalmelio.ui.sync.SyncActivity;
import com.dalmelio.util.Const;
import com.dalmelio.util.TextUtil;
import com.dalmelio.util.ViewUtil;

public class HomeActivity extends AbstractBaseActivity {

	// Request code used when starting the sync screen
	private static final int REQUEST_SYNC = Const.REQUEST_SYNC;

	/**
	 * Created in onCreateSafely; onResume and onPause rely on it already existing.
	 */
	private HomeViewModel viewModel;
    /**
     * These three fields are filled by ButterKnife.bind and are null before it runs.
     */
    @BindView(R.id.home_accept_payment_menu_title) TextView acceptPaymentsMenuTitle;
    @BindView(R.id.accept_payments) View acceptPayments;
    @BindView(R.id.icon_accept_payments) View acceptPaymentsIcon;

    @Override
	protected void onCreateSafely(Bundle savedInstanceState) {
		super.onCreateSafely(savedInstanceState);
		
		setContentView(R.layout.activity_home);
        // Binding must follow setContentView, or the required views would not be found.
        ButterKnife.bind(this);
		
		viewModel = new ViewModelProvider(this, viewModelFactory).get(HomeViewModel.class);
		
		// Hides the action bar's home icon when the layout has one; onHomeClick below does nothing
		// either.
		View homeIcon = findViewById(androidx.appcompat.R.id.home);
		if (homeIcon != null) {
			homeIcon.setVisibility(View.INVISIBLE);
		}
		
		// Only some layouts for this screen include the instructions view.
		if (findViewById(R.id.item_instructions) != null) {
    		ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_home, this);
    	}
		
		findViewById(R.id.new_invoice).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startNewInvoice();
			}
		});
		
		View newEstimate = findViewById(R.id.new_estimate);
		// New estimate starts hidden until onLoginResult finds the user may create estimates; its
		// listener is attached now, so that later step only changes visibility.
		ViewUtil.showView(newEstimate, View.GONE);
		newEstimate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startNewEstimate();
			}
		});
		
		findViewById(R.id.invoices).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startInvoices();
			}
		});
		
		findViewById(R.id.recurring_invoices).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startRecurringInvoices();
			}
		});
		// Hidden at first; syncRecurring decides on each resume and login result.
		ViewUtil.showView(R.id.recurring_invoices, View.GONE, HomeActivity.this);
		
		// These three start hidden; onLoginResult shows each one allowed by UserRules and attaches
		// its listener then.
		ViewUtil.showView(R.id.estimates, View.GONE, HomeActivity.this);
		ViewUtil.showView(R.id.sales_orders, View.GONE, HomeActivity.this);
		ViewUtil.showView(R.id.sales_receipts, View.GONE, HomeActivity.this);

		findViewById(R.id.customers).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startCustomers();
			}
		});
		
		findViewById(R.id.reports).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startReports();
			}
		});
		
		findViewById(R.id.manage_account).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startManageAccount();
			}
		});
		
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ensureLoggedIn();
			}
		});
		
		View.OnClickListener acceptListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the payments app as viewed on the in-memory user, so the next
				// syncAcceptPayments shows only the small icon instead of the full menu entry.
				UserInfo userInfo = getApp().getCurrentUser();
				if (userInfo != null) {
					userInfo.viewedPaymentsApp = true;
				}
				
				goToAcceptScreen();
			}
		};

		acceptPayments.setOnClickListener(acceptListener);
		acceptPaymentsIcon.setOnClickListener(acceptListener);

		findViewById(R.id.refresh_from_cloud).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startRefreshFromCloud();
			}
		});
		
		// Deep link: an InvoiceGUID plus an InvoiceTypeId mapping to Invoice or Estimate opens
		// that list for the GUID. Any other type, a missing GUID or an id that maps to null opens
		// nothing.
		Intent intent = getIntent();
    	if (intent != null) {
	    	String guid = intent.getStringExtra("InvoiceGUID");
	    	Const.InvoiceType type = Const.getInvoiceType(intent.getIntExtra("InvoiceTypeId", 0));

	    	if (type != null && !TextUtil.isEmpty(guid)) {
	    		Class<? extends Activity> activityClass = null;
	    		
	    		switch (type) {
	    			case Invoice:
	    				activityClass = InvoiceListActivity.class;
	    				break;
	    				
	    			case Estimate:
	    				activityClass = EstimateListActivity.class;
	    				break;
	    				
				default:
					break;
	    		}
	    		
	    		if (activityClass != null) {
	    			ensureLoggedInAndStartActivity(activityClass, guid);
	    		}
	    	}
    	}
	}

	@Override
	protected void onHomeClick() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Visibility is recomputed on every resume, since payment and recurring settings may have
		// changed while another screen was in front.
		syncAcceptPayments();
		syncRecurring();
		
		if (ensureLoggedIn()) {
			
			// Checked only until the flag is set; checkDocumentsCreated sets it directly when
			// taxes exist.
			if (!AppPreferences.get().getUpdateUserAsked()) {
				checkDocumentsCreated();
			}
			
			// Paired with stopBilling in onPause.
			viewModel.setupBilling();
		}
	}
	
	@Override
	protected void onPause() {
		// Billing is stopped before the base class pauses.
		viewModel.stopBilling();
		super.onPause();
	}
	
	private void checkDocumentsCreated() {
		// A non-empty tax table marks the question as asked, so later resumes skip this check; an
		// empty one leaves the decision to the view model.
		if (!TaxDB.get().isEmpty()) {
			AppPreferences.get().setUpdateUserAsked(true);
			
		} else {
            viewModel.checkDocumentsCreated();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == REQUEST_SYNC) {
			// Cancelling the sync screen re-runs the login check.
			if (resultCode == RESULT_CANCELED) {
				ensureLoggedIn();
			}
		}
	}
	
	@Override
	protected void onGenericResult(boolean success, Intent intent) {
		super.onGenericResult(success, intent);
		
		if (success) {
			// Stays 0 when there is no intent, which matches neither added nor copied, so nothing
			// opens.
			int result = 0;
			if (intent != null) {
				result = intent.getIntExtra("InvoiceResult", 0);
			}

			// INVOICE_ADDED or INVOICE_COPIED can only come from a non-null intent, so intent is not
			// null in this block.
			if (result == Const.INVOICE_ADDED || result == Const.INVOICE_COPIED) {
				Class<? extends Activity> activityClass = null;
				String objectGuid = null;
				
				// A recurring invoice id takes precedence over InvoiceGUID and the type extra.
				if (intent.hasExtra("RecurringInvoiceId")) {
					activityClass = RecurringInvoiceListActivity.class;
					objectGuid = intent.getStringExtra("RecurringInvoiceId");

				} else {
					objectGuid = intent.getStringExtra("InvoiceGUID");
					Const.InvoiceType type = Const.getInvoiceType(intent.getIntExtra("InvoiceTypeId", 0));
					if (type != null) {
						// Only these four types pick a list; any other leaves activityClass null,
						// so nothing is started.
						switch (type) {
							case Invoice:
								activityClass = InvoiceListActivity.class;
								break;

							case Estimate:
								activityClass = EstimateListActivity.class;
								break;
								
							case SalesOrder:
								activityClass = SalesOrderListActivity.class;
								break;
								
							case SalesReceipt:
								activityClass = SalesReceiptListActivity.class;
								break;
						}
					}
				}
				
				// objectGuid is null when the chosen extra is missing, which also cancels the
				// navigation.
				if (activityClass != null && objectGuid != null) {
					ensureLoggedInAndStartActivity(activityClass, objectGuid);
				}				
			}
		}
	}
	
	@Override
	protected void onLoginResult(boolean loginChanged) {
		super.onLoginResult(loginChanged);
		
		UserRules userRules = getApp().getUserRules();
		// The login entry is hidden when the login changed and shown otherwise.
		findViewById(R.id.login).setVisibility(loginChanged ? View.GONE : View.VISIBLE);
		
		// A listener is attached only when the rule allows it, and it is attached again on every
		// login result.
		if (userRules.mCanCreateEstimates) {
    		findViewById(R.id.new_estimate).setVisibility(View.VISIBLE);
    		
    		View view = findViewById(R.id.estimates);
    		view.setVisibility(View.VISIBLE);
    		view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startEstimates();
				}
			});

    	} else {
    		findViewById(R.id.new_estimate).setVisibility(View.GONE);
    		findViewById(R.id.estimates).setVisibility(View.GONE);
    	}
		
		View view = findViewById(R.id.sales_orders);
		if (userRules.mCanCreateSalesOrders) {
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startSalesOrders();
				}
			});
			
		} else {
			view.setVisibility(View.GONE);
		}
		
		view = findViewById(R.id.sales_receipts);
		if (userRules.mCanCreateSalesReceipts) {
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startSalesReceipts();
				}
			});
			
		} else {
			view.setVisibility(View.GONE);
		}

		// Login can change the current user, so payment, recurring and bottom-bar state are
		// refreshed after the rules above.
		syncAcceptPayments();
		syncRecurring();
		prepareBottomBar();
	}

	private void syncAcceptPayments() {
		UserInfo userInfo = getApp().getCurrentUser();
		// The payments entry needs a user with a company, display enabled and not yet submitted.
		// For example, a user who already submitted sees neither the entry nor the icon.
		boolean showPayment = userInfo != null &&
				userInfo.mCompany != null &&
				userInfo.displayPaymentsApp &&
				!userInfo.submittedPaymentsApp;

		// A company already using GlobalOnePay never gets the entry.
		if (showPayment && userInfo.mCompany.usesPaymentMethod(CompanyPayment.PaymentOption.GlobalOnePay)) {
			showPayment = false;
		}

		if (showPayment) {
		    if (userInfo.viewedPaymentsApp) {
                acceptPayments.setVisibility(View.GONE);
                acceptPaymentsIcon.setVisibility(View.VISIBLE);

		    } else {
                // OR-ing the flag adds the underline while keeping the title's other paint flags.
                acceptPaymentsMenuTitle.setPaintFlags(acceptPaymentsMenuTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                acceptPayments.setVisibility(View.VISIBLE);
                acceptPaymentsIcon.setVisibility(View.GONE);
            }

		} else {
            acceptPayments.setVisibility(View.GONE);
            acceptPaymentsIcon.setVisibility(View.GONE);
        }
	}
	
	private void syncRecurring() {
		if (App.get().shouldShowRecurring()) {
			ViewUtil.showView(R.id.recurring_invoices, View.VISIBLE, HomeActivity.this);
		
		} else {
			ViewUtil.showView(R.id.recurring_invoices, View.GONE, HomeActivity.this);
		}
	}
	
	private void startCustomers() {
		ensureLoggedInAndStartActivity(CustomerListActivity.class, null);
	}
	
	private void startEstimates() {
		ensureLoggedInAndStartActivity(EstimateListActivity.class, null);
	}
	
	private void startNewInvoice() {
		// With recurring enabled, a new invoice first opens a screen that offers a recurring
		// invoice as well.
		if (App.get().shouldShowRecurring()) {
			ensureLoggedInAndStartActivity(AddInvoiceOrRecurringActivity.class, null);

		} else {
			ensureLoggedInAndStartActivity(AddInvoiceActivity.class, null);
		}
	}

	private void startNewEstimate() {
		ensureLoggedInAndStartActivity(AddEstimateActivity.class, null);
	}
	
	private void startInvoices() {
		ensureLoggedInAndStartActivity(InvoiceListActivity.class, null);
	}
	
	private void startRecurringInvoices() {
		ensureLoggedInAndStartActivity(RecurringInvoiceListActivity.class, null);
	}
	
	private void startManageAccount() {
		ensureLoggedInAndStartActivity(ManageAccountActivity.class, null);
	}
	
	private void startReports() {
		ensureLoggedInAndStartActivity(ReportActivity.class, null);
	}
	
	private void startSalesOrders() {
		ensureLoggedInAndStartActivity(SalesOrderListActivity.class, null);
	}
	
	private void startSalesReceipts() {
		ensureLoggedInAndStartActivity(SalesReceiptListActivity.class, null);
	}
	
	private void goToAcceptScreen() {
		ensureLoggedInAndStartActivity(AcceptPaymentsActivity.class, null);
	}

	private void startRefreshFromCloud() {
		// Not wrapped in a login check; REQUEST_SYNC routes a cancelled sync back to
		// onActivityResult.
		fireIntent(SyncActivity.class, REQUEST_SYNC);
	}
}
