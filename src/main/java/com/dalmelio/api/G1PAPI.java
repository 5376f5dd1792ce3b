/*
 * Retrofit interface that POSTs a payment request body to /latest/run and emits the parsed
 * PaymentResponse as an RxJava Single.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.G1PPaymentRequest;
import com.dalmelio.payment.g1p.PaymentResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface G1PAPI {

    @POST("/latest/run")
    Single<PaymentResponse> requestPayment(@Body G1PPaymentRequest request);
}
