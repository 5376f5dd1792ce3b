package com.elvevo.core;

import com.elvevo.core.common.enums.CoreError;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the terminal and the device plugins: sale conversion and validation, card
 * brands, amounts and hex.
 */
public class CoreUtil {

    /**
     * Regional debit BIN ranges set by the app, each "BRAND:LOW-HIGH" (or "BRAND:PREFIX"), where LOW
     * and HIGH are card number prefixes of the same length, for example "LINX:636300-636399". They
     * are checked before the international brands.
     */
    public static String[] customBinRanges;

    private CoreUtil() {
    }

    /**
     * The result of validateFields: the error and the first missing field, if any.
     */
    public static class Validator {
        private final CoreError errorType;
        private final String missingField;

        Validator(CoreError errorType, String missingField) {
            this.errorType = errorType;
            this.missingField = missingField;
        }

        public boolean isError() {
            return errorType != null;
        }

        public CoreError getErrorType() {
            return errorType;
        }

        public String getMissingField() {
            return missingField;
        }
    }

    /**
     * A sale needs an amount, and card data when it already carries some.
     */
    public static Validator validateFields(CoreSale coreSale) {
        String missing = null;
        if (coreSale == null) {
            missing = "sale";
        } else if (coreSale.getAmount() == null) {
            missing = "amount";
        } else if (coreSale instanceof CoreSaleTrack && ((CoreSaleTrack) coreSale).getEncryptedTrackData() == null) {
            missing = "encryptedTrackData";
        } else if (coreSale instanceof CoreSaleEmv && ((CoreSaleEmv) coreSale).getTlvString() == null) {
            missing = "tlvString";
        } else if (coreSale instanceof CoreSaleKeyed && ((CoreSaleKeyed) coreSale).getEncryptedData() == null) {
            missing = "encryptedData";
        } else if (coreSale instanceof CoreSaleKeyed && ((CoreSaleKeyed) coreSale).getExpiryDate() == null) {
            missing = "expiryDate";
        }
        return new Validator(missing != null ? CoreError.VALIDATION_ERROR : null, missing);
    }

    public static CoreSaleTrack retrieveTrackFromCoreSale(CoreSale coreSale) {
        return coreSale instanceof CoreSaleTrack ? (CoreSaleTrack) coreSale : new CoreSaleTrack(coreSale);
    }

    public static CoreSaleEmv retrieveEmvFromCoreSale(CoreSale coreSale) {
        return coreSale instanceof CoreSaleEmv ? (CoreSaleEmv) coreSale : new CoreSaleEmv(coreSale);
    }

    public static CoreSaleKeyed retrieveKeyedFromCoreSale(CoreSale coreSale) {
        return coreSale instanceof CoreSaleKeyed ? (CoreSaleKeyed) coreSale : new CoreSaleKeyed(coreSale);
    }

    /**
     * The sale's amount as the device shows it, with the currency's decimals ("12.50" for USD).
     */
    public static String addUpAllAmounts(CoreSale coreSale, Currency currency) {
        int digits = currency != null && currency.getDefaultFractionDigits() >= 0 ? currency.getDefaultFractionDigits() : 2;
        BigDecimal total = coreSale.getAmount() != null ? coreSale.getAmount() : BigDecimal.ZERO;
        return total.setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The constant of the sample's enum with the given name, or null when there is none.
     */
    public static Enum<?> checkIfEnumExists(Enum<?> sample, String name) {
        for (Enum<?> constant : sample.getDeclaringClass().getEnumConstants()) {
            if (constant.name().equals(name)) {
                return constant;
            }
        }
        return null;
    }

    /**
     * The brand of a chip application, from the registered application provider id (the first ten
     * characters of the AID); empty when unknown.
     */
    public static String cardTypeBasedOnAid(String aid) {
        if (aid == null || aid.length() < 10) {
            return "";
        }
        switch (aid.substring(0, 10).toUpperCase(Locale.US)) {
            case "A000000003":
                return "VISA";
            case "A000000004":
                return "MASTERCARD";
            case "A000000025":
                return "AMEX";
            case "A000000152":
                return "DISCOVER";
            case "A000000065":
                return "JCB";
            default:
                return "";
        }
    }

    /**
     * The brand of a card number (masked numbers keep their first digits); the app's regional
     * ranges come first. Empty when unknown.
     */
    public static String cardTypeBasedOnBin(String pan) {
        if (pan == null || pan.length() < 6) {
            return "";
        }
        if (customBinRanges != null) {
            for (String range : customBinRanges) {
                int colon = range.indexOf(':');
                if (colon > 0) {
                    String[] bounds = range.substring(colon + 1).trim().split("-");
                    String low = bounds[0].trim();
                    String high = bounds.length > 1 ? bounds[1].trim() : low;
                    if (pan.length() >= low.length()) {
                        String prefix = pan.substring(0, low.length());
                        if (prefix.compareTo(low) >= 0 && prefix.compareTo(high) <= 0) {
                            return range.substring(0, colon).trim();
                        }
                    }
                }
            }
        }
        int two = Integer.parseInt(pan.substring(0, 2).replaceAll("\\D", "0"));
        int four = Integer.parseInt(pan.substring(0, 4).replaceAll("\\D", "0"));
        if (pan.startsWith("4")) {
            return "VISA";
        } else if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return "MASTERCARD";
        } else if (two == 34 || two == 37) {
            return "AMEX";
        } else if (four == 6011 || two == 65 || (four >= 6440 && four <= 6499)) {
            return "DISCOVER";
        } else if (four >= 3528 && four <= 3589) {
            return "JCB";
        } else if (two == 36 || two == 38 || (four >= 3000 && four <= 3059)) {
            return "DINERS";
        }
        return "";
    }

    /**
     * The contactless kernel version of a brand, sent to the gateway with tapped cards.
     */
    public static String getVersionBasedOnBrand(String cardType) {
        if (cardType == null) {
            return "1.0";
        }
        switch (cardType) {
            case "VISA":
                return "2.2";
            case "MASTERCARD":
                return "3.1";
            case "AMEX":
                return "4.0";
            default:
                return "1.0";
        }
    }

    public static String convertAsciiToHex(String ascii) {
        StringBuilder hex = new StringBuilder();
        for (char c : ascii.toCharArray()) {
            hex.append(String.format(Locale.US, "%02x", (int) c));
        }
        return hex.toString();
    }

    /**
     * The host's answer as the device takes it: authorisation response code (tag 8A) "00" when
     * approved and "05" otherwise, plus the approval code (tag 89) for an approved chip card. A
     * tapped card has already finished, so it gets the response code only.
     */
    public static String convertToTLV(CoreSaleResponse saleResponse, boolean tapCard) {
        boolean approved = "A".equals(saleResponse.getCode());
        StringBuilder tlv = new StringBuilder("8A02").append(approved ? "3030" : "3035");
        String approvalCode = saleResponse.getApprovalCode();
        if (approved && !tapCard && approvalCode != null && !approvalCode.isEmpty()) {
            String value = convertAsciiToHex(approvalCode).toUpperCase(Locale.US);
            tlv.append("89").append(String.format(Locale.US, "%02X", value.length() / 2)).append(value);
        }
        return tlv.toString();
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
