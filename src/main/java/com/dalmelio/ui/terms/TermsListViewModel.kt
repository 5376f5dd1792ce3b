/*
 * Deletes a Terms record on the server and then from the local TermsDB, reporting through
 * deleteTermsLiveData as Loading, then Success or Error. The work runs on the io scheduler and
 * results are posted on the main thread, as LiveData.setValue requires.
 */
package com.dalmelio.ui.terms

import androidx.lifecycle.MutableLiveData

import com.dalmelio.api.DeleteTerms
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.TermsDB
import com.dalmelio.data.model.Terms

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class TermsListViewModel @Inject constructor() : BaseViewModel() {

    var deleteTermsLiveData = MutableLiveData<Event<Resource<Void>>>()

    fun deleteTerms(terms: Terms?) {
        // Kept in subscriptions. Loading is set when subscribe is called, before the request runs.
        subscriptions.add(requestDeleteTerms(terms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { deleteTermsLiveData.value = Event(Resource.Loading()) }
                .subscribe({
                    deleteTermsLiveData.value = Event(Resource.Success())
                }, { e ->
                    deleteTermsLiveData.value = Event(Resource.Error(e))
                })
        )
    }

    private fun requestDeleteTerms(terms: Terms?): Completable = Completable.create { emitter: CompletableEmitter ->

        terms?.setDeleted()

        val api = DeleteTerms()
        val result = api.putData(terms)
        // A null result or an api error ends here, so the local record is removed only after the
        // server accepted the delete.
        if (result == null || api.hasError()) {
            emitter.onError(Throwable(api.error))
        } else {
            // update user offline database
            if (TermsDB.get().deleteRecord(terms)) {
                emitter.onComplete()
            } else {
                emitter.onError(Throwable("failed to delete data from database"))
            }
        }
    }

    fun clearLiveData() {
        // The activity's observer ignores a null value.
        deleteTermsLiveData.value = null
    }
}
