/*
 * Second onboarding step: the user picks a currency, a country when that currency maps to several,
 * and a date style, and Done passes these to OnBoardingActivity. The currency and country lists
 * arrive through the view model's LiveData. Each Success swaps in a new spinner adapter and
 * restores the index kept in the view model, so choices survive the view being rebuilt. The
 * country picker depends on the selected currency, and setupCountry reruns when the currency
 * selection changes or the country map loads. Each spinner listener writes its position back to
 * the view model.
 */
package com.dalmelio.ui.onboarding

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.api.GetCurrencyListAPI
import com.dalmelio.api.model.CountryCurrencyMap
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.BaseFragment
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.preferences.AppPreferences
import com.dalmelio.nativeapp.R
import com.dalmelio.util.Const

class OnBoardingSelectCurrencyAndDateFormatFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_onboarding_select_currency_and_date_format
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as OnBoardingActivity).setMessage(
            getString(R.string.select_currency_and_date_format_message)
        )
    }

    private lateinit var viewModel: OnBoardingSelectCurrencyAndDateFormatViewModel
    /**
     * Last country map from a Success result; it stays null until then, so currency changes skip
     * setupCountry and Done falls back to an empty country code.
     */
    private var countryCurrencyMap: CountryCurrencyMap? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel =
            ViewModelProvider(this, viewModelFactory).get(OnBoardingSelectCurrencyAndDateFormatViewModel::class.java)
        viewModel.run {

            observe(
                owner = this@OnBoardingSelectCurrencyAndDateFormatFragment,
                liveData = currenciesLiveData,
                onChange = ::observeCurrencies
            )

            observe(
                owner = this@OnBoardingSelectCurrencyAndDateFormatFragment,
                liveData = countriesLiveData,
                onChange = ::observeCountries
            )

            // Loading starts only when no currency list is held yet, so a rebuilt view reuses the
            // data the view model already has.
            if (currenciesLiveData.value?.peekContent()?.data.isNullOrEmpty()) {
                setupCurrencies()
            }
        }

        requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_date_format_spinner).adapter =
            OnBoardingDateStyleAdapter(activity)
        // The adapter fills itself in its init block, so the saved date style index can be applied
        // at once.
        requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_date_format_spinner)
            .setSelection(viewModel.dateFormatSelection)


        view.findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_currency_spinner).apply {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The position is stored before the country list is rebuilt, and setupCountry
                    // reapplies the existing countrySelection index to the new country list.
                    viewModel.currencySelection = position
                    countryCurrencyMap?.let {
                        setupCountry(it)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        view.findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_country_spinner).apply{
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    viewModel.countrySelection = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        view.findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_date_format_spinner).apply{
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    viewModel.dateFormatSelection = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        view.findViewById<Button>(R.id.onboarding_select_currency_and_date_format_done_btn)
            .setOnClickListener {
                onDoneClicked()
            }
    }

    /**
     * Only Success is handled here; the currency request shows nothing for Loading or Error, and
     * the progress dialog belongs to the country request.
     */
    private fun observeCurrencies(resource: Event<out Resource<List<GetCurrencyListAPI.Currency>>>?) {
        val currencies = resource?.peekContent()
        if (currencies is Resource.Success) {
            requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_currency_spinner).adapter =
                CurrencyAdapter(currencies.data)
            requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_currency_spinner)
                .setSelection(viewModel.currencySelection)
        }
    }

    private fun observeCountries(resource: Event<out Resource<CountryCurrencyMap>>?) {
        when (val countryCurrencyMap = resource?.peekContent()) {
            is Resource.Loading -> {
                dialogUtil.showProgressDialog(activity, R.string.loading)
            }
            is Resource.Success -> {
                // The map is stored in the field before setupCountry runs, so later currency
                // changes can rebuild the country list from it.
                this.countryCurrencyMap = countryCurrencyMap.data
                countryCurrencyMap.data?.let {
                    setupCountry(it)
                }
                requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_country_spinner)
                    .setSelection(viewModel.countrySelection)

                dialogUtil.hideProgressDialog()
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()
                // On Error the stored map is left as it was; with no earlier Success, Done sends
                // an empty country code because both the spinner item and the map are null.
                dialogUtil.alert(activity, R.string.error_country_to_currency_mapping)
            }
            null -> {}
        }
    }

    /**
     * Reads the selected currency from its spinner, so this must run after the currency adapter
     * has a selection; the size of the country list from getForCurrency decides whether a country
     * choice is needed.
     */
    private fun setupCountry(countryCurrencyMap: CountryCurrencyMap) {
        val currency = requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_currency_spinner)
            .selectedItem as GetCurrencyListAPI.Currency
        val countries = countryCurrencyMap.getForCurrency(currency.code)
        // The country picker is shown only when the currency maps to more than one country. With
        // one or no country it is hidden and emptied, so Done falls back to the currency's country.
        if (countries.size > 1) {
            requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_country_spinner)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.onboarding_select_currency_and_date_format_country_spinner_title)
                .visibility = View.VISIBLE
            requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_country_spinner).adapter =
                activity?.let { CountryAdapter(it, countries) }
            requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_country_spinner)
                .setSelection(viewModel.countrySelection)
        } else {
            requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_country_spinner)
                .visibility = View.GONE
            // Clearing the adapter makes selectedItem null, which sends onDoneClicked to its
            // fallback. For example, with a currency mapped to one country, the spinner is hidden
            // and Done takes that country's code from getOrNull(0).
            requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_country_spinner).adapter = null
            requireView().findViewById<TextView>(R.id.onboarding_select_currency_and_date_format_country_spinner_title).visibility =
                View.GONE
        }
    }

    /**
     * Reads the three spinners at click time rather than the view model indices, so the values
     * sent are the ones the spinners show.
     */
    private fun onDoneClicked() {
        val currencyCode = (requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_currency_spinner)
            .selectedItem as GetCurrencyListAPI.Currency).code
        val dateFormat =
            requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_date_format_spinner).selectedItem as String

        // The date style is saved to preferences here, before the activity call. The position
        // works as an index because OnBoardingDateStyleAdapter adds R.array.date_styles in order,
        // so position 0 is the array's first entry.
        AppPreferences.get().setDateStyle(Const.getDateStyle(requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_date_format_spinner).selectedItemPosition))

        // The country code comes from the picker when it has an adapter. Otherwise it is the first
        // country mapped to the currency code, or an empty string when the map is missing or the
        // currency has no country.
        val countryCode = requireView().findViewById<Spinner>(R.id.onboarding_select_currency_and_date_format_country_spinner).selectedItem?.let{
            (it as CountryCurrencyMap.Country).code
        }?: run {
            countryCurrencyMap?.getForCurrency(currencyCode)?.getOrNull(0)?.code ?: ""
        }
        (activity as OnBoardingActivity).run {
            addCurrencyAndDateFormat(currencyCode, countryCode, dateFormat)
            goToSelectDocumentTypesScreen()
        }
    }
}
