/*
 * Jackson-bound result with a success flag read from a numeric JSON value by
 * NumericBooleanDeserializer, plus an error string.
 */
package com.dalmelio.payment.g1p;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dalmelio.data.json.NumericBooleanDeserializer;

public class PaymentResponse {

    @JsonProperty("success")
    @JsonDeserialize(using = NumericBooleanDeserializer.class)
    public boolean success;

    @JsonProperty("error")
    public String error;
}
