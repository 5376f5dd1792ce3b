/*
 * Declares the Dagger bindings that let screens obtain view models by class. One binding exposes
 * ViewModelFactory as the ViewModelProvider.Factory. Each remaining abstract method adds one entry
 * to a multibound map of ViewModel, keyed by the class named in its ViewModelKey annotation.
 * Dagger generates the implementations at compile time, so nothing here runs as ordinary code and
 * the method names carry no meaning in the graph. A view model is reachable through this map only
 * after an entry is added here, and the component graph must be able to construct every bound
 * class.
 */
package com.dalmelio.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory
import com.dalmelio.base.presentation.viewmodel.ViewModelKey
import com.dalmelio.ui.SubscriptionViewModel
import com.dalmelio.ui.UpgradeViewModel
import com.dalmelio.ui.customer.AddCustomerViewModel
import com.dalmelio.ui.customer.AddJobViewModel
import com.dalmelio.ui.customer.CustomerActivityViewModel
import com.dalmelio.ui.customer.CustomerEditViewModel
import com.dalmelio.ui.customer.CustomerListViewModel
import com.dalmelio.ui.customer.CustomerNoteEditViewModel
import com.dalmelio.ui.customer.CustomerNoteListViewModel
import com.dalmelio.ui.customer.CustomerViewModel
import com.dalmelio.ui.customer.JobListViewModel
import com.dalmelio.ui.home.HomeViewModel
import com.dalmelio.ui.import_contacts.ImportContactsViewModel
import com.dalmelio.ui.inventory.AddInventoryViewModel
import com.dalmelio.ui.inventory.InventoryListViewModel
import com.dalmelio.ui.inventory.InventoryViewModel
import com.dalmelio.ui.inventory.NewLineItemViewModel
import com.dalmelio.ui.invoice.AddInvoiceViewModel
import com.dalmelio.ui.invoice.AudioRecorderViewModel
import com.dalmelio.ui.invoice.EditInvoiceViewModel
import com.dalmelio.ui.invoice.EstimateListViewModel
import com.dalmelio.ui.invoice.InvoiceEditViewModel
import com.dalmelio.ui.invoice.InvoiceListViewModel
import com.dalmelio.ui.invoice.InvoiceViewModel
import com.dalmelio.ui.invoice.LineItemViewModel
import com.dalmelio.ui.invoice.SignatureEditViewModel
import com.dalmelio.ui.invoice.attachments_gallery.AttachmentsAudioGalleryViewModel
import com.dalmelio.ui.invoice.attachments_gallery.AttachmentsImageGalleryViewModel
import com.dalmelio.ui.invoice.recurring.CreateOrEditRecurringInvoiceViewModel
import com.dalmelio.ui.invoice.recurring.RecurringInvoiceListViewModel
import com.dalmelio.ui.invoice.recurring.RecurringInvoiceViewModel
import com.dalmelio.ui.login.LoginViewModel
import com.dalmelio.ui.manage_account.ManageAccountViewModel
import com.dalmelio.ui.onboarding.OnBoardingSelectCurrencyAndDateFormatViewModel
import com.dalmelio.ui.onboarding.OnBoardingSignUpViewModel
import com.dalmelio.ui.onboarding.OnBoardingViewModel
import com.dalmelio.ui.payment.PaymentEditViewModel
import com.dalmelio.ui.payment.PaymentOptionsViewModel
import com.dalmelio.ui.payment.PaymentViewModel
import com.dalmelio.ui.payment.g1p.G1PManualEntryViewModel
import com.dalmelio.ui.payment.g1p.G1PPaymentViewModel
import com.dalmelio.ui.payment.paystand.PaystandPaymentViewModel
import com.dalmelio.ui.payment.stripe.StripeCardEntryViewModel
import com.dalmelio.ui.payment.stripe.StripePaymentViewModel
import com.dalmelio.ui.sync.SyncViewModel
import com.dalmelio.ui.tax.AddTaxViewModel
import com.dalmelio.ui.tax.TaxListViewModel
import com.dalmelio.ui.tax.TaxViewModel
import com.dalmelio.ui.terms.AddTermsViewModel
import com.dalmelio.ui.terms.TermsListViewModel
import com.dalmelio.ui.terms.TermsViewModel
import com.dalmelio.ui.user.ChangePasswordViewModel
import com.dalmelio.ui.user.MyProfileViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {
    /**
     * A plain binding, not a map entry: any request for ViewModelProvider.Factory is satisfied
     * with a ViewModelFactory, which Dagger must itself be able to build. A second binding for
     * this type in the same graph is a compile-time duplicate-binding error.
     */
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(CustomerViewModel::class)
    abstract fun bindCustomerViewModel(viewModel: CustomerViewModel): ViewModel

    /**
     * The key and the parameter type are the same class in every entry. Because the return type is
     * just ViewModel, a mismatch would still compile and would file one view model under another's
     * key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CustomerEditViewModel::class)
    abstract fun bindCustomerEditViewModel(viewModel: CustomerEditViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CustomerListViewModel::class)
    abstract fun bindCustomerListViewModel(viewModel: CustomerListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CustomerActivityViewModel::class)
    abstract fun bindCustomerActivityViewModel(viewModel: CustomerActivityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(JobListViewModel::class)
    abstract fun bindJobListViewModel(viewModel: JobListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddJobViewModel::class)
    abstract fun bindAddJobViewModel(viewModel: AddJobViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ImportContactsViewModel::class)
    abstract fun bindImportContactsViewModel(viewModel: ImportContactsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddCustomerViewModel::class)
    abstract fun bindAddCustomerViewModel(viewModel: AddCustomerViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CustomerNoteListViewModel::class)
    abstract fun bindCustomerNoteListViewModel(viewModel: CustomerNoteListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CustomerNoteEditViewModel::class)
    abstract fun bindCustomerNoteEditViewModel(viewModel: CustomerNoteEditViewModel): ViewModel

    /**
     * Invoice, estimate and recurring-invoice screens register their own classes further down.
     * Grouping entries by feature is only for reading, since Dagger treats all contributions as
     * one flat map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(InvoiceListViewModel::class)
    abstract fun bindInvoiceListViewModel(viewModel: InvoiceListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InvoiceEditViewModel::class)
    abstract fun bindInvoiceEditViewModel(viewModel: InvoiceEditViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InvoiceViewModel::class)
    abstract fun bindInvoiceViewModel(viewModel: InvoiceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddInvoiceViewModel::class)
    abstract fun bindAddInvoiceViewModel(viewModel: AddInvoiceViewModel): ViewModel

    /**
     * The method name says PickLineItem while the key and parameter are LineItemViewModel. Only
     * the annotated types matter to Dagger, so renaming the method leaves the graph unchanged.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LineItemViewModel::class)
    abstract fun bindPickLineItemViewModel(viewModel: LineItemViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NewLineItemViewModel::class)
    abstract fun bindNewLineItemViewModel(viewModel: NewLineItemViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PaymentOptionsViewModel::class)
    abstract fun bindPaymentOptionsViewModel(viewModel: PaymentOptionsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InventoryViewModel::class)
    abstract fun bindInventoryViewModel(viewModel: InventoryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InventoryListViewModel::class)
    abstract fun bindInventoryListViewModel(viewModel: InventoryListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddInventoryViewModel::class)
    abstract fun bindAddInventoryViewModel(viewModel: AddInventoryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TermsViewModel::class)
    abstract fun bindTermsViewModel(viewModel: TermsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TermsListViewModel::class)
    abstract fun bindTermsListViewModel(viewModel: TermsListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddTermsViewModel::class)
    abstract fun bindAddTermsViewModel(viewModel: AddTermsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TaxViewModel::class)
    abstract fun bindTaxViewModel(viewModel: TaxViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TaxListViewModel::class)
    abstract fun bindTaxListViewModel(viewModel: TaxListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddTaxViewModel::class)
    abstract fun bindAddTaxViewModel(viewModel: AddTaxViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SignatureEditViewModel::class)
    abstract fun bindSignatureEditViewModel(viewModel: SignatureEditViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UpgradeViewModel::class)
    abstract fun bindUpgradeViewModel(viewModel: UpgradeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PaystandPaymentViewModel::class)
    abstract fun bindPaystandPaymentViewModel(viewModel: PaystandPaymentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PaymentEditViewModel::class)
    abstract fun bindPaymentEditViewModel(viewModel: PaymentEditViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PaymentViewModel::class)
    abstract fun bindPaymentViewModel(viewModel: PaymentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SyncViewModel::class)
    abstract fun bindSyncViewModel(viewModel: SyncViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ManageAccountViewModel::class)
    abstract fun bindManageAccountViewModel(viewModel: ManageAccountViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SubscriptionViewModel::class)
    abstract fun bindSubscriptionViewModel(viewModel: SubscriptionViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChangePasswordViewModel::class)
    abstract fun bindChangePasswordViewModel(viewModel: ChangePasswordViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MyProfileViewModel::class)
    abstract fun bindMyProfileViewModel(viewModel: MyProfileViewModel): ViewModel

    /**
     * EditInvoiceViewModel and InvoiceEditViewModel are separate keys with separate entries. Each
     * screen gets whichever class it asks for, so the two are not interchangeable.
     */
    @Binds
    @IntoMap
    @ViewModelKey(EditInvoiceViewModel::class)
    abstract fun bindEditInvoiceViewModel(viewModel: EditInvoiceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OnBoardingViewModel::class)
    abstract fun bindOnBoardingViewModel(viewModel: OnBoardingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AudioRecorderViewModel::class)
    abstract fun bindAudioRecorderViewModel(viewModel: AudioRecorderViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeViewModel::class)
    abstract fun bindHomeViewModel(viewModel: HomeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RecurringInvoiceListViewModel::class)
    abstract fun bindRecurringInvoiceListViewModel(viewModel: RecurringInvoiceListViewModel): ViewModel

    /**
     * The method name mentions only editing, but the binding is for
     * CreateOrEditRecurringInvoiceViewModel. A caller must request that exact class as the key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CreateOrEditRecurringInvoiceViewModel::class)
    abstract fun bindEditRecurringInvoiceViewModel(viewModel: CreateOrEditRecurringInvoiceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RecurringInvoiceViewModel::class)
    abstract fun bindRecurringInvoiceViewModel(viewModel: RecurringInvoiceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(StripePaymentViewModel::class)
    abstract fun bindStripePaymentViewModel(viewModel: StripePaymentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(StripeCardEntryViewModel::class)
    abstract fun bindStripeCardEntryViewModel(viewModel: StripeCardEntryViewModel): ViewModel

    /**
     * The image and audio gallery view models are distinct keys even though they share a package,
     * so a screen that shows both must request each class separately.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AttachmentsImageGalleryViewModel::class)
    abstract fun bindAttachmentsImageGalleryViewModel(viewModel: AttachmentsImageGalleryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AttachmentsAudioGalleryViewModel::class)
    abstract fun bindAttachmentsAudioGalleryViewModel(viewModel: AttachmentsAudioGalleryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(G1PPaymentViewModel::class)
    abstract fun bindG1PPaymentViewModel(viewModel: G1PPaymentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(G1PManualEntryViewModel::class)
    abstract fun bindG1PManualEntryViewModel(viewModel: G1PManualEntryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EstimateListViewModel::class)
    abstract fun bindEstimateListViewModel(viewModel: EstimateListViewModel): ViewModel

    /**
     * Named NewLogin but bound under LoginViewModel; lookups use only the key class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindNewLoginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OnBoardingSignUpViewModel::class)
    abstract fun bindSignUpViewModel(viewModel: OnBoardingSignUpViewModel): ViewModel

    /**
     * For a new view model, add its import above and a method of this same three-annotation shape.
     * Without that entry, looking the class up in the map finds nothing.
     */
    @Binds
    @IntoMap
    @ViewModelKey(OnBoardingSelectCurrencyAndDateFormatViewModel::class)
    abstract fun bindSelectCurrencyAndDateFormatViewModel(viewModel: OnBoardingSelectCurrencyAndDateFormatViewModel): ViewModel
}
