/*
 * Assembles InvoiceMapper objects for Dagger from four providers: customer, line item, payment and
 * attachment mappers. create stores them in a new factory. get asks each provider once and hands
 * the four results to newInstance, which calls the InvoiceMapper constructor. newInstance can also
 * be called directly with ready-made mappers, bypassing the providers.
 */
package com.dalmelio.base.data.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvoiceMapper_Factory implements Factory<InvoiceMapper> {
  private final Provider<CustomerMapper> customerMapperProvider;

  private final Provider<LineItemMapper> lineItemMapperProvider;

  private final Provider<PaymentMapper> paymentMapperProvider;

  private final Provider<AttachmentMapper> attachmentMapperProvider;

  public InvoiceMapper_Factory(Provider<CustomerMapper> customerMapperProvider,
      Provider<LineItemMapper> lineItemMapperProvider,
      Provider<PaymentMapper> paymentMapperProvider,
      Provider<AttachmentMapper> attachmentMapperProvider) {
    this.customerMapperProvider = customerMapperProvider;
    this.lineItemMapperProvider = lineItemMapperProvider;
    this.paymentMapperProvider = paymentMapperProvider;
    this.attachmentMapperProvider = attachmentMapperProvider;
  }

  @Override
  public InvoiceMapper get() {
    // Java evaluates arguments left to right, so the providers run customer, line item, payment,
    // then attachment; if one throws, the later ones are not asked and no InvoiceMapper is built.
    return newInstance(customerMapperProvider.get(), lineItemMapperProvider.get(), paymentMapperProvider.get(), attachmentMapperProvider.get());
  }

  public static InvoiceMapper_Factory create(Provider<CustomerMapper> customerMapperProvider,
      Provider<LineItemMapper> lineItemMapperProvider,
      Provider<PaymentMapper> paymentMapperProvider,
      Provider<AttachmentMapper> attachmentMapperProvider) {
    return new InvoiceMapper_Factory(customerMapperProvider, lineItemMapperProvider, paymentMapperProvider, attachmentMapperProvider);
  }

  /**
   * Plain construction with no provider lookups.
   */
  public static InvoiceMapper newInstance(CustomerMapper customerMapper,
      LineItemMapper lineItemMapper, PaymentMapper paymentMapper,
      AttachmentMapper attachmentMapper) {
    return new InvoiceMapper(customerMapper, lineItemMapper, paymentMapper, attachmentMapper);
  }
}
