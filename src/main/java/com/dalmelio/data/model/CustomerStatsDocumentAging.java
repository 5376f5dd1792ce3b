/*
 * Splits a customer's documents into four buckets, current, past due within 30 days, 31 to 60 days
 * and 61 or more days, each holding a count and a balance. The constructor reads all four buckets
 * from required JSON keys, and there are no setters, so the values are fixed after construction.
 */
package com.dalmelio.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customer document aging.
 */
public class CustomerStatsDocumentAging {

    private int currentCount = 0;
    private double currentBalance = 0.0;
    private int pastDueWithin30DaysCount = 0;
    private double pastDueWithin30DaysBalance = 0.0;
    private int pastDue31to60DaysCount = 0;
    private double pastDue31to60DaysBalance = 0.0;
    private int pastDue61PlusDaysCount = 0;
    private double pastDue61PlusDaysBalance = 0.0;

    public CustomerStatsDocumentAging(JSONObject json) throws JSONException {
        // Every key is required: getJSONObject, getInt and getDouble throw JSONException on a
        // missing or mistyped value, so the constructor either fills all eight fields or throws.
        JSONObject jsonCurrent = json.getJSONObject("current");
        currentCount = jsonCurrent.getInt("count");
        currentBalance = jsonCurrent.getDouble("balance");
        JSONObject jsonPast30 = json.getJSONObject("past_due_30");
        pastDueWithin30DaysCount = jsonPast30.getInt("count");
        pastDueWithin30DaysBalance = jsonPast30.getDouble("balance");
        // "past_due_60" holds the 31 to 60 day bucket, and "past_due_60_plus" holds the 61 plus
        // bucket.
        JSONObject jsonPast60 = json.getJSONObject("past_due_60");
        pastDue31to60DaysCount = jsonPast60.getInt("count");
        pastDue31to60DaysBalance = jsonPast60.getDouble("balance");
        JSONObject jsonPast61 = json.getJSONObject("past_due_60_plus");
        pastDue61PlusDaysCount = jsonPast61.getInt("count");
        pastDue61PlusDaysBalance = jsonPast61.getDouble("balance");
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public int getPastDueWithin30DaysCount() {
        return pastDueWithin30DaysCount;
    }

    public double getPastDueWithin30DaysBalance() {
        return pastDueWithin30DaysBalance;
    }

    public int getPastDue31to60DaysCount() {
        return pastDue31to60DaysCount;
    }

    public double getPastDue31to60DaysBalance() {
        return pastDue31to60DaysBalance;
    }

    public int getPastDue61PlusDaysCount() {
        return pastDue61PlusDaysCount;
    }

    public double getPastDue61PlusDaysBalance() {
        return pastDue61PlusDaysBalance;
    }
}
