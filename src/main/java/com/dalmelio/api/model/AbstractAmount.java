package com.dalmelio.api.model;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/** Base class for an amount. */
public abstract class AbstractAmount {
    private double mAmount;

    /** Construct an AbstractAmount instance.
     *
     * @param amount the amount double.
     */

    protected AbstractAmount(double amount) {
        setAmount(amount);
    }

    /** Return the current amount. */

    public double getAmount() {
        return mAmount;
    }

    /** Set the current amount.
     *
     * @param amount the amount double.
     */

    public void setAmount(double amount) {
        mAmount = amount;
    }

    /** Return the current amount as a formatted quantity String (no currency symbol). */

    public String toRoundedString() {
        return formatRoundedQuantity();
    }

    /** Return the current amount as a formatted String with two decimals (no currency symbol).
     *
     * @return the formatted String.
     */

    public String formatRoundedAmount() {
        // Uses the US locale with grouping and HALF_UP to two places. 1234.5 gives "1,234.50", and
        // -0.004 gives "-0.00", which is mapped to "0.00" below.
        String amount = roundedAmountFormat().format(getAmount());

        // don't display negative sign for negative zero
        return amount.equals("-0.00") ? "0.00" : amount;
    }

    // protected members

    /** Return the current quantity as a formatted String (no currency symbol).
     *
     * @return the formatted String.
     */

    protected String formatRoundedQuantity() {
        return roundedQuantityFormat().format(getAmount());
    }

    // private members

    private static NumberFormat mRoundedAmountFormat;
    private static NumberFormat mRoundedQuantityFormat;

    /**
     * Built once on first use and then shared by every amount subclass.
     */
    protected static NumberFormat roundedAmountFormat() {
        if (mRoundedAmountFormat == null) {
            mRoundedAmountFormat = NumberFormat.getNumberInstance(Locale.US);
            mRoundedAmountFormat.setMinimumFractionDigits(2);
            mRoundedAmountFormat.setMaximumFractionDigits(2);
            mRoundedAmountFormat.setRoundingMode(RoundingMode.HALF_UP);
        }

        return mRoundedAmountFormat;
    }

    /**
     * Up to two decimals with no trailing zeros and the default HALF_EVEN rounding. 2.0 gives "2",
     * 2.125 gives "2.12", and 1500 gives "1,500".
     */
    protected static NumberFormat roundedQuantityFormat() {
        if (mRoundedQuantityFormat == null) {
            mRoundedQuantityFormat = NumberFormat.getNumberInstance(Locale.US);
            mRoundedQuantityFormat.setMaximumFractionDigits(2);
        }
        return mRoundedQuantityFormat;
    }
}
