/*
 * Creates a new Terms record from currentTermsRecord by calling CreateNewTerms.putData, then saves
 * the returned record in TermsDB inside a database transaction. addTerms runs that work on the io
 * scheduler and posts each stage to addTermsLiveData on the main thread: Loading when subscribed,
 * then Success with the saved record or Error with the failure. currentTermsRecord must be set
 * before addTerms is called, and clearAddTermsLiveData resets the stream to null.
 */
package com.dalmelio.ui.terms

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.CreateNewTerms
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.TermsDB
import com.dalmelio.data.model.Terms
import com.dalmelio.data.repository.Repository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AddTermsViewModel @Inject constructor() : BaseViewModel() {

    var currentTermsRecord: Terms? = null

    @Inject
    lateinit var repository: Repository<Terms>

    var addTermsLiveData = MutableLiveData<Event<Resource<Terms>>>()

    fun addTerms() {
        // The subscription is kept in subscriptions rather than dropped, so it is held alongside
        // the view model's other work.
        subscriptions
                .add(requestAddTerms()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addTermsLiveData.value = Event(Resource.Loading()) }
                .subscribe(
                        {  addTermsLiveData.value = Event(Resource.Success(it)) },
                        { addTermsLiveData.value = Event(Resource.Error(it)) }
                        )
        )
    }

    private fun requestAddTerms(): Single<Terms> {
        // No API call is made unless the transaction starts. A null result, a failed addRecord or
        // a failed setTransactionSuccessful each end in an error carrying a plain Throwable.
        return Single.create<Terms> { emitter ->
            val db = TermsDB.get()
            val transaction = App.get().databaseManager

            if (transaction.beginTransaction()) {
                try {
                    val api = CreateNewTerms()
                    val terms = api.putData(currentTermsRecord)
                    if (api.hasError()) {
                        emitter.onError(api.getErrorAsThrowable())
                        // Leaving early skips the local write, but the finally block still ends
                        // the transaction.
                        return@create
                    }

                    terms?.let {
                        if (db.addRecord(it)) {
                            if (transaction.setTransactionSuccessful()) {
                                // The default code is set only after the transaction is marked
                                // successful.
                                if (it.mIsDefault) db.setDefaultCode(it.mTermsCode)
                                emitter.onSuccess(it)
                            } else emitter.onError(Throwable())
                        } else emitter.onError(Throwable())
                    } ?: emitter.onError(Throwable())

                } finally {
                    // A failure to end the transaction is reported only while the subscriber is
                    // still attached.
                    if (!transaction.endTransaction() && !emitter.isDisposed) {
                        emitter.onError(Throwable())
                    }
                }
            } else emitter.onError(Throwable())
        }
    }

    fun clearAddTermsLiveData() {
        addTermsLiveData.value = null
    }
}
