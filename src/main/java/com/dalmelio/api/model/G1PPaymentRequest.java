/*
 * Top-level body of a payment request: the invoice and company guids, an access token and an
 * environment string, with the card details nested under the "payment" key.
 */
package com.dalmelio.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON request to process payment.
 */
public class G1PPaymentRequest
{
	@JsonProperty("environment")
	public String environment;

	@JsonProperty("invoiceguid")
	public String invoiceguid;

	@JsonProperty("companyguid")
	public String companyguid;

	@JsonProperty("accesstoken")
	public String accesstoken;
	
	@JsonProperty("payment")
	public G1PPaymentDetails payment;

	/**
	 * The parameter order differs from the field order. The JSON key names come only from the
	 * annotations.
	 */
	public G1PPaymentRequest(final String invoiceguid, final String companyguid, final String accesstoken, final String environment, final G1PPaymentDetails paymentDetails)
	{
		this.invoiceguid = invoiceguid;
		this.companyguid = companyguid;
		this.accesstoken = accesstoken;
		this.environment = environment;
		this.payment = paymentDetails;
	}
}
