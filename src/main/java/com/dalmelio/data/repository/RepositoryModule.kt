/*
 * Builds the data-layer repositories as singletons for the Dagger graph. Each provider takes the
 * shared API service, executors and preference store from the graph. Most providers also hand
 * their repository a Long preference under its own key, read with Long.MIN_VALUE as the default
 * when nothing is stored. One InvoiceRepository class and one InvoiceSummaryRepository class serve
 * several document types, so those bindings carry @Named qualifiers that callers must repeat where
 * they inject; the other bindings are resolved by type alone.
 */
package com.dalmelio.data.repository

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.dalmelio.api.RemoteApiService
import com.dalmelio.api.model.InvoiceSummary
import com.dalmelio.base.data.mapper.RecurringInvoiceMapper
import com.dalmelio.data.executor.DatabaseExecutor
import com.dalmelio.data.executor.ThreadExecutor
import com.dalmelio.data.model.Customer
import com.dalmelio.data.model.Inventory
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.model.RecurringInvoice
import com.dalmelio.data.model.Tax
import com.dalmelio.data.model.Terms
import com.dalmelio.util.Const
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class RepositoryModule {

    /**
     * The user and payment repositories need only the API service: no preference, executor or
     * stored timestamp.
     */
    @Singleton
    @Provides
    fun userRepository(
            remoteApiService: RemoteApiService
    ): UserRepository = UserRepository(remoteApiService)

    @Singleton
    @Provides
    fun paymentsRepository(
            remoteApiService: RemoteApiService
    ): PaymentsRepository = PaymentsRepository(remoteApiService)

    /**
     * The Invoice type and the key "latest_update_invoice" set what this InvoiceRepository
     * instance handles. The estimate, sales order and sales receipt providers below build the same
     * class with their own type and key, so a copied provider must change both values or two
     * instances would share one stored preference.
     */
    @Singleton
    @Provides
    @Named("invoiceRepository")
    fun invoiceRepository(
            remoteApiService: RemoteApiService,
            prefs: RxSharedPreferences,
            jobExecutor: ThreadExecutor,
            databaseExecutor: DatabaseExecutor
    ): Repository<Invoice> = InvoiceRepository(remoteApiService,
            Const.InvoiceType.Invoice,
            prefs.getLong("latest_update_invoice", Long.MIN_VALUE),
            jobExecutor,
            databaseExecutor
    )

    /**
     * The recurring variant has its own class, takes no type constant, and receives a
     * RecurringInvoiceMapper from the graph on top of the usual dependencies.
     */
    @Singleton
    @Provides
    @Named("recurringInvoiceRepository")
    fun recurringInvoiceRepository(
            remoteApiService: RemoteApiService,
            prefs: RxSharedPreferences,
            jobExecutor: ThreadExecutor,
            databaseExecutor: DatabaseExecutor,
            recurringInvoiceMapper: RecurringInvoiceMapper
    ): Repository<RecurringInvoice> = RecurringInvoiceRepository(remoteApiService,
            prefs.getLong("latest_update_recurring_invoice", Long.MIN_VALUE),
            jobExecutor,
            databaseExecutor,
            recurringInvoiceMapper)

    @Singleton
    @Provides
    @Named("estimateRepository")
    fun estimateRepository(
            remoteApiService: RemoteApiService,
            prefs: RxSharedPreferences,
            jobExecutor: ThreadExecutor,
            databaseExecutor: DatabaseExecutor
    ): Repository<Invoice> = InvoiceRepository(remoteApiService,
            Const.InvoiceType.Estimate,
            prefs.getLong("latest_update_estimate", Long.MIN_VALUE),
            jobExecutor,
            databaseExecutor
    )

    @Singleton
    @Provides
    @Named("salesOrderRepository")
    fun salesOrderRepository(
            remoteApiService: RemoteApiService,
            prefs: RxSharedPreferences,
            jobExecutor: ThreadExecutor,
            databaseExecutor: DatabaseExecutor
    ): Repository<Invoice> = InvoiceRepository(remoteApiService,
            Const.InvoiceType.SalesOrder,
            prefs.getLong("latest_update_sales_order", Long.MIN_VALUE),
            jobExecutor,
            databaseExecutor
    )

    @Singleton
    @Provides
    @Named("salesReceiptRepository")
    fun salesReceiptRepository(
            remoteApiService: RemoteApiService,
            prefs: RxSharedPreferences,
            jobExecutor: ThreadExecutor,
            databaseExecutor: DatabaseExecutor
    ): Repository<Invoice> = InvoiceRepository(remoteApiService,
            Const.InvoiceType.SalesReceipt,
            prefs.getLong("latest_update_sales_receipt", Long.MIN_VALUE),
            jobExecutor,
            databaseExecutor
    )

    /**
     * Summary repositories get no RemoteApiService from these providers. Their keys end in
     * "_summary", so they keep a value separate from the full repository of the same document
     * type.
     */
    @Singleton
    @Provides
    @Named("invoiceSummaryRepository")
    fun invoiceSummaryRepository(
            prefs: RxSharedPreferences,
            jobExecutor: ThreadExecutor,
            databaseExecutor: DatabaseExecutor
    ): ListRepository<InvoiceSummary> = InvoiceSummaryRepository(
            Const.InvoiceType.Invoice,
            prefs.getLong("latest_update_invoice_summary", Long.MIN_VALUE),
            jobExecutor,
            databaseExecutor
    )

    /**
     * This follows the same pattern as invoiceSummaryRepository, with the estimate type and key.
     */
    @Singleton
    @Provides
    @Named("estimateSummaryRepository")
    fun estimateSummaryRepository(
            prefs: RxSharedPreferences,
            jobExecutor: ThreadExecutor,
            databaseExecutor: DatabaseExecutor
    ): ListRepository<InvoiceSummary> = InvoiceSummaryRepository(
            Const.InvoiceType.Estimate,
            prefs.getLong("latest_update_estimate_summary", Long.MIN_VALUE),
            jobExecutor,
            databaseExecutor
    )

    @Singleton
    @Provides
    @Named("salesOrderSummaryRepository")
    fun salesOrderSummaryRepository(
            prefs: RxSharedPreferences,
            jobExecutor: ThreadExecutor,
            databaseExecutor: DatabaseExecutor
    ): ListRepository<InvoiceSummary> = InvoiceSummaryRepository(
            Const.InvoiceType.SalesOrder,
            prefs.getLong("latest_update_sales_order_summary", Long.MIN_VALUE),
            jobExecutor,
            databaseExecutor
    )

    /**
     * This is the fourth ListRepository<InvoiceSummary> binding, again told apart only by its
     * name.
     */
    @Singleton
    @Provides
    @Named("salesReceiptSummaryRepository")
    fun salesReceiptSummaryRepository(
            prefs: RxSharedPreferences,
            jobExecutor: ThreadExecutor,
            databaseExecutor: DatabaseExecutor
    ): ListRepository<InvoiceSummary> = InvoiceSummaryRepository(
            Const.InvoiceType.SalesReceipt,
            prefs.getLong("latest_update_sales_receipt_summary", Long.MIN_VALUE),
            jobExecutor,
            databaseExecutor
    )

    @Singleton
    @Provides
    fun customerRepository(
            remoteApiService: RemoteApiService,
            prefs: RxSharedPreferences,
            jobExecutor: ThreadExecutor,
            databaseExecutor: DatabaseExecutor
    ): Repository<Customer> = CustomerRepository(remoteApiService,
            prefs.getLong("latest_update_customers", Long.MIN_VALUE),
            jobExecutor,
            databaseExecutor
    )

    /**
     * The Terms binding is met by PaymentTermsRepository, whose class name differs from the entity
     * type.
     */
    @Singleton
    @Provides
    fun termsRepository(
            remoteApiService: RemoteApiService,
            prefs: RxSharedPreferences,
            jobExecutor: ThreadExecutor,
            databaseExecutor: DatabaseExecutor
    ): Repository<Terms> = PaymentTermsRepository(remoteApiService,
            prefs.getLong("latest_update_terms", Long.MIN_VALUE),
            jobExecutor,
            databaseExecutor
    )

    /**
     * TaxRepository receives the Preference<Long> object itself, not a stored number, which
     * matches its constructor's pref parameter.
     */
    @Singleton
    @Provides
    fun taxRepository(
            remoteApiService: RemoteApiService,
            prefs: RxSharedPreferences,
            jobExecutor: ThreadExecutor,
            databaseExecutor: DatabaseExecutor
    ): Repository<Tax> = TaxRepository(remoteApiService,
            prefs.getLong("latest_update_taxes", Long.MIN_VALUE),
            jobExecutor,
            databaseExecutor
    )

    @Singleton
    @Provides
    fun inventoryRepository(
            remoteApiService: RemoteApiService,
            prefs: RxSharedPreferences,
            jobExecutor: ThreadExecutor,
            databaseExecutor: DatabaseExecutor
    ): Repository<Inventory> = InventoryRepository(remoteApiService,
            prefs.getLong("latest_update_inventory", Long.MIN_VALUE),
            jobExecutor,
            databaseExecutor
    )

}
