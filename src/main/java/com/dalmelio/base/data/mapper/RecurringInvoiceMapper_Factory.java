/*
 * Assembles RecurringInvoiceMapper objects for Dagger from the same four mapper providers
 * InvoiceMapper_Factory takes: customer, line item, payment and attachment. create stores them in
 * a new factory. get asks each provider once per call and passes the four results to newInstance.
 * Each get therefore yields a new RecurringInvoiceMapper, while reuse of the inner mappers depends
 * on how their providers are scoped.
 */
package com.dalmelio.base.data.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecurringInvoiceMapper_Factory implements Factory<RecurringInvoiceMapper> {
  private final Provider<CustomerMapper> customerMapperProvider;

  private final Provider<LineItemMapper> lineItemMapperProvider;

  private final Provider<PaymentMapper> paymentMapperProvider;

  private final Provider<AttachmentMapper> attachmentMapperProvider;

  public RecurringInvoiceMapper_Factory(Provider<CustomerMapper> customerMapperProvider,
      Provider<LineItemMapper> lineItemMapperProvider,
      Provider<PaymentMapper> paymentMapperProvider,
      Provider<AttachmentMapper> attachmentMapperProvider) {
    this.customerMapperProvider = customerMapperProvider;
    this.lineItemMapperProvider = lineItemMapperProvider;
    this.paymentMapperProvider = paymentMapperProvider;
    this.attachmentMapperProvider = attachmentMapperProvider;
  }

  @Override
  public RecurringInvoiceMapper get() {
    // Left-to-right argument evaluation fixes the lookup order as customer, line item, payment,
    // attachment; an exception from any provider stops the rest and nothing is constructed.
    return newInstance(customerMapperProvider.get(), lineItemMapperProvider.get(), paymentMapperProvider.get(), attachmentMapperProvider.get());
  }

  public static RecurringInvoiceMapper_Factory create(
      Provider<CustomerMapper> customerMapperProvider,
      Provider<LineItemMapper> lineItemMapperProvider,
      Provider<PaymentMapper> paymentMapperProvider,
      Provider<AttachmentMapper> attachmentMapperProvider) {
    return new RecurringInvoiceMapper_Factory(customerMapperProvider, lineItemMapperProvider, paymentMapperProvider, attachmentMapperProvider);
  }

  /**
   * Callable directly with existing mappers to build a RecurringInvoiceMapper without going
   * through providers.
   */
  public static RecurringInvoiceMapper newInstance(CustomerMapper customerMapper,
      LineItemMapper lineItemMapper, PaymentMapper paymentMapper,
      AttachmentMapper attachmentMapper) {
    return new RecurringInvoiceMapper(customerMapper, lineItemMapper, paymentMapper, attachmentMapper);
  }
}
