/*
 * Holds one payment option's id, name, domestic and international fee amount and percent, and
 * descriptors, each mapped to a snake-case JSON key through Jackson's @JsonProperty. The fees are
 * boxed Double, so a missing key leaves them null. domesticEqualsInternational uses those nulls to
 * decide whether the two fee pairs match.
 */
package com.dalmelio.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AvailablePaymentOption {
    @JsonProperty("paymentoptionid")
    private int paymentOptionId;

    @JsonProperty("paymentoptionname")
    private String paymentOptionName;

    @JsonProperty("domestic_fee_amount")
    private Double domesticFeeAmount;

    @JsonProperty("domestic_fee_percent")
    private Double domesticFeePercent;

    @JsonProperty("international_fee_amount")
    private Double internationalFeeAmount;

    @JsonProperty("international_fee_percent")
    private Double internationalFeePercent;

    @JsonProperty("domestic_descriptor")
    private String domesticDescriptor;

    @JsonProperty("international_descriptor")
    private String internationalDescriptor;

    /**
     * Returns true if either side has both fees null. Otherwise the domestic amount and the
     * domestic percent must each be non-null and equal to their international values. For example,
     * domestic 1.5/null against international 1.5/null gives false, because the null domestic
     * percent makes percentEquals false.
     */
    public boolean domesticEqualsInternational() {
        boolean v;
        boolean intNull = internationalFeeAmount == null && internationalFeePercent == null;
        boolean domNull = domesticFeeAmount == null && domesticFeePercent == null;

        if((domNull || intNull) || (domNull && intNull)) {
            // one or both is null
            v = true;
        } else {
            // neither is null
            boolean amountEquals = domesticFeeAmount != null && domesticFeeAmount.equals(internationalFeeAmount);
            boolean percentEquals = domesticFeePercent != null && domesticFeePercent.equals(internationalFeePercent);
            v = amountEquals && percentEquals;
        }

        return v;
    }

    public int getPaymentOptionId() {
        return paymentOptionId;
    }

    public String getPaymentOptionName() {
        return paymentOptionName;
    }

    public Double getDomesticFeeAmount() {
        return domesticFeeAmount;
    }

    public Double getDomesticFeePercent() {
        return domesticFeePercent;
    }

    public Double getInternationalFeeAmount() {
        return internationalFeeAmount;
    }

    public Double getInternationalFeePercent() {
        return internationalFeePercent;
    }

    public String getDomesticDescriptor() {
        return domesticDescriptor;
    }

    public String getInternationalDescriptor() {
        return internationalDescriptor;
    }
}
