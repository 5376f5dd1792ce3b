/*
 * Holds the card fields that Jackson serializes under upper-case keys. G1PPaymentRequest nests
 * them under "payment".
 */
package com.dalmelio.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Card details of a JSON request to process payment.
 */
public class G1PPaymentDetails
{
	@JsonProperty("AMOUNT")
	public String amount;

	@JsonProperty("CARDHOLDERNAME")
	public String cardHolderName;

	@JsonProperty("CARDNUMBER")
	public String cardNumber;
	
	@JsonProperty("CARDEXPIRY")
	public String expiry;

	@JsonProperty("CVV")
	public String cvv;

	@JsonProperty("POSTCODE")
	public String postcode;
	
	@JsonProperty("CARDTYPE")
	public String cardType;
	
	/**
	 * The ccv, expiration and cardpostcode parameters fill cvv, expiry and postcode. Every value,
	 * the amount included, is kept as the string it is given, with no formatting.
	 */
	public G1PPaymentDetails(final String amount,
							 final String cardHolderName,
							 final String cardNumber,
							 final String expiration,
							 final String ccv,
							 final String cardpostcode,
							 final String type)
	{
		this.amount = amount;
		this.cardHolderName = cardHolderName;
		this.cardNumber = cardNumber;
		this.expiry = expiration;
		this.cvv = ccv;
		this.postcode = cardpostcode;
		this.cardType = type;
	}
}
