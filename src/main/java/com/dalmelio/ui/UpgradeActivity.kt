package com.dalmelio.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import com.dalmelio.api.model.InAppItem
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.billing.Billing
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractEditActivity
import com.dalmelio.util.Const.SolutionType

/**
 * Implementation of an [AbstractEditActivity] for buying a subscription: the Base and Plus plans
 * and, through [UpgradeBizActivity], the accounting plans, each with its store price.
 */
class UpgradeActivity : AbstractEditActivity() {

	private lateinit var viewModel: UpgradeViewModel

	private var billing: Billing? = null

	@JvmField
	@BindView(R.id.upgrade_table)
	var upgradeTable: TableLayout? = null

	override fun onCreateSafely(savedInstanceState: Bundle?) {
		super.onCreateSafely(savedInstanceState)
		setContentView(R.layout.activity_upgrade)

		findViewById<View>(R.id.upgrade_base_btn).setOnClickListener { purchase(billing?.baseItem()) }
		findViewById<View>(R.id.upgrade_plus_btn).setOnClickListener { purchase(billing?.plusItem()) }
		// The accounting plans are chosen on their own screen, which hands the choice back.
		findViewById<View>(R.id.upgrade_biz_btn).setOnClickListener { fireGenericIntent(UpgradeBizActivity::class.java) }
		setButtonsEnabled(false)

		viewModel =
			ViewModelProvider(
				this,
				viewModelFactory
			).get(UpgradeViewModel::class.java).apply {
				this@UpgradeActivity.observe(billingLiveData, ::observeBilling)
				this@UpgradeActivity.observe(purchaseLiveData, ::observePurchase)
			}
	}

	override fun onInitSafely() {
		viewModel.setupBilling()
	}

	override fun hasDiscardableChanges(): Boolean {
		// Nothing is edited here.
		return false
	}

	override fun onGenericResult(ok: Boolean, data: Intent?) {
		super.onGenericResult(ok, data)
		if (ok && data?.action == UpgradeBizActivity.ACTION_UPGRADE) {
			when (data.getSerializableExtra(UpgradeBizActivity.UPGRADE_SOLUTION_KEY) as SolutionType?) {
				SolutionType.Biz -> purchase(billing?.qbdItem())
				SolutionType.QBO -> purchase(billing?.qboItem())
				SolutionType.Xero -> purchase(billing?.xeroItem())
				else -> {}
			}
		}
	}

	private fun purchase(item: InAppItem?) {
		// An item the API does not sell cannot be bought.
		if (item != null) {
			viewModel.purchase(this, item.identifier)
		}
	}

	private fun setButtonsEnabled(enabled: Boolean) {
		findViewById<View>(R.id.upgrade_base_btn).isEnabled = enabled && billing?.baseItem() != null
		findViewById<View>(R.id.upgrade_plus_btn).isEnabled = enabled && billing?.plusItem() != null
		findViewById<View>(R.id.upgrade_biz_btn).isEnabled =
			enabled && (billing?.qbdItem() != null || billing?.qboItem() != null || billing?.xeroItem() != null)
	}

	private fun observeBilling(event: Event<Resource<Billing>>?) {
		when (val resource = event?.peekContent()) {
			is Resource.Loading -> {
				dialogUtil.showProgressDialog(this, R.string.loading)
			}
			is Resource.Success -> {
				dialogUtil.hideProgressDialog()
				billing = resource.data
				// Prices are the store's localized ones; a plan the store does not list shows none.
				findViewById<TextView>(R.id.upgrade_base_price).text = billing?.baseMarketItem()?.localizedPrice
				findViewById<TextView>(R.id.upgrade_plus_price).text = billing?.plusMarketItem()?.localizedPrice
				findViewById<TextView>(R.id.upgrade_biz_price).text = billing?.qbdMarketItem()?.localizedPrice
				upgradeTable?.visibility = View.VISIBLE
				setButtonsEnabled(true)
			}
			is Resource.Error -> {
				dialogUtil.hideProgressDialog()
				setButtonsEnabled(false)
				if (event.getContentIfNotHandled() != null) {
					dialogUtil.alert(this, R.string.loading_data_failed)
				}
			}
			null -> {}
		}
	}

	private fun observePurchase(event: Event<Resource<Boolean>>?) {
		// Each purchase result is handled once, so a re-created screen does not repeat it.
		when (event?.getContentIfNotHandled()) {
			is Resource.Success -> {
				// The user is already refreshed, so the caller sees the upgraded rules.
				finishActivity(true)
			}
			is Resource.Error -> {
				dialogUtil.alert(this, R.string.payment_error)
			}
			else -> {}
		}
	}
}
