/*
 * Sends a card payment for one invoice to the G1P API through Retrofit and RxJava, and publishes
 * its progress to the observing activity through paymentLiveData. The progress is held as
 * Event-wrapped Resource states. pay builds the request from the caller's values plus the app's
 * company GUID and access token. clearPaymentLiveData resets the stored state to null.
 */
package com.dalmelio.ui.payment.g1p

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.G1PAPI
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.api.model.Amount
import com.dalmelio.api.model.G1PPaymentDetails
import com.dalmelio.api.model.G1PPaymentRequest
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.payment.g1p.PaymentResponse
import com.dalmelio.util.NetworkUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

class G1PManualEntryViewModel @Inject constructor() : BaseViewModel() {
    /**
     * Both connect and read time out after 30 seconds, and a timeout reaches the subscribe error
     * handler in pay.
     */
    private var client = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()

    /**
     * Jackson deserializes the responses, and the RxJava 2 adapter makes requestPayment return a
     * stream that can be chained with the schedulers in pay.
     */
    private val g1pAPI : G1PAPI = Retrofit.Builder()
            .baseUrl("https://payments-api.example")
            .client(client)
            .addConverterFactory(JacksonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(G1PAPI::class.java)

    var paymentLiveData = MutableLiveData<Event<Resource<PaymentResponse>>>()

    fun pay(invoiceGuid: String?,
            amount: String?,
            cardHolderName: String,
            cardNumber: String,
            expiry: String,
            cvv: String,
            postalCode: String,
            cardType: String) {
        val company = App.get().company
        val accessToken = App.get().accessToken
        val companyId = company?.guid
        // A null amount is passed on as null instead of being parsed. Otherwise the amount is
        // parsed and sent in its rounded format.
        val amount = if (amount != null) Amount.fromString(amount) else null
        val paymentDetails = G1PPaymentDetails(amount?.formatRoundedAmount(), cardHolderName, cardNumber, expiry, cvv, postalCode, cardType)
        val paymentRequest = G1PPaymentRequest(invoiceGuid, companyId, accessToken, "live", paymentDetails)

        // The disposable is kept in the base class's subscriptions.
        subscriptions.add(
                g1pAPI.requestPayment(paymentRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // doOnSubscribe runs on the thread that calls subscribe, here the main
                            // thread of the click, so setting the value directly is allowed.
                            // Loading is published before the request is made on the io scheduler.
                            paymentLiveData.value = Event(Resource.Loading())
                        }
                        .subscribe(
                                {
                                    if (it.success) {
                                        paymentLiveData.value = Event(Resource.Success(it))
                                    } else {
                                        // A response that arrives but has success false becomes an
                                        // Error whose message is its error text, or an empty
                                        // message when that text is null.
                                        paymentLiveData.value = Event(Resource.Error(Throwable(it.error ?: "")))
                                    }
                                },
                                {
                                    // With no network available, the original exception is
                                    // replaced by ConnectionException, so the activity shows its
                                    // connectivity message instead of the raw error.
                                    val error = if (!NetworkUtil.isNetworkAvailable()) {
                                        ConnectionException()
                                    } else {
                                        it
                                    }
                                    paymentLiveData.value = Event(Resource.Error(error))
                                }
                        )
        )
    }

    fun clearPaymentLiveData() {
        // Null is the value the activity's observer treats as nothing to show.
        paymentLiveData.value = null
    }
}
