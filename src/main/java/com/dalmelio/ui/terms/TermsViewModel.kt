/*
 * Loads a terms record by code and saves edits to the current record, posting each outcome to one
 * of two LiveData streams. Both flows run on the IO scheduler and deliver on the main thread. Each
 * posts Loading when subscribed, then Success with the result or Error with the throwable. Callers
 * must set currentTermsRecord before calling editTerms.
 */
package com.dalmelio.ui.terms

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.AbstractAPI
import com.dalmelio.api.UpdateTerms
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.TermsDB
import com.dalmelio.data.model.Terms
import com.dalmelio.data.repository.Repository
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class TermsViewModel @Inject constructor() : BaseViewModel() {

    @Inject
    lateinit var repository: Repository<Terms>

    var loadTermsLiveData = MutableLiveData<Event<Resource<Terms>>>()
    /**
     * Record that editTerms sends to the server; editTerms ends in an error if this is null or
     * hasRecord returns false.
     */
    var currentTermsRecord: Terms? = null

    var editTermsLiveData = MutableLiveData<Event<Resource<Terms>>>()

    fun loadTerms(guid: String?) {
        // A null guid starts no request and posts nothing.
        guid?.let { code ->
            subscriptions.add(requestLoadTerms(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadTermsLiveData.value = Event(Resource.Loading()) }
                .subscribe({ result ->
                    loadTermsLiveData.value = Event(Resource.Success(data = result))
                }, { error ->
                    loadTermsLiveData.value = Event(Resource.Error(throwable = error))
                })
            )
        }
    }

    private fun requestLoadTerms(code: String): Single<Terms> {
        return repository.forceRefresh(code)
    }

    fun editTerms() {
        subscriptions.add(requestEditTerms()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { editTermsLiveData.value = Event(Resource.Loading()) }
            .subscribe({ result ->
                editTermsLiveData.value = Event(Resource.Success(data = result))
            }, { error ->
                editTermsLiveData.value = Event(Resource.Error(throwable = error))
            })
        )
    }

    // Pushes the current record to the server and stores the result locally within one transaction
    private fun requestEditTerms(): Single<Terms> {
        return Single.create { emitter: SingleEmitter<Terms> ->
            val db = TermsDB.get()
            val dbm = App.get().databaseManager
            // If the transaction cannot begin, the single fails with a bare Throwable before any
            // network call.
            if (dbm.beginTransaction()) {
                try {
                    var terms: Terms? = null
                    if (null != currentTermsRecord && currentTermsRecord!!.hasRecord()) {
                        val api: AbstractAPI<Terms> = UpdateTerms()
                        // putData returns the server's version of the record; on an API error the
                        // return skips the local write.
                        terms = api.putData(currentTermsRecord)
                        if (api.hasError()) {
                            emitter.onError(api.errorAsThrowable)
                            return@create
                        }
                    }
                    if (null != terms) {
                        if (db.updateRecord(currentTermsRecord, terms)) {
                            if (dbm.setTransactionSuccessful()) {
                                // The default code is stored only after the transaction is marked
                                // successful and only when the server reply has mIsDefault set.
                                if (terms!!.mIsDefault) {
                                    db.setDefaultCode(terms.mTermsCode)
                                }
                                emitter.onSuccess(terms)
                            } else {
                                emitter.onError(Throwable())
                            }
                        } else {
                            emitter.onError(Throwable())
                        }
                    } else {
                        // A missing or empty current record reaches here with nothing emitted yet.
                        emitter.tryOnError(Throwable())
                    }
                } finally {
                    // Runs on every path, including the early return after an API error;
                    // tryOnError reaches the subscriber only if no result or error was delivered
                    // earlier.
                    if (!dbm.endTransaction()) {
                        emitter.tryOnError(Throwable())
                    }
                }
            } else {
                emitter.onError(Throwable())
            }
        }
    }
    fun clearLoadTermsLiveData() {
        // A null value is not replayed as the old event to observers that attach later, so
        // observers must accept null.
        loadTermsLiveData.value = null
    }

    fun clearEditTermsLiveData() {
        editTermsLiveData.value = null
    }
}
