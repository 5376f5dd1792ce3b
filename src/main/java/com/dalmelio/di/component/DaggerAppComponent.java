/*
 * Builds the application's object graph. A builder takes the Application, creates the four modules
 * and hands them to a component implementation, which wires every provider once in its
 * initializer. Most services and repositories are wrapped in DoubleCheck, so each is built lazily
 * on its first get() and then reused for the life of the component. View models come from uncached
 * factories, which are collected into a class-keyed map that feeds a single ViewModelFactory.
 * Accessor methods call get() on these providers, and the inject methods push the cached user
 * manager, view-model factory and analytics manager, plus per-screen extras, into activities.
 */
package com.dalmelio.di.component;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.dalmelio.account.UserManager;
import com.dalmelio.analytics.AnalyticsManager;
import com.dalmelio.analytics.AnalyticsModule;
import com.dalmelio.analytics.AnalyticsModule_ProvideAnalyticsManagerFactory;
import com.dalmelio.api.NetworkModule;
import com.dalmelio.api.NetworkModule_ProvideApiServiceFactory;
import com.dalmelio.api.NetworkModule_ProvideHttpClientFactory;
import com.dalmelio.api.NetworkModule_ProvideRetrofitFactory;
import com.dalmelio.api.RemoteApiService;
import com.dalmelio.api.model.InvoiceSummary;
import com.dalmelio.base.data.mapper.AddressMapper_Factory;
import com.dalmelio.base.data.mapper.AttachmentMapper_Factory;
import com.dalmelio.base.data.mapper.ContactMapper;
import com.dalmelio.base.data.mapper.ContactMapper_Factory;
import com.dalmelio.base.data.mapper.CustomerMapper;
import com.dalmelio.base.data.mapper.CustomerMapper_Factory;
import com.dalmelio.base.data.mapper.LineItemMapper_Factory;
import com.dalmelio.base.data.mapper.PaymentMapper_Factory;
import com.dalmelio.base.data.mapper.RecurringInvoiceMapper;
import com.dalmelio.base.data.mapper.RecurringInvoiceMapper_Factory;
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory;
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory_Factory;
import com.dalmelio.data.executor.DatabaseExecutor;
import com.dalmelio.data.executor.DatabaseThread_Factory;
import com.dalmelio.data.executor.JobExecutor_Factory;
import com.dalmelio.data.executor.ThreadExecutor;
import com.dalmelio.data.model.Customer;
import com.dalmelio.data.model.Inventory;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.data.model.RecurringInvoice;
import com.dalmelio.data.model.Tax;
import com.dalmelio.data.model.Terms;
import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.data.repository.ListRepository;
import com.dalmelio.data.repository.PaymentsRepository;
import com.dalmelio.data.repository.Repository;
import com.dalmelio.data.repository.RepositoryModule;
import com.dalmelio.data.repository.RepositoryModule_CustomerRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_EstimateRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_EstimateSummaryRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_InventoryRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_InvoiceRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_InvoiceSummaryRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_PaymentsRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_RecurringInvoiceRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_SalesOrderRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_SalesOrderSummaryRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_SalesReceiptRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_SalesReceiptSummaryRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_TaxRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_TermsRepositoryFactory;
import com.dalmelio.data.repository.RepositoryModule_UserRepositoryFactory;
import com.dalmelio.data.repository.UserRepository;
import com.dalmelio.di.module.AppModule;
import com.dalmelio.di.module.AppModule_PreferencesFactory;
import com.dalmelio.di.module.AppModule_RxPrefsFactory;
import com.dalmelio.di.module.AppModule_ServiceTreeFactory;
import com.dalmelio.di.module.AppModule_UserManagerFactory;
import com.dalmelio.media.player.AudioPlayerImpl_Factory;
import com.dalmelio.media.player.BasePlayer;
import com.dalmelio.media.recorder.BaseMediaRecorder;
import com.dalmelio.media.recorder.MediaRecorderImpl_Factory;
import com.dalmelio.ui.SubscriptionViewModel;
import com.dalmelio.ui.SubscriptionViewModel_Factory;
import com.dalmelio.ui.UpgradeViewModel;
import com.dalmelio.ui.UpgradeViewModel_Factory;
import com.dalmelio.ui.accept_payments.AcceptPaymentsActivity;
import com.dalmelio.ui.accept_payments.AcceptPaymentsActivity_MembersInjector;
import com.dalmelio.ui.base.AbstractBaseActivity;
import com.dalmelio.ui.base.AbstractBaseActivity_MembersInjector;
import com.dalmelio.ui.customer.AddCustomerViewModel;
import com.dalmelio.ui.customer.AddCustomerViewModel_Factory;
import com.dalmelio.ui.customer.AddJobViewModel;
import com.dalmelio.ui.customer.AddJobViewModel_Factory;
import com.dalmelio.ui.customer.CustomerActivityViewModel;
import com.dalmelio.ui.customer.CustomerActivityViewModel_Factory;
import com.dalmelio.ui.customer.CustomerEditViewModel;
import com.dalmelio.ui.customer.CustomerEditViewModel_Factory;
import com.dalmelio.ui.customer.CustomerListViewModel;
import com.dalmelio.ui.customer.CustomerListViewModel_Factory;
import com.dalmelio.ui.customer.CustomerNoteEditViewModel;
import com.dalmelio.ui.customer.CustomerNoteEditViewModel_Factory;
import com.dalmelio.ui.customer.CustomerNoteListViewModel;
import com.dalmelio.ui.customer.CustomerNoteListViewModel_Factory;
import com.dalmelio.ui.customer.CustomerViewModel;
import com.dalmelio.ui.customer.CustomerViewModel_Factory;
import com.dalmelio.ui.customer.JobListViewModel;
import com.dalmelio.ui.customer.JobListViewModel_Factory;
import com.dalmelio.ui.home.HomeViewModel;
import com.dalmelio.ui.home.HomeViewModel_Factory;
import com.dalmelio.ui.import_contacts.ImportContactsViewModel;
import com.dalmelio.ui.import_contacts.ImportContactsViewModel_Factory;
import com.dalmelio.ui.inventory.AddInventoryViewModel;
import com.dalmelio.ui.inventory.AddInventoryViewModel_Factory;
import com.dalmelio.ui.inventory.InventoryListViewModel;
import com.dalmelio.ui.inventory.InventoryListViewModel_Factory;
import com.dalmelio.ui.inventory.InventoryViewModel;
import com.dalmelio.ui.inventory.InventoryViewModel_Factory;
import com.dalmelio.ui.inventory.NewLineItemViewModel;
import com.dalmelio.ui.inventory.NewLineItemViewModel_Factory;
import com.dalmelio.ui.invoice.AddInvoiceViewModel;
import com.dalmelio.ui.invoice.AddInvoiceViewModel_Factory;
import com.dalmelio.ui.invoice.AudioRecorderViewModel;
import com.dalmelio.ui.invoice.AudioRecorderViewModel_Factory;
import com.dalmelio.ui.invoice.EditInvoiceViewModel;
import com.dalmelio.ui.invoice.EditInvoiceViewModel_Factory;
import com.dalmelio.ui.invoice.EstimateListViewModel;
import com.dalmelio.ui.invoice.EstimateListViewModel_Factory;
import com.dalmelio.ui.invoice.InvoiceEditViewModel;
import com.dalmelio.ui.invoice.InvoiceEditViewModel_Factory;
import com.dalmelio.ui.invoice.InvoiceListViewModel;
import com.dalmelio.ui.invoice.InvoiceListViewModel_Factory;
import com.dalmelio.ui.invoice.InvoiceViewModel;
import com.dalmelio.ui.invoice.InvoiceViewModel_Factory;
import com.dalmelio.ui.invoice.LineItemViewModel;
import com.dalmelio.ui.invoice.LineItemViewModel_Factory;
import com.dalmelio.ui.invoice.SignatureEditViewModel;
import com.dalmelio.ui.invoice.SignatureEditViewModel_Factory;
import com.dalmelio.ui.invoice.attachments_gallery.AttachmentsAudioGalleryViewModel;
import com.dalmelio.ui.invoice.attachments_gallery.AttachmentsAudioGalleryViewModel_Factory;
import com.dalmelio.ui.invoice.attachments_gallery.AttachmentsImageGalleryViewModel;
import com.dalmelio.ui.invoice.attachments_gallery.AttachmentsImageGalleryViewModel_Factory;
import com.dalmelio.ui.invoice.recurring.CreateOrEditRecurringInvoiceViewModel;
import com.dalmelio.ui.invoice.recurring.CreateOrEditRecurringInvoiceViewModel_Factory;
import com.dalmelio.ui.invoice.recurring.RecurringInvoiceListActivity;
import com.dalmelio.ui.invoice.recurring.RecurringInvoiceListActivity_MembersInjector;
import com.dalmelio.ui.invoice.recurring.RecurringInvoiceListViewModel;
import com.dalmelio.ui.invoice.recurring.RecurringInvoiceListViewModel_Factory;
import com.dalmelio.ui.invoice.recurring.RecurringInvoiceViewModel;
import com.dalmelio.ui.invoice.recurring.RecurringInvoiceViewModel_Factory;
import com.dalmelio.ui.login.LoginViewModel;
import com.dalmelio.ui.login.LoginViewModel_Factory;
import com.dalmelio.ui.manage_account.ManageAccountViewModel;
import com.dalmelio.ui.manage_account.ManageAccountViewModel_Factory;
import com.dalmelio.ui.onboarding.OnBoardingSelectCurrencyAndDateFormatViewModel;
import com.dalmelio.ui.onboarding.OnBoardingSelectCurrencyAndDateFormatViewModel_Factory;
import com.dalmelio.ui.onboarding.OnBoardingSignUpViewModel;
import com.dalmelio.ui.onboarding.OnBoardingSignUpViewModel_Factory;
import com.dalmelio.ui.onboarding.OnBoardingViewModel;
import com.dalmelio.ui.onboarding.OnBoardingViewModel_Factory;
import com.dalmelio.ui.payment.PaymentEditViewModel;
import com.dalmelio.ui.payment.PaymentEditViewModel_Factory;
import com.dalmelio.ui.payment.PaymentOptionsViewModel;
import com.dalmelio.ui.payment.PaymentOptionsViewModel_Factory;
import com.dalmelio.ui.payment.PaymentViewModel;
import com.dalmelio.ui.payment.PaymentViewModel_Factory;
import com.dalmelio.ui.payment.g1p.G1PManualEntryViewModel;
import com.dalmelio.ui.payment.g1p.G1PManualEntryViewModel_Factory;
import com.dalmelio.ui.payment.g1p.G1PPaymentViewModel;
import com.dalmelio.ui.payment.g1p.G1PPaymentViewModel_Factory;
import com.dalmelio.ui.payment.paystand.PaystandPaymentViewModel;
import com.dalmelio.ui.payment.paystand.PaystandPaymentViewModel_Factory;
import com.dalmelio.ui.payment.stripe.StripeCardEntryViewModel;
import com.dalmelio.ui.payment.stripe.StripeCardEntryViewModel_Factory;
import com.dalmelio.ui.payment.stripe.StripePaymentViewModel;
import com.dalmelio.ui.payment.stripe.StripePaymentViewModel_Factory;
import com.dalmelio.ui.sync.SyncViewModel;
import com.dalmelio.ui.sync.SyncViewModel_Factory;
import com.dalmelio.ui.tax.AddTaxViewModel;
import com.dalmelio.ui.tax.AddTaxViewModel_Factory;
import com.dalmelio.ui.tax.TaxListViewModel;
import com.dalmelio.ui.tax.TaxListViewModel_Factory;
import com.dalmelio.ui.tax.TaxViewModel;
import com.dalmelio.ui.tax.TaxViewModel_Factory;
import com.dalmelio.ui.terms.AddTermsViewModel;
import com.dalmelio.ui.terms.AddTermsViewModel_Factory;
import com.dalmelio.ui.terms.TermsListViewModel;
import com.dalmelio.ui.terms.TermsListViewModel_Factory;
import com.dalmelio.ui.terms.TermsViewModel;
import com.dalmelio.ui.terms.TermsViewModel_Factory;
import com.dalmelio.ui.user.ChangePasswordViewModel;
import com.dalmelio.ui.user.ChangePasswordViewModel_Factory;
import com.dalmelio.ui.user.MyProfileViewModel;
import com.dalmelio.ui.user.MyProfileViewModel_Factory;
import com.zhuinden.servicetree.ServiceTree;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds no state itself, and its constructor is private, so callers can only get a component
 * through builder().
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {}

  /**
   * Returns a new Builder on each call. Each build() then creates a new component with its own
   * DoubleCheck wrappers, so two components do not share cached objects through these providers.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one required input, the Application, before build() assembles the component.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Stays null until application(...) is called, and build() checks it before doing any wiring.
     */
    private Application application;

    @Override
    public Builder application(Application application) {
      // checkNotNull throws NullPointerException for a null argument, so a bad value fails here
      // rather than later. Returning this lets the calls be chained.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException when application(...) was never called, because the field is
      // still null at this point.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // All four modules are created here with their no-argument constructors, so callers cannot
      // pass in module instances of their own.
      return new AppComponentImpl(new AppModule(), new NetworkModule(), new RepositoryModule(), new AnalyticsModule(), application);
    }
  }

  /**
   * Holds one provider per binding. Every field is assigned in initialize and never reassigned
   * afterwards, so the accessors and injectors only ever read them.
   */
  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Cached for the life of the component and read by userManager() and by all three activity
     * injectors, so those injected activities and accessor callers share one UserManager.
     */
    private Provider<UserManager> userManagerProvider;

    /**
     * With the next two fields this forms the network chain: the HTTP client feeds Retrofit, and
     * Retrofit feeds the API service. All three are cached, so one client and one Retrofit
     * instance sit behind every repository that takes the API service.
     */
    private Provider<RemoteApiService> provideApiServiceProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<OkHttpClient> provideHttpClientProvider;

    private Provider<UserRepository> userRepositoryProvider;

    /**
     * This and the other view-model providers are not wrapped in DoubleCheck, unlike the
     * repository providers, so nothing caches their instances here.
     */
    private Provider<SyncViewModel> syncViewModelProvider;

    private Provider<RxSharedPreferences> rxPrefsProvider;

    private Provider<AppPreferences> preferencesProvider;

    /**
     * This executor and the database thread below are passed together to every repository that
     * also takes reactive preferences. Both are cached, so those repositories share one job
     * executor and one database thread.
     */
    private Provider<ThreadExecutor> provideThreadExecutorProvider;

    private Provider<DatabaseExecutor> provideDatabaseThreadProvider;

    private Provider<Repository<Customer>> customerRepositoryProvider;

    private Provider<CustomerViewModel> customerViewModelProvider;

    private Provider<CustomerEditViewModel> customerEditViewModelProvider;

    private Provider<AddCustomerViewModel> addCustomerViewModelProvider;

    private Provider<AddJobViewModel> addJobViewModelProvider;

    private Provider<CustomerListViewModel> customerListViewModelProvider;

    private Provider<JobListViewModel> jobListViewModelProvider;

    private Provider<Repository<Inventory>> inventoryRepositoryProvider;

    private Provider<InventoryViewModel> inventoryViewModelProvider;

    private Provider<Repository<Tax>> taxRepositoryProvider;

    private Provider<TaxViewModel> taxViewModelProvider;

    private Provider<AddTaxViewModel> addTaxViewModelProvider;

    private Provider<Repository<Terms>> termsRepositoryProvider;

    private Provider<TermsViewModel> termsViewModelProvider;

    private Provider<AddTermsViewModel> addTermsViewModelProvider;

    /**
     * Maps each view-model class to its provider. It is built once and is the only input of the
     * ViewModelFactory provider below.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private Provider<ServiceTree> serviceTreeProvider;

    /**
     * Four repositories share the type Repository<Invoice> and differ only in field and accessor
     * name. Each has its own cached provider, so swapping two of them would still compile.
     */
    private Provider<Repository<Invoice>> invoiceRepositoryProvider;

    private Provider<Repository<Invoice>> estimateRepositoryProvider;

    private Provider<Repository<Invoice>> salesOrderRepositoryProvider;

    private Provider<Repository<Invoice>> salesReceiptRepositoryProvider;

    /**
     * The recurring-invoice mapper and the customer and contact mappers it is built from are not
     * cached. They are used only as inputs to the recurring-invoice repository.
     */
    private Provider<RecurringInvoiceMapper> recurringInvoiceMapperProvider;

    private Provider<CustomerMapper> customerMapperProvider;

    private Provider<ContactMapper> contactMapperProvider;

    private Provider<Repository<RecurringInvoice>> recurringInvoiceRepositoryProvider;

    /**
     * The four summary list repositories take reactive preferences and the two executors but no
     * API service, unlike the full repositories.
     */
    private Provider<ListRepository<InvoiceSummary>> invoiceSummaryRepositoryProvider;

    private Provider<ListRepository<InvoiceSummary>> estimateSummaryRepositoryProvider;

    private Provider<ListRepository<InvoiceSummary>> salesOrderSummaryRepositoryProvider;

    private Provider<ListRepository<InvoiceSummary>> salesReceiptSummaryRepositoryProvider;

    /**
     * Takes only the API service. It is exposed by paymentsRepository() and also injected into
     * AcceptPaymentsActivity.
     */
    private Provider<PaymentsRepository> paymentsRepositoryProvider;

    /**
     * The player and the recorder below are both cached, so repeated calls to player() or
     * mediaRecorder() on one component return the same object.
     */
    private Provider<BasePlayer> audioPlayerProvider;

    private Provider<BaseMediaRecorder> mediaRecorderProvider;

    private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

    /**
     * All wiring happens in this call, so a constructed component has every provider field set.
     * Objects behind a DoubleCheck are still not created until first requested.
     */
    private AppComponentImpl(AppModule appModuleParam, NetworkModule networkModuleParam,
        RepositoryModule repositoryModuleParam, AnalyticsModule analyticsModuleParam,
        Application applicationParam) {

      initialize(appModuleParam, networkModuleParam, repositoryModuleParam, analyticsModuleParam, applicationParam);

    }

    /**
     * Order matters here. Each factory captures the provider fields passed to it at the moment of
     * the call, so a field must be assigned before any line that passes it; otherwise the factory
     * would be handed null instead of the dependency. For example, the HTTP client is set before
     * Retrofit, Retrofit before the API service, and preferences before RxSharedPreferences.
     */
    private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam,
        final RepositoryModule repositoryModuleParam, final AnalyticsModule analyticsModuleParam,
        final Application applicationParam) {

      // Needs only its module, so it can be wired first. DoubleCheck makes the first get() build
      // the UserManager and every later get() return that same object.
      this.userManagerProvider = DoubleCheck.provider(AppModule_UserManagerFactory.create(appModuleParam));

      this.provideHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(networkModuleParam));

      // Retrofit is given the client provider assigned just above rather than a client instance,
      // so wiring it here creates no OkHttpClient yet.
      this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModuleParam, provideHttpClientProvider));

      this.provideApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideApiServiceFactory.create(networkModuleParam, provideRetrofitProvider));

      // The user repository needs only the API service, so it has to come after the whole network
      // chain.
      this.userRepositoryProvider = DoubleCheck.provider(RepositoryModule_UserRepositoryFactory.create(repositoryModuleParam, provideApiServiceProvider));

      // Assigned before the map below because the SyncViewModel entry in that map reuses this
      // provider.
      this.syncViewModelProvider = SyncViewModel_Factory.create(userRepositoryProvider);

      this.preferencesProvider = DoubleCheck.provider(AppModule_PreferencesFactory.create(appModuleParam));

      // Built from the AppPreferences provider, which is why preferences is assigned first even
      // though the field order above lists it second.
      this.rxPrefsProvider = DoubleCheck.provider(AppModule_RxPrefsFactory.create(appModuleParam, preferencesProvider));

      // The raw cast lets the executor factory's provider, typed to its concrete class, be stored
      // as a Provider<ThreadExecutor>. DoubleCheck then keeps one executor for the whole
      // component.
      this.provideThreadExecutorProvider = DoubleCheck.provider((Provider) JobExecutor_Factory.create());

      this.provideDatabaseThreadProvider = DoubleCheck.provider((Provider) DatabaseThread_Factory.create());

      // Takes the four shared dependencies: API service, reactive preferences, job executor and
      // database thread. The inventory, tax, terms and the four invoice-type repositories take the
      // same four.
      this.customerRepositoryProvider = DoubleCheck.provider(RepositoryModule_CustomerRepositoryFactory.create(repositoryModuleParam, provideApiServiceProvider, rxPrefsProvider, provideThreadExecutorProvider, provideDatabaseThreadProvider));

      // Six customer view models, from CustomerViewModel through JobListViewModel, are all given
      // this one cached repository provider, so they work against the same Repository<Customer>.
      this.customerViewModelProvider = CustomerViewModel_Factory.create(customerRepositoryProvider);

      this.customerEditViewModelProvider = CustomerEditViewModel_Factory.create(customerRepositoryProvider);

      this.addCustomerViewModelProvider = AddCustomerViewModel_Factory.create(customerRepositoryProvider);

      this.addJobViewModelProvider = AddJobViewModel_Factory.create(customerRepositoryProvider);

      this.customerListViewModelProvider = CustomerListViewModel_Factory.create(customerRepositoryProvider);

      this.jobListViewModelProvider = JobListViewModel_Factory.create(customerRepositoryProvider);

      // Must precede the inventory view model below, which captures this provider.
      this.inventoryRepositoryProvider = DoubleCheck.provider(RepositoryModule_InventoryRepositoryFactory.create(repositoryModuleParam, provideApiServiceProvider, rxPrefsProvider, provideThreadExecutorProvider, provideDatabaseThreadProvider));

      this.inventoryViewModelProvider = InventoryViewModel_Factory.create(inventoryRepositoryProvider);

      // Feeds both TaxViewModel and AddTaxViewModel, so both see one cached tax repository.
      this.taxRepositoryProvider = DoubleCheck.provider(RepositoryModule_TaxRepositoryFactory.create(repositoryModuleParam, provideApiServiceProvider, rxPrefsProvider, provideThreadExecutorProvider, provideDatabaseThreadProvider));

      this.taxViewModelProvider = TaxViewModel_Factory.create(taxRepositoryProvider);

      this.addTaxViewModelProvider = AddTaxViewModel_Factory.create(taxRepositoryProvider);

      // Feeds both TermsViewModel and AddTermsViewModel, in the same way as the tax repository
      // above.
      this.termsRepositoryProvider = DoubleCheck.provider(RepositoryModule_TermsRepositoryFactory.create(repositoryModuleParam, provideApiServiceProvider, rxPrefsProvider, provideThreadExecutorProvider, provideDatabaseThreadProvider));

      this.termsViewModelProvider = TermsViewModel_Factory.create(termsRepositoryProvider);

      this.addTermsViewModelProvider = AddTermsViewModel_Factory.create(termsRepositoryProvider);

      // The size hint 53 equals the number of put calls that follow. Entries for models that need
      // a repository reuse the providers assigned above; every other entry gets a factory created
      // inline with no arguments. The raw casts are needed because Java generics are invariant: a
      // Provider<CustomerViewModel> is not a Provider<ViewModel>. None of the entries are wrapped
      // in DoubleCheck.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(53).put(LoginViewModel.class, ((Provider) LoginViewModel_Factory.create())).put(OnBoardingViewModel.class, ((Provider) OnBoardingViewModel_Factory.create()))
          .put(OnBoardingSignUpViewModel.class, ((Provider) OnBoardingSignUpViewModel_Factory.create()))
          .put(OnBoardingSelectCurrencyAndDateFormatViewModel.class, ((Provider) OnBoardingSelectCurrencyAndDateFormatViewModel_Factory.create()))
          .put(HomeViewModel.class, ((Provider) HomeViewModel_Factory.create()))
          .put(ManageAccountViewModel.class, ((Provider) ManageAccountViewModel_Factory.create()))
          .put(SyncViewModel.class, ((Provider) syncViewModelProvider))
          .put(CustomerViewModel.class, ((Provider) customerViewModelProvider))
          .put(CustomerEditViewModel.class, ((Provider) customerEditViewModelProvider))
          .put(AddCustomerViewModel.class, ((Provider) addCustomerViewModelProvider))
          .put(AddJobViewModel.class, ((Provider) addJobViewModelProvider))
          .put(CustomerListViewModel.class, ((Provider) customerListViewModelProvider))
          .put(CustomerNoteListViewModel.class, ((Provider) CustomerNoteListViewModel_Factory.create()))
          .put(JobListViewModel.class, ((Provider) jobListViewModelProvider))
          .put(CustomerNoteEditViewModel.class, ((Provider) CustomerNoteEditViewModel_Factory.create()))
          .put(CustomerActivityViewModel.class, ((Provider) CustomerActivityViewModel_Factory.create()))
          .put(InventoryViewModel.class, ((Provider) inventoryViewModelProvider))
          .put(AddInventoryViewModel.class, ((Provider) AddInventoryViewModel_Factory.create()))
          .put(InventoryListViewModel.class, ((Provider) InventoryListViewModel_Factory.create()))
          .put(NewLineItemViewModel.class, ((Provider) NewLineItemViewModel_Factory.create()))
          .put(TaxListViewModel.class, ((Provider) TaxListViewModel_Factory.create()))
          .put(TaxViewModel.class, ((Provider) taxViewModelProvider))
          .put(AddTaxViewModel.class, ((Provider) addTaxViewModelProvider))
          .put(TermsViewModel.class, ((Provider) termsViewModelProvider))
          .put(AddTermsViewModel.class, ((Provider) addTermsViewModelProvider))
          .put(TermsListViewModel.class, ((Provider) TermsListViewModel_Factory.create()))
          .put(MyProfileViewModel.class, ((Provider) MyProfileViewModel_Factory.create()))
          .put(ChangePasswordViewModel.class, ((Provider) ChangePasswordViewModel_Factory.create()))
          .put(AddInvoiceViewModel.class, ((Provider) AddInvoiceViewModel_Factory.create()))
          .put(InvoiceListViewModel.class, ((Provider) InvoiceListViewModel_Factory.create()))
          .put(EstimateListViewModel.class, ((Provider) EstimateListViewModel_Factory.create()))
          .put(SignatureEditViewModel.class, ((Provider) SignatureEditViewModel_Factory.create()))
          .put(InvoiceViewModel.class, ((Provider) InvoiceViewModel_Factory.create()))
          .put(InvoiceEditViewModel.class, ((Provider) InvoiceEditViewModel_Factory.create()))
          .put(ImportContactsViewModel.class, ((Provider) ImportContactsViewModel_Factory.create()))
          .put(PaymentViewModel.class, ((Provider) PaymentViewModel_Factory.create()))
          .put(PaymentEditViewModel.class, ((Provider) PaymentEditViewModel_Factory.create()))
          .put(PaymentOptionsViewModel.class, ((Provider) PaymentOptionsViewModel_Factory.create()))
          .put(PaystandPaymentViewModel.class, ((Provider) PaystandPaymentViewModel_Factory.create()))
          .put(G1PManualEntryViewModel.class, ((Provider) G1PManualEntryViewModel_Factory.create()))
          .put(G1PPaymentViewModel.class, ((Provider) G1PPaymentViewModel_Factory.create()))
          .put(StripeCardEntryViewModel.class, ((Provider) StripeCardEntryViewModel_Factory.create()))
          .put(StripePaymentViewModel.class, ((Provider) StripePaymentViewModel_Factory.create()))
          .put(SubscriptionViewModel.class, ((Provider) SubscriptionViewModel_Factory.create()))
          .put(UpgradeViewModel.class, ((Provider) UpgradeViewModel_Factory.create()))
          .put(AttachmentsImageGalleryViewModel.class, ((Provider) AttachmentsImageGalleryViewModel_Factory.create()))
          .put(AttachmentsAudioGalleryViewModel.class, ((Provider) AttachmentsAudioGalleryViewModel_Factory.create()))
          .put(AudioRecorderViewModel.class, ((Provider) AudioRecorderViewModel_Factory.create()))
          .put(EditInvoiceViewModel.class, ((Provider) EditInvoiceViewModel_Factory.create()))
          .put(LineItemViewModel.class, ((Provider) LineItemViewModel_Factory.create()))
          .put(RecurringInvoiceViewModel.class, ((Provider) RecurringInvoiceViewModel_Factory.create()))
          .put(CreateOrEditRecurringInvoiceViewModel.class, ((Provider) CreateOrEditRecurringInvoiceViewModel_Factory.create()))
          .put(RecurringInvoiceListViewModel.class, ((Provider) RecurringInvoiceListViewModel_Factory.create())).build();

      // Cached, so all three activity injectors receive the same ViewModelFactory backed by this
      // one map. It must follow the map assignment because it captures that provider.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));

      // Cached and read only by serviceTree().
      this.serviceTreeProvider = DoubleCheck.provider(AppModule_ServiceTreeFactory.create(appModuleParam));

      // This and the next three invoice-type repositories are each wrapped in their own
      // DoubleCheck, so the four are cached independently of each other.
      this.invoiceRepositoryProvider = DoubleCheck.provider(RepositoryModule_InvoiceRepositoryFactory.create(repositoryModuleParam, provideApiServiceProvider, rxPrefsProvider, provideThreadExecutorProvider, provideDatabaseThreadProvider));

      this.estimateRepositoryProvider = DoubleCheck.provider(RepositoryModule_EstimateRepositoryFactory.create(repositoryModuleParam, provideApiServiceProvider, rxPrefsProvider, provideThreadExecutorProvider, provideDatabaseThreadProvider));

      this.salesOrderRepositoryProvider = DoubleCheck.provider(RepositoryModule_SalesOrderRepositoryFactory.create(repositoryModuleParam, provideApiServiceProvider, rxPrefsProvider, provideThreadExecutorProvider, provideDatabaseThreadProvider));

      this.salesReceiptRepositoryProvider = DoubleCheck.provider(RepositoryModule_SalesReceiptRepositoryFactory.create(repositoryModuleParam, provideApiServiceProvider, rxPrefsProvider, provideThreadExecutorProvider, provideDatabaseThreadProvider));

      // The mappers are built bottom-up. Addresses feed contacts, contacts feed customers, and the
      // customer mapper together with the line-item, payment and attachment mappers feeds the
      // recurring-invoice mapper.
      this.contactMapperProvider = ContactMapper_Factory.create(AddressMapper_Factory.create());

      this.customerMapperProvider = CustomerMapper_Factory.create(contactMapperProvider);

      this.recurringInvoiceMapperProvider = RecurringInvoiceMapper_Factory.create(customerMapperProvider, LineItemMapper_Factory.create(), PaymentMapper_Factory.create(), AttachmentMapper_Factory.create());

      // Takes the recurring-invoice mapper on top of the four shared dependencies, so it must
      // follow the mapper assignments above.
      this.recurringInvoiceRepositoryProvider = DoubleCheck.provider(RepositoryModule_RecurringInvoiceRepositoryFactory.create(repositoryModuleParam, provideApiServiceProvider, rxPrefsProvider, provideThreadExecutorProvider, provideDatabaseThreadProvider, recurringInvoiceMapperProvider));

      // Like the other three summary repositories below, this omits the API service from its
      // arguments.
      this.invoiceSummaryRepositoryProvider = DoubleCheck.provider(RepositoryModule_InvoiceSummaryRepositoryFactory.create(repositoryModuleParam, rxPrefsProvider, provideThreadExecutorProvider, provideDatabaseThreadProvider));

      this.estimateSummaryRepositoryProvider = DoubleCheck.provider(RepositoryModule_EstimateSummaryRepositoryFactory.create(repositoryModuleParam, rxPrefsProvider, provideThreadExecutorProvider, provideDatabaseThreadProvider));

      this.salesOrderSummaryRepositoryProvider = DoubleCheck.provider(RepositoryModule_SalesOrderSummaryRepositoryFactory.create(repositoryModuleParam, rxPrefsProvider, provideThreadExecutorProvider, provideDatabaseThreadProvider));

      this.salesReceiptSummaryRepositoryProvider = DoubleCheck.provider(RepositoryModule_SalesReceiptSummaryRepositoryFactory.create(repositoryModuleParam, rxPrefsProvider, provideThreadExecutorProvider, provideDatabaseThreadProvider));

      // Takes only the API service. The same cached instance backs both the accessor and the
      // AcceptPaymentsActivity injection.
      this.paymentsRepositoryProvider = DoubleCheck.provider(RepositoryModule_PaymentsRepositoryFactory.create(repositoryModuleParam, provideApiServiceProvider));

      // Uses a raw cast, as with the executors, to store the implementation's provider under the
      // BasePlayer type. The recorder below does the same for BaseMediaRecorder.
      this.audioPlayerProvider = DoubleCheck.provider((Provider) AudioPlayerImpl_Factory.create());

      this.mediaRecorderProvider = DoubleCheck.provider((Provider) MediaRecorderImpl_Factory.create());

      // Needs only its module. It is cached and injected into all three activity types handled
      // below.
      this.provideAnalyticsManagerProvider = DoubleCheck.provider(AnalyticsModule_ProvideAnalyticsManagerFactory.create(analyticsModuleParam));
    }

    /**
     * Every accessor below just calls get() on its provider. For DoubleCheck-backed providers the
     * first call builds the object and later calls return that same object.
     */
    @Override
    public UserManager userManager() {
      return userManagerProvider.get();
    }

    /**
     * Returns the same cached factory that the activity injectors set.
     */
    @Override
    public ViewModelFactory vmfactory() {
      return viewModelFactoryProvider.get();
    }

    @Override
    public ServiceTree serviceTree() {
      return serviceTreeProvider.get();
    }

    @Override
    public AppPreferences appPreferences() {
      return preferencesProvider.get();
    }

    @Override
    public RxSharedPreferences rxPreferences() {
      return rxPrefsProvider.get();
    }

    /**
     * The four invoice-type accessors return the same interface type. Callers must choose by
     * method name, since each returns its own separately cached repository.
     */
    @Override
    public Repository<Invoice> invoiceRepository() {
      return invoiceRepositoryProvider.get();
    }

    @Override
    public Repository<Invoice> estimateRepository() {
      return estimateRepositoryProvider.get();
    }

    @Override
    public Repository<Invoice> salesOrderRepository() {
      return salesOrderRepositoryProvider.get();
    }

    @Override
    public Repository<Invoice> salesReceiptRepository() {
      return salesReceiptRepositoryProvider.get();
    }

    @Override
    public Repository<RecurringInvoice> recurringInvoiceRepository() {
      return recurringInvoiceRepositoryProvider.get();
    }

    /**
     * The summary accessors follow the same pattern: four cached ListRepository<InvoiceSummary>
     * instances, one per document kind.
     */
    @Override
    public ListRepository<InvoiceSummary> invoiceSummaryRepository() {
      return invoiceSummaryRepositoryProvider.get();
    }

    @Override
    public ListRepository<InvoiceSummary> estimateSummaryRepository() {
      return estimateSummaryRepositoryProvider.get();
    }

    @Override
    public ListRepository<InvoiceSummary> salesOrderSummaryRepository() {
      return salesOrderSummaryRepositoryProvider.get();
    }

    @Override
    public ListRepository<InvoiceSummary> salesReceiptSummaryRepository() {
      return salesReceiptSummaryRepositoryProvider.get();
    }

    @Override
    public Repository<Customer> customerRepository() {
      return customerRepositoryProvider.get();
    }

    @Override
    public Repository<Terms> termsRepository() {
      return termsRepositoryProvider.get();
    }

    @Override
    public Repository<Tax> taxRepository() {
      return taxRepositoryProvider.get();
    }

    @Override
    public Repository<Inventory> inventoryRepository() {
      return inventoryRepositoryProvider.get();
    }

    /**
     * Returns the same cached repository that injectAcceptPaymentsActivity hands to that activity.
     */
    @Override
    public PaymentsRepository paymentsRepository() {
      return paymentsRepositoryProvider.get();
    }

    @Override
    public BasePlayer player() {
      return audioPlayerProvider.get();
    }

    @Override
    public BaseMediaRecorder mediaRecorder() {
      return mediaRecorderProvider.get();
    }

    @Override
    public AnalyticsManager analyticsManager() {
      return provideAnalyticsManagerProvider.get();
    }

    /**
     * Each public inject method delegates to a private helper that sets fields on the given
     * instance. The helper's return value is ignored here.
     */
    @Override
    public void inject(AbstractBaseActivity abstractBaseActivity) {
      injectAbstractBaseActivity(abstractBaseActivity);
    }

    @Override
    public void inject(RecurringInvoiceListActivity recurringInvoiceListActivity) {
      injectRecurringInvoiceListActivity(recurringInvoiceListActivity);
    }

    @Override
    public void inject(AcceptPaymentsActivity acceptPaymentsActivity) {
      injectAcceptPaymentsActivity(acceptPaymentsActivity);
    }

    /**
     * Sets the three fields shared by every activity. Calling it again on the same activity sets
     * the same cached objects again.
     */
    private AbstractBaseActivity injectAbstractBaseActivity(AbstractBaseActivity instance) {
      AbstractBaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
      AbstractBaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      AbstractBaseActivity_MembersInjector.injectAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
      return instance;
    }

    /**
     * Repeats the three base-activity injections, because this subclass is handled by its own
     * method, then sets its view model.
     */
    private RecurringInvoiceListActivity injectRecurringInvoiceListActivity(
        RecurringInvoiceListActivity instance) {
      AbstractBaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
      AbstractBaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      AbstractBaseActivity_MembersInjector.injectAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
      // The view model is built with new here rather than taken from the map. Each injection
      // therefore gets a new instance, separate from any that ViewModelFactory creates for the
      // same class.
      RecurringInvoiceListActivity_MembersInjector.injectViewModel(instance, new RecurringInvoiceListViewModel());
      return instance;
    }

    /**
     * Performs the same three base injections, then adds the payments repository.
     */
    private AcceptPaymentsActivity injectAcceptPaymentsActivity(AcceptPaymentsActivity instance) {
      AbstractBaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
      AbstractBaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      AbstractBaseActivity_MembersInjector.injectAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
      // Passes the cached payments repository, the same object that paymentsRepository() returns.
      AcceptPaymentsActivity_MembersInjector.injectPaymentsRepository(instance, paymentsRepositoryProvider.get());
      return instance;
    }
  }
}
