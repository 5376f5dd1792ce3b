/*
 * Converts payments between the local Payment and PaymentApiModel. The two directions are not
 * symmetric: map sends only identifiers, while reverse fills amount, date, status, type,
 * transaction and option from the response.
 */
package com.dalmelio.base.data.mapper

import com.dalmelio.api.model.Amount
import com.dalmelio.api.model.CompanyPayment
import com.dalmelio.api.model.Day
import com.dalmelio.api.model.api_model.invoice.PaymentApiModel
import com.dalmelio.base.mapper.Mapper
import com.dalmelio.data.model.Payment
import com.dalmelio.util.Const
import javax.inject.Inject

class PaymentMapper @Inject constructor() : Mapper<Payment, PaymentApiModel>() {

    override fun map(from: Payment): PaymentApiModel {
        // Only the payment guid and its parent guid are sent.
        return PaymentApiModel(from.guid, from.mParentGuid)
    }

    override fun reverse(to: PaymentApiModel): Payment {
        return Payment().apply {
            guid = to.paymentguid
            mAmount = to.paymentamount?.toDouble()?.let { Amount(it) }
            mDay = Day.fromString(to.paymentdate)
            mPaymentStatus = to.payment_status
            mPaymentType = Const.getPaymentType(to.paymenttype)
            mTransactionId = to.transactionid
            // A missing option id leaves mPaymentOption null. Otherwise the id is parsed as an int
            // and looked up.
            mPaymentOption = to.paymentoptionid?.let { CompanyPayment.PaymentOption.getOptionByID(it.toInt()) }
        }
    }

}
