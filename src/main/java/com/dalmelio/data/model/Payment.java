/*
 * A payment model that is filled from a server JSON object in onExpand and written back in
 * onGetJSON, where the parent guid is sent under "invoiceguid". clone copies the stored fields and
 * gives the copy its own amount and day objects. When the payment type cannot be resolved, both
 * reading and writing record a non-fatal exception to Crashlytics and carry on.
 */
package com.dalmelio.data.model;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.Amount;
import com.dalmelio.api.model.CompanyPayment;
import com.dalmelio.api.model.Day;
import com.dalmelio.util.Const;
import com.dalmelio.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment extends AbstractDataWithParent {

    public Amount mAmount;
    public Day mDay;
    public String mPaymentStatus;
    public Const.PaymentType mPaymentType;
    public String mTransactionId;
    public CompanyPayment.PaymentOption mPaymentOption;
    public boolean mEdited = false;
    /**
     * Sent as "charge_token" but transient, and clone does not copy it, so a cloned payment goes
     * out without a token.
     */
    public transient String chargeToken;
    /**
     * Sent as "payerId"; like chargeToken it is transient and is not copied by clone.
     */
    private transient String payerId;

    public Payment() {
        super(null, null, -1L);
    }

    public Payment(String parentGuid) {
        super(null, parentGuid, -1L);
    }

    public Payment(JSONObject expanded, String parentGuid) {
        super(expanded, null, parentGuid, -1L);
    }

    public Payment(String guid, String parentGuid, long id) {
        super(null, guid, parentGuid, id);
    }

    @Override
    public Payment clone() {
        // Null JSON means nothing is parsed here; onClone(this) is handed the source before the
        // payment fields are set.
        Payment clone = new Payment(null, mParentGuid);
        clone.onClone(this);
        if (mAmount != null) {
            clone.mAmount = mAmount.clone();
        }
        if (mDay != null) {
            clone.mDay = mDay.clone();
        }
        // Status, type, transaction id and option are shared by reference, while amount and day
        // were cloned above, so changing the clone's amount leaves the original untouched.
        clone.mPaymentStatus = mPaymentStatus;
        clone.mPaymentType = mPaymentType;
        clone.mTransactionId = mTransactionId;
        clone.mEdited = mEdited;
        clone.mPaymentOption = mPaymentOption;
        return clone;
    }

    @Override
    protected void onExpand(JSONObject expanded) {
        super.onExpand(expanded);
        // optDouble yields NaN when "paymentamount" is missing, so the Amount is built from NaN
        // rather than zero.
        mAmount = new Amount(expanded.optDouble("paymentamount"));
        mDay = Day.fromString(expanded.optString("paymentdate"));
        mPaymentStatus = expanded.optString("payment_status");
        // An unknown type string leaves mPaymentType null; it is only reported, and onGetJSON
        // later sends an empty "paymenttype".
        mPaymentType = Const.getPaymentType(expanded.optString("paymenttype"));
        if (mPaymentType == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("paymentType == null, payment - " + expanded.toString() + ", class - " + getClass().getSimpleName()));
        }
        mTransactionId = expanded.optString("transactionid");
        // optInt gives 0 for a missing id, and that 0 is passed to getOptionByID.
        mPaymentOption = CompanyPayment.PaymentOption.getOptionByID(expanded.optInt("paymentoptionid"));
    }

    @Override
    protected String onExpandGuid(JSONObject expanded) {
        return expanded.optString("paymentguid");
    }

    @Override
    protected void onGetJSON(AbstractModel.ActionMode mode, JSONObject object) throws JSONException {
        super.onGetJSON(mode, object);
        // The parent guid goes out in every mode, but a Delete carries only it and the base
        // fields.
        putJSON(object, "invoiceguid", mParentGuid);

        if (mode != AbstractModel.ActionMode.Delete) {
            putJSON(object, "paymentamount", mAmount);
            putJSON(object, "paymentdate", mDay);
            // A null or empty status is sent as "Completed", so a new payment needs no status set.
            putJSON(object, "payment_status", TextUtil.isEmpty(mPaymentStatus) ? "Completed" : mPaymentStatus);
            putJSON(object, "paymenttype", (mPaymentType != null) ? mPaymentType.getName() : "");
            putJSON(object, "transactionid", mTransactionId);
            putJSON(object, "charge_token", chargeToken);
            putJSON(object, "payerId", payerId);
            if (mPaymentOption != null) {
                putJSON(object, "paymentoptionid", mPaymentOption.getID());
            }
            // The outgoing object is copied through its string form so removing "charge_token"
            // from the logged copy does not strip it from the request.
            if (mPaymentType == null) {
                // the charge token is kept out of crash reports
                JSONObject logged = new JSONObject(object.toString());
                logged.remove("charge_token");
                FirebaseCrashlytics.getInstance().recordException(new Exception("paymentType == null in onGetJson(), payment - " + logged.toString() + ", class - " + getClass().getSimpleName()));
            }
        }
    }

    @Override
    protected void onGuidToJSON(JSONObject object) throws JSONException {
        putJSON(object, "paymentguid", getGuid());
    }

    public String getPayerId() {
        return payerId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }
}
