package com.dalmelio.api.model;

import com.dalmelio.App;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.TextUtil;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/** Amount model class. */

public class Amount extends AbstractAmount {
    /** Construct an amount.
     *
     * @param amount the amount double.
     */

    public Amount(double amount) {
        super(amount);
    }

    @Override
    public Amount clone() {
        return new Amount(getAmount());
    }

    /** Return the current amount in cents.
     *
     * @return the amount in cents.
     */

    public long toCents() {
        // Rounds instead of truncating. 19.99 * 100 is 1998.9999999999998, which rounds to 1999
        // but would cast to 1998.
        return Math.round(getAmount() * 100.0);
    }

    /** Return an Amount instance from the input String.
     *
     * @param s the amount String.
     *
     * @return the {@link Amount} instance.
     */

    public static Amount fromString(String s) {
        // Returns null for null or empty input, and for text that neither parser accepts.
        return parseAmount(s);
    }

    /** Return the rounded amount prefixed with the currency symbol, or an empty String without a company. */

    public String toRoundedWithCurrency() {
        UserInfo cpf = App.get().getCurrentUser();

        if(cpf != null && cpf.mCompany != null) {
            return cpf.mCompany.mCurrencySymbol + formatRoundedAmount();
        }

        return "";
    }

    /** Return a String version of this amount with the currency symbol, or an empty String without a company.
     *
     */

    @Override
    public String toString() {
        UserInfo cpf = App.get().getCurrentUser();

        if(cpf != null && cpf.mCompany != null) {
            return cpf.mCompany.mCurrencySymbol + format();
        }

        return "";
    }

    // private members

    private static Amount parseAmount(String s) {
        Amount amount = null;

        if (!TextUtil.isEmpty(s)) {
            double amountDbl = 0;
            boolean success = false;
            // Requires a current user with a company. The symbol is stripped only when it is a
            // prefix.
            String currencySymbol = App.get().getCurrentUser().mCompany.mCurrencySymbol;

            // remove currency symbol (if any)

            if (s.startsWith(currencySymbol)) {
                s = s.substring(currencySymbol.length());
            }


            // try parsing

            ParsePosition pp = new ParsePosition(0);
            // Parses a valid leading part and records where it stopped in pp. Returns null
            // when nothing at the start parses.
            Number num = getFormat().parse(s, pp);

            // The fallback accepts forms the US format rejects, such as " 12.50" or "+5".
            if (num != null && pp.getIndex() == s.length()) {
                amountDbl = num.doubleValue();
                success = true;
            } else {
                // formatted parse failed; fall back to a plain double parse

                try {
                    // try parsing s as a double

                    amountDbl = Double.parseDouble(s);

                    // if one or more non-numeric chars, or more than one decimal point, exception will be thrown

                    success = true;
                } catch (NumberFormatException e) {
                    // The offset comes from the formatted parse, not from parseDouble.
                    int errorOffset = pp.getErrorIndex();
                    String msg = "failed to parse amount \"" + s + "\", offset " + errorOffset;
                    DeveloperUtils.warn(Amount.class, msg);
                }
            }

            if (success) {
                amount = new Amount(amountDbl);
            }
        }

        return amount;
    }

    /**
     * Two to four decimals: 5 gives "5.00" and 1.23456 gives "1.2346".
     */
    private String format() {
        return getFormat().format(getAmount());
    }

    private static NumberFormat mFormat;

    private static NumberFormat getFormat() {
        if (mFormat == null) {
            mFormat = NumberFormat.getNumberInstance(Locale.US);
            mFormat.setMinimumFractionDigits(2);
            mFormat.setMaximumFractionDigits(4);
            mFormat.setRoundingMode(RoundingMode.HALF_UP);
        }

        return mFormat;
    }
}
