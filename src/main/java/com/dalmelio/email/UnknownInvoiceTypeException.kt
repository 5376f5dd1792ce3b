/*
 * Thrown by Email.fromInvoice when the invoice type or sender name is unusable.
 */
package com.dalmelio.email

class UnknownInvoiceTypeException : Throwable()
