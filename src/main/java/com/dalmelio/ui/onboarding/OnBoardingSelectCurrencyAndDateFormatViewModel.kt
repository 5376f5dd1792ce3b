/*
 * Loads the currency list and then the country-to-currency map for the onboarding step, posting
 * each as a one-shot Event on its own LiveData. Both requests run on the IO scheduler and deliver
 * on the main thread. A failed request falls back to a list or map built from app resources, so
 * the currency result is always set before the country request starts. The three selection fields
 * are plain integers, starting at 0, for callers to read and write.
 */
package com.dalmelio.ui.onboarding

import androidx.lifecycle.MutableLiveData
import com.dalmelio.App
import com.dalmelio.api.GetCountryListAPI
import com.dalmelio.api.GetCurrencyListAPI
import com.dalmelio.api.model.CountryCurrencyMap
import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class OnBoardingSelectCurrencyAndDateFormatViewModel @Inject
constructor() : BaseViewModel() {
    var currenciesLiveData = MutableLiveData<Event<Resource<List<GetCurrencyListAPI.Currency>>>>()
    var countriesLiveData = MutableLiveData<Event<Resource<CountryCurrencyMap>>>()

    var countrySelection: Int = 0
    var currencySelection: Int = 0
    var dateFormatSelection: Int = 0

    fun setupCurrencies() {
        // Only the country LiveData is marked as loading. The currency LiveData receives only its
        // success value.
        countriesLiveData.value = Event(Resource.Loading())

        subscriptions.add(GetCurrencyListAPI().rx()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(GetCurrencyListAPI.Currency.buildFromResources(App.get().applicationContext))
                .doOnSuccess { currencies -> currenciesLiveData.setValue(Event(Resource.Success(currencies))) }
                .ignoreElement()
                .andThen(GetCountryListAPI().rx()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturnItem(CountryCurrencyMap.buildFromResources(App.get().applicationContext))
                )
                .subscribe(
                        { countriesMap -> countriesLiveData.setValue(Event(Resource.Success(countriesMap))) },
                        { throwable -> countriesLiveData.setValue(Event(Resource.Error(throwable))) })
        )
    }
}
