/*
 * Shows active customers in a list filled by CustomerDB cursor queries, with search, deletion and
 * an expand toggle. Deletes go through CustomerListViewModel. Its LiveData events drive a progress
 * dialog, then either a search refresh on success or an alert on failure. The expanded state is
 * read from AppPreferences before the base setup runs, then passed to the adapter and to the
 * arrow's rotation, and saved again on each toggle. An animating flag ignores taps until the
 * arrow's rotation ends.
 */
package com.dalmelio.ui.customer

import android.animation.Animator
import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.CustomerDB
import com.dalmelio.data.common.LazyList
import com.dalmelio.data.model.Customer
import com.dalmelio.data.preferences.AppPreferences
import com.dalmelio.data.repository.Repository
import com.dalmelio.di.Injector
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.base.AbstractDataAdapter
import io.reactivex.Single

open class CustomerListActivity protected constructor(bCanDeleteItems: Boolean) : AbstractCustomerListActivity(bCanDeleteItems, R.string.hint_search_customers) {
    private lateinit var viewModel: CustomerListViewModel

    /**
     * The no-argument form enables item deletion; subclasses can pass false.
     */
    constructor() : this(true)

    @BindView(R.id.btn_expand)
    lateinit var btnExpand: ImageView

    private var expanded = false
    private var animating = false

    /**
     * Read only when the adapter is created, so showContactOptions must be called before then to
     * take effect.
     */
    private var showContactOptions = true

    /**
     * Always asks for automatic refresh.
     */
    override fun getShouldAutoRefresh(): Single<Boolean> {
        return Single.just<Boolean>(true)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_customer_list)
    }

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        // Read before the base call, so onCreateAdapter sees the stored value if the adapter is
        // built during it.
        expanded = AppPreferences.get().isCustomerListExpanded
        super.onCreateSafely(savedInstanceState)

        ButterKnife.bind(this)

        setInstructions(R.string.instructions_customer_list)
        viewModel = ViewModelProvider(this, viewModelFactory)[CustomerListViewModel::class.java]
        viewModel.let {
            observe(this, it.deleteCustomerLiveData) { resource ->
                observeDeleteCustomer(resource)
            }
        }

        // 180 degrees marks the collapsed state, matching the angles set in onExpandClicked.
        if (!expanded)
            btnExpand.rotation = 180f
    }

    override fun onCreateAdapter(): AbstractDataAdapter<Customer> {
        return CustomerListAdapter(this, LazyList(searchQuery(null), database),
                expanded, showContactOptions)
    }

    fun showContactOptions(showContactOptions: Boolean) {
        this.showContactOptions = showContactOptions
    }

    /**
     * A null or empty query lists every active customer, and any other text searches the active
     * ones. Both return null when CustomerDB.get() is null.
     */
    override fun searchQuery(query: String?): Cursor? {
        return when {
            query.isNullOrEmpty() -> {
                CustomerDB.get()?.findAllActive(null)
            }
            else -> {
                CustomerDB.get()?.searchActive(query, null)
            }
        }
    }

    override fun deleteDataAsync(d: Customer?) {
        viewModel.deleteCustomer(d)
    }

    private fun observeDeleteCustomer(resource: Event<Resource<Void>>?) {
        when (resource?.peekContent()) {
            is Resource.Loading -> {
                dialogUtil.showProgressDialog(this, R.string.deleting_data)
            }
            is Resource.Success -> {
                dialogUtil.hideProgressDialog()
                refreshSearch()
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()
                (resource.peekContent() as Resource.Error<*>).throwable?.message.run {
                    if (isNullOrEmpty()) {
                        getString(R.string.deleting_data_failed)
                    } else {
                        this
                    }
                }.also {
                    dialogUtil.alert(this, it) {
                        viewModel.clearLiveData()
                    }
                }
            }
            else -> {}
        }
    }

    override fun getRepository(): Repository<Customer> {
        return Injector.get().customerRepository()
    }

    override fun onAddNew() {
        fireGenericIntent(AddCustomerActivity::class.java)
    }

    @OnClick(R.id.btn_home)
    fun onHomeClicked() {
        onHomeClick()
    }

    @OnClick(R.id.btn_expand)
    fun onExpandClicked(btnExpand: View) {
        // Taps during the 200 ms rotation are ignored and logged, and animating is cleared only in
        // onAnimationEnd.
        if (!animating) {
            animating = true
            expanded = !expanded
            // The new state is saved and pushed to the adapter before the arrow starts turning.
            AppPreferences.get().isCustomerListExpanded = expanded

            (adapter as CustomerListAdapter).setExpanded(expanded)

            // Expanded turns the arrow to 0 degrees and collapsed turns it to 180.
            val f = if (expanded) 0f else 180f
            btnExpand.animate()
                    .rotation(f)
                    .setDuration(200)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {}

                        override fun onAnimationEnd(animator: Animator) {
                            syncExpandedState()
                        }

                        override fun onAnimationCancel(animator: Animator) {}

                        override fun onAnimationRepeat(animator: Animator) {}
                    }).start()
        } else {
            Log.d("CustomerListActivity", "btn hit during animation")
        }
    }

    /**
     * Clears the guard so the next tap can toggle again.
     */
    private fun syncExpandedState() {
        animating = false
    }
}
