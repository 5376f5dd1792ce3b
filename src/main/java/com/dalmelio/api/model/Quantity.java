/*
 * Wraps a numeric quantity on top of AbstractAmount, parsing and printing it in US number format
 * with up to six fraction digits. Parsing, toString and formatting all go through one lazily
 * created static NumberFormat.
 */
package com.dalmelio.api.model;

import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.TextUtil;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class Quantity extends AbstractAmount
{
	/**
	 * Created on first use by quantityFormat() and shared by every instance afterwards.
	 */
	private static NumberFormat mQuantityFormat;

	public static Quantity fromString(final String quantity)
	{
		return (parseQuantity(quantity));
	}
	
    public Quantity(double value)
    {
    	super(value);
    }
	
	@Override
	public Quantity clone()
	{
		return (new Quantity(getAmount()));
	}
	
	@Override
	public String toString()
	{
		return (format());
	} 
	
	private static Quantity parseQuantity(final String quantity)
	{
		Quantity result = null;
		if (!TextUtil.isEmpty(quantity))
		{
			try
			{
				// NumberFormat.parse reads the longest valid prefix. "1,234.5" gives 1234.5 and
				// "12abc" gives 12. Text with no leading number throws ParseException, which is
				// logged, and null is returned. Empty or null input also gives null.
				Number number = quantityFormat().parse(quantity);
				result = new Quantity(number.doubleValue());
			}
			catch (ParseException e)
			{
				DeveloperUtils.error(Quantity.class, e);
			}
		}
		return (result);
	}
	
	private String format()
	{
		// Groups thousands and rounds to six decimals. For example, 1234.1234567 prints as
		// "1,234.123457" and 2.0 as "2".
		return (quantityFormat().format(getAmount()));
	}
	
	private static NumberFormat quantityFormat()
	{
		if (mQuantityFormat == null)
		{
			mQuantityFormat = NumberFormat.getNumberInstance(Locale.US);
			mQuantityFormat.setMaximumFractionDigits(6);
		}
		return (mQuantityFormat);
	}

	/**
	 * Changes this quantity in place rather than returning a new one.
	 */
	public void add(Quantity other)
	{
		setAmount(getAmount() + other.getAmount());
	}
}
