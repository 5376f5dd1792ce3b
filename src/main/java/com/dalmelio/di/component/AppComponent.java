/*
 * Declares the application-wide Dagger object graph, built from seven modules and given singleton
 * scope, so bindings marked @Singleton are created once per component. It offers three
 * member-injection methods for activities, then provision methods that hand out preferences,
 * managers, repositories, a view-model factory, a media player, a recorder and a ServiceTree. A
 * caller creates it through the Builder, which must receive the Application before build() is
 * called, because that instance is bound into the graph for modules to request.
 */
package com.dalmelio.di.component;

import android.app.Application;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.dalmelio.account.UserManager;
import com.dalmelio.analytics.AnalyticsManager;
import com.dalmelio.analytics.AnalyticsModule;
import com.dalmelio.api.NetworkModule;
import com.dalmelio.api.model.InvoiceSummary;
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory;
import com.dalmelio.data.executor.ExecutorsModule;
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
import com.dalmelio.di.module.AppModule;
import com.dalmelio.di.module.ViewModelModule;
import com.dalmelio.media.MediaModule;
import com.dalmelio.media.player.BasePlayer;
import com.dalmelio.media.recorder.BaseMediaRecorder;
import com.dalmelio.ui.accept_payments.AcceptPaymentsActivity;
import com.dalmelio.ui.base.AbstractBaseActivity;
import com.dalmelio.ui.invoice.recurring.RecurringInvoiceListActivity;
import com.zhuinden.servicetree.ServiceTree;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, NetworkModule.class, RepositoryModule.class, ExecutorsModule.class, MediaModule.class,
    AnalyticsModule.class, ViewModelModule.class})
public interface AppComponent {

  void inject(RecurringInvoiceListActivity activity);

  // Injects the fields declared on AbstractBaseActivity; Dagger member injection follows the
  // static type, so a subclass passed here gets only the base class's fields filled.
  void inject(AbstractBaseActivity baseActivity);

  void inject(AcceptPaymentsActivity activity);

  RxSharedPreferences rxPreferences();

  AppPreferences appPreferences();

  AnalyticsManager analyticsManager();

  UserManager userManager();

  PaymentsRepository paymentsRepository();

  // Several bindings share the type Repository<Invoice>, so each is told apart by its @Named
  // qualifier; this name must match the one on the providing method or the graph cannot be built.
  @Named("invoiceRepository")
  Repository<Invoice> invoiceRepository();

  @Named("estimateRepository")
  Repository<Invoice> estimateRepository();

  Repository<Inventory> inventoryRepository();

  Repository<Customer> customerRepository();

  // ListRepository<InvoiceSummary> is exposed four times in this interface, and each one is chosen
  // by its qualifier name.
  @Named("invoiceSummaryRepository")
  ListRepository<InvoiceSummary> invoiceSummaryRepository();

  @Named("salesReceiptRepository")
  Repository<Invoice> salesReceiptRepository();

  Repository<Tax> taxRepository();

  Repository<Terms> termsRepository();

  @Named("salesOrderRepository")
  Repository<Invoice> salesOrderRepository();

  @Named("salesReceiptSummaryRepository")
  ListRepository<InvoiceSummary> salesReceiptSummaryRepository();

  @Named("salesOrderSummaryRepository")
  ListRepository<InvoiceSummary> salesOrderSummaryRepository();

  @Named("estimateSummaryRepository")
  ListRepository<InvoiceSummary> estimateSummaryRepository();

  @Named("recurringInvoiceRepository")
  Repository<RecurringInvoice> recurringInvoiceRepository();

  ViewModelFactory vmfactory();

  BasePlayer player();

  BaseMediaRecorder mediaRecorder();

  ServiceTree serviceTree();

  @Component.Builder
  interface Builder {
    AppComponent build();

    /**
     * Binds the given Application into the graph without a module; if it is left unset, build()
     * throws.
     */
    @BindsInstance
    Builder application(Application application);
  }
}
