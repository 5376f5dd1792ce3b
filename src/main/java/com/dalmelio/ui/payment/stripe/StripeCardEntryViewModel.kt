/*
 * Builds a Stripe client from the company's Stripe payment key and turns a Card into a Token off
 * the main thread. It publishes Loading, then Success or Error, wrapped in Event, through
 * paymentLiveData.
 */
package com.dalmelio.ui.payment.stripe

import androidx.lifecycle.MutableLiveData

import com.dalmelio.App
import com.dalmelio.api.model.CompanyPayment
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.payment.stripe.RxStripe
import com.stripe.android.Stripe
import com.stripe.android.model.Card
import com.stripe.android.model.Token

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class StripeCardEntryViewModel @Inject constructor() : BaseViewModel() {
    private val key: String?
    private val stripe: Stripe

    var paymentLiveData : MutableLiveData<Event<Resource<Token>>> = MutableLiveData()

    /**
     * The key is read once, when the view model is constructed; a missing company or Stripe
     * payment entry leaves it null.
     */
    init {
        val company = App.get().getCompany()
        val payment = company?.findCompanyPayment(CompanyPayment.PaymentOption.Stripe)
        key = payment?.mPayKey
        stripe = Stripe(App.get(), key)
    }

    fun pay(card : Card) {
        // With a null or empty key nothing is emitted, so the screen shows neither a progress
        // dialog nor an error.
        if (key.isNullOrEmpty()) return

        subscriptions.add(RxStripe.createToken(stripe, card)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { paymentLiveData.value =
                Event(Resource.Loading()) }
            .subscribe(
                {t -> paymentLiveData.value = Event(Resource.Success(t)) },
                {throwable ->  paymentLiveData.value =
                        Event(Resource.Error(throwable)) })
        )
    }

    fun clearLiveData() {
        paymentLiveData.value = null
    }
}
