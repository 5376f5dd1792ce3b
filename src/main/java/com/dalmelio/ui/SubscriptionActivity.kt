/*
 * Shows the user's subscription: a cancel message with a link to the Play Store subscriptions
 * page, plus a label for the solution type. onCreateSafely binds the views, gets the view model,
 * registers observeSubscription on its billingLiveData and shows the message with a link that
 * carries only the package. onInitSafely asks the view model for the subscription. When a success
 * result arrives, the link is rebuilt with the item's identifier as the sku parameter, and the
 * solution text is chosen from the item's type.
 */
package com.dalmelio.ui

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import com.dalmelio.api.model.InAppItem
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractBaseActivity
import com.dalmelio.util.Const.SolutionType
import com.dalmelio.util.ViewUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import timber.log.Timber

/**
 * Implementation of an [AbstractBaseActivity] for displaying the user's subscription.
 */
class SubscriptionActivity : AbstractBaseActivity() {

	/**
	 * Assigned in onCreateSafely and read in onInitSafely; reading a lateinit property before it
	 * is assigned throws UninitializedPropertyAccessException.
	 */
	private lateinit var viewModel: SubscriptionViewModel

	/**
	 * Null until ButterKnife.bind fills it, so every use goes through a safe call.
	 */
	@JvmField
	@BindView(R.id.subscription_cancel_message)
	var message: TextView? = null

	@JvmField
	@BindView(R.id.subscription_solution)
	var solution: TextView? = null

	override fun onCreateSafely(savedInstanceState: Bundle?) {
		super.onCreateSafely(savedInstanceState)
		setContentView(R.layout.activity_subscription)
		ButterKnife.bind(this)
		ViewUtil.setViewText(R.id.item_instructions, R.string.instructions_subscription, this)
		viewModel =
			ViewModelProvider(
				this,
				viewModelFactory
			).get(SubscriptionViewModel::class.java).apply {
				// Registers with the activity as owner, so each value posted by
				// getBillingSubscription reaches observeSubscription.
				this@SubscriptionActivity.observe(billingLiveData, ::observeSubscription)
			}
		// The first text links only by package, so the message has a working link even if no
		// subscription identifier ever arrives.
		message?.text = Html.fromHtml(
			getString(
				R.string.subscription_cancel_message,
				"https://play.google.com/store/account/subscriptions?package=com.dalmelio.nativeapp"
			)
		)
		// Without LinkMovementMethod the link spans from Html.fromHtml are drawn but do nothing
		// when tapped.
		message?.movementMethod = LinkMovementMethod.getInstance()
	}

	override fun onInitSafely() {
		viewModel.getBillingSubscription()
	}

	private fun observeSubscription(resource: Event<Resource<InAppItem>>?) {
		val data = resource?.peekContent()
		// Only a success changes the views; a null event or any other state leaves them as they
		// are.
		if (data is Resource.Success) {
			val item = data.data
			// A null or empty identifier keeps the package-only link.
			if (!item?.identifier.isNullOrEmpty()) {
				val encoded = try {
					// Makes the identifier safe inside a query; for example, "a b" becomes "a+b".
					URLEncoder.encode(item?.identifier, Charset.defaultCharset().name())
				} catch (e: UnsupportedEncodingException) {
					// If encoding fails, the error is logged and the earlier link stays.
					Timber.e(e)
					null
				}
				if (encoded != null) {
					val url =
						"https://play.google.com/store/account/subscriptions?package=com.dalmelio.nativeapp&sku=$encoded"
					message?.text =
						Html.fromHtml(
							getString(R.string.subscription_cancel_message, url)
						)
				}
			}
			// A null item or an unmatched type leaves the solution text unchanged.
			when (item?.solutionType) {
				SolutionType.Free -> solution?.setText(R.string.subscription_solution_type_free)
				SolutionType.Base -> solution?.setText(R.string.subscription_solution_type_base)
				SolutionType.Plus -> solution?.setText(R.string.subscription_solution_type_plus)
				SolutionType.Xero -> solution?.setText(R.string.subscription_solution_type_xero)
				SolutionType.QBO -> solution?.setText(R.string.subscription_solution_type_quickbooks_online)
				SolutionType.Biz -> solution?.setText(R.string.subscription_solution_type_quickbooks_desktop)
				else -> {}
			}
		}
	}
}
