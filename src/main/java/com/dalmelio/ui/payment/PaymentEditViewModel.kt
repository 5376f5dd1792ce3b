/*
 * Holds only the invoice that PaymentEditActivity reads and writes through its record accessors.
 */
package com.dalmelio.ui.payment

import com.dalmelio.base.presentation.ui.BaseViewModel
import com.dalmelio.data.model.Invoice
import javax.inject.Inject

class PaymentEditViewModel @Inject constructor(

):BaseViewModel(){
    var currentRecordInvoice: Invoice? = null
}
