/*
 * Rebuilds local reference data from the cloud on a background thread and reports to the UI
 * through two LiveData streams: a Resource result wrapped in Event, and SyncState events marking
 * each phase. sync() subscribes requestSync on the IO scheduler and delivers results on the main
 * thread. The phases post SYNC_BEGIN, then user, terms, taxes and classes, then an end state, in
 * that order. progress and secondaryProgress hold dialog positions for the activity across
 * recreation.
 */
package com.dalmelio.ui.sync

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.InvoiceClassDB
import com.dalmelio.data.TaxDB
import com.dalmelio.data.TermsDB
import com.dalmelio.data.preferences.AppPreferences
import com.dalmelio.data.repository.UserRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SyncViewModel @Inject constructor
    (val userRepository: UserRepository) : BaseViewModel() {

    // Written by the activity after each publish and read back when its dialog is recreated.
    var progress: Int = 0
    var secondaryProgress: Int = 0
    var syncStateLiveData: MutableLiveData<Event<SyncState>> = MutableLiveData()
    var syncResultLiveData: MutableLiveData<Event<Resource<Boolean>>> = MutableLiveData()

    fun sync() {
        subscriptions.add(
            requestSync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // doOnSubscribe runs on the thread that calls sync, so setValue is used here.
                    // requestSync's body runs on the IO scheduler and therefore uses postValue.
                    syncResultLiveData.value = Event(Resource.Loading())
                    syncStateLiveData.value = Event(SyncState.SYNC_BEGIN)
                }
                .subscribe(
                    {
                        syncResultLiveData.value = Event(Resource.Success(it))
                    },
                    {
                        // Reached when requestSync throws, e.g. from tokenLogin or a table load,
                        // because Single.create routes the exception to onError; no end state is
                        // posted in that case.
                        syncResultLiveData.value = Event(Resource.Error(it))
                    }
                )
        )
    }

    private fun requestSync(): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            var ok = false

            val app = App.get()
            val prefs = AppPreferences.get()
            // The synchronizing flag stays set for the whole run. It is cleared both in finally
            // and after the block, which also covers the path where no user or transaction exists.
            prefs.setSynchronizing(true)

            // Get sync objects
            val dbm = app.databaseManager
            val user = app.currentUser

            // Remove DB and rebuild from cloud data
            if (user != null && dbm.beginTransaction()) {
                try {
                    // Synchronize user
                    syncStateLiveData.postValue(Event(SyncState.MAJOR_PROGRESS_SYNC_USER))

                    val login = app.tokenLogin(user.guid, user.mAccessToken)
                    // Any login result other than App.Result.Failed, compared by identity, lets
                    // the table loads go ahead.
                    ok = (login !== App.Result.Failed)

                    if (ok) {
                        // Load next tables if success
                        try {
                            // Company features and recurring config are optional: an exception
                            // from either is swallowed and the sync continues.
                            val companyFeatures = userRepository.getCompanyFeatures().blockingGet()
                            app.setCompanyFeatures(companyFeatures)
                            if (app.shouldShowRecurring()) {
                                val recurringInvoiceConfig =
                                    userRepository.getRecurringInvoiceConfig().blockingGet()
                                app.setRecurringConfig(recurringInvoiceConfig)
                            }

                        } catch (e: Exception) {
                        }

                        syncStateLiveData.postValue(Event(SyncState.MAJOR_PROGRESS_SYNC_TERMS))
                        // Each table is emptied and refilled inside the open transaction, after
                        // its state is posted. postValue keeps only the latest pending value, so
                        // quick phases may not all reach the observer.
                        TermsDB.get().dropAll()
                        TermsDB.get().loadTerms()

                        syncStateLiveData.postValue(Event(SyncState.MAJOR_PROGRESS_SYNC_TAXES))
                        TaxDB.get().dropAll()
                        TaxDB.get().loadTaxes()

                        syncStateLiveData.postValue(Event(SyncState.MAJOR_PROGRESS_SYNC_CLASSES))
                        InvoiceClassDB.get()?.dropAll()
                        InvoiceClassDB.get()?.loadClasses()

                        // ok now depends on marking the transaction successful, and the app
                        // version is updated only then.
                        ok = dbm.setTransactionSuccessful()
                        if (ok) {
                            app.updateAppVersion()
                        }
                    }
                } finally {
                    prefs.setSynchronizing(false)
                    // End the transaction if it is still open; otherwise the sync counts as failed
                    if (dbm.getWritableDatabase().inTransaction()) {
                        // endTransaction sits before the && so it runs even when ok is already
                        // false. A transaction that is no longer open counts as failure.
                        ok = dbm.endTransaction() && ok
                    } else {
                        ok = false
                    }
                }
            }

            AppPreferences.get().setSynchronizing(false)

            syncStateLiveData.postValue(
                if (ok) Event(SyncState.SYNC_END_SUCCESS) else Event(
                    SyncState.SYNC_END_FAIL
                )
            )
            // On this path the Single always succeeds, and failure is carried in the Boolean
            // rather than through onError.
            emitter.onSuccess(ok)
        }
    }

    enum class SyncState {
        SYNC_BEGIN,
        MAJOR_PROGRESS_SYNC_USER,
        MAJOR_PROGRESS_SYNC_TERMS,
        MAJOR_PROGRESS_SYNC_TAXES,
        MAJOR_PROGRESS_SYNC_CLASSES,
        SYNC_END_SUCCESS,
        SYNC_END_FAIL
    }
}
