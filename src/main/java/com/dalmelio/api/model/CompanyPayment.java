/*
 * Holds one payment method a company accepts, filled from server JSON through the AbstractModel
 * onExpand hook and never written back, since json() returns null for every action mode. onExpand
 * sets mCompanyGuid and mCompanyPaymentId before calling super.onExpand, and onExpandGuid joins
 * those two fields into the guid. getOptionType turns the stored numeric mPaymentOptionId into a
 * PaymentOption constant.
 */
package com.dalmelio.api.model;

import com.dalmelio.util.TextUtil;

import org.json.JSONObject;

public class CompanyPayment extends AbstractModel
{
	/**
	 * The ids are not contiguous (11 to 15 and 18 are skipped), so ordinal() cannot stand in for
	 * getID().
	 */
	public static enum PaymentOption
	{
		Netswipe(1),
		PayPal(2),
		CardIo(3),
		IntuitGoPayment(4),
		ExternalTest(5),
		VerifoneSail(6),
		MerchantAccount(7),
		WePay(8),
		Square(9),
		PayPalHere(10),
		GlobalOnePay(16),
		Stripe(17),
		Paystand(19),
		eCheck(20),
		PaystandCheck(21),
		Wisetack(22),
		FattmerchantCreditCard(23),
		FattmerchantACH(24),
		PayrixCreditCard(25),
		PayrixACH(26),
		AdyenCreditCard(27),
		AdyenACH(28);

		private final int ID;
		
		private PaymentOption(final int id)
		{
			ID = id;
		}
		
		public int getID()
		{
			return (ID);
		}
		
		/**
		 * Linear scan over values(); an id that matches no constant, such as the field default 0
		 * or 11, gives null rather than an exception.
		 */
		public static PaymentOption getOptionByID(int id)
		{
			PaymentOption result = null;
			for (PaymentOption item : PaymentOption.values())
			{
				if (item.getID() == id)
				{
					result = item;
					break;
				}
			}
			return (result);
		}
	}
	
	public String mCompanyGuid;
	public int mCompanyPaymentId = 0;
	public String mPaymentOptionName;
	public String mPayName;
	public String mPayKey;
	public double feePercent = 0.0d;
	public double feeAmount = 0.0d;
	public int mPaymentOptionId = 0;
	
	public CompanyPayment(JSONObject json)
	{
		super(json, null);
	}

	@Override
	public CompanyPayment clone()
	{
		// Built with a null JSON object, so onClone copies the base state and the lines below copy
		// every field of this class.
		CompanyPayment result = new CompanyPayment(null);
		result.onClone(this);
		result.mCompanyPaymentId = mCompanyPaymentId;
		result.mCompanyGuid = mCompanyGuid;
		result.mPaymentOptionId = mPaymentOptionId;
		result.mPaymentOptionName = mPaymentOptionName;
		result.mPayName = mPayName;
		result.mPayKey = mPayKey;
		result.feePercent = feePercent;
		result.feeAmount = feeAmount;
		return (result);
	}
	
	@Override
	public JSONObject json(AbstractModel.ActionMode mode)
	{
		return null;
	}
	
	@Override
	protected void onExpand(JSONObject json)
	{
		mCompanyGuid = TextUtil.trim(json.optString("companyguid"));
		mCompanyPaymentId = json.optInt("companypaymentid");
		super.onExpand(json);
		mPaymentOptionId = json.optInt("paymentoptionid");
		mPaymentOptionName = TextUtil.trim(json.optString("paymentoptionname"));
		mPayName = TextUtil.trim(json.optString("payname"));
		mPayKey = TextUtil.trim(json.optString("paykey"));
		// Server sends the fee as a percentage; stored as a fraction
		feePercent = json.optDouble("fee_percent") * 0.01d;
		feeAmount = json.optDouble("fee_amount");
	}
	
	@Override
	protected String onExpandGuid(JSONObject json)
	{
		// For example, company guid "abc" and payment id 42 give "abc-42".
		return (mCompanyGuid + "-" + mCompanyPaymentId);
	}

	public PaymentOption getOptionType()
	{
		return (PaymentOption.getOptionByID(mPaymentOptionId));
	}
}
