/*
 * Persists payments in the payment table through AbstractDB, with each row tied to a parent by
 * guid. onGetContentToAdd writes the parent guid and then defers to the base class, and
 * onGetContentToUpdate writes the amount, day, transaction id, type id and option id. onGetData
 * reads these back in COLUMN_NAMES order, starting at startingCol. Indexes on parent_guid and day
 * back the per-parent lookup and the default ordering by day.
 */
package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalmelio.api.model.Amount;
import com.dalmelio.api.model.CompanyPayment;
import com.dalmelio.api.model.Day;
import com.dalmelio.data.model.Payment;
import com.dalmelio.util.Const;

import java.util.ArrayList;

/**
 * Column names and functions for Payment Table
 */
public class PaymentDB extends AbstractDB<Payment> {

    private static final String TABLE_NAME = "payment";

    private static final String COL_PARENT_GUID = "parent_guid";
    private static final String COL_AMOUNT = "amount";
    private static final String COL_DAY = "day";
    private static final String COL_TRANSACTION_ID = "transaction_id";
    private static final String COL_TYPE = "type";
    private static final String COL_OPTION_ID = "option_id";

    private static final String CREATE_COMMAND =
            COL_PARENT_GUID + " TEXT, " +
            COL_AMOUNT + " REAL, " +
            COL_DAY + " INTEGER, " +
            COL_TRANSACTION_ID + " TEXT, " +
            COL_TYPE + " INTEGER, " +
            COL_OPTION_ID + " INTEGER";

    private static final String[] COLUMN_NAMES = new String[] {
            COL_PARENT_GUID,
            COL_AMOUNT,
            COL_DAY,
            COL_TRANSACTION_ID,
            COL_TYPE,
            COL_OPTION_ID
    };

    private static final String[] INDEX_EXPRESSIONS = new String [] {
            COL_PARENT_GUID, INDEX_NORMAL,
            COL_DAY, INDEX_NORMAL
    };

    public static PaymentDB get() {
        return (PaymentDB)AbstractDB.get(TABLE_NAME);
    }

    /**
     * The day column is passed as the default order with no direction given, and null is passed as
     * the last argument.
     */
    public PaymentDB() {
        super(
            TABLE_NAME,
            COLUMN_NAMES,
            CREATE_COMMAND,
            INDEX_EXPRESSIONS,
            COL_DAY,
            null
        );
    }

    public ArrayList<Payment> getRecordsForParentGuid(String parentGuid) {
        return getRecordsForParentGuid(COL_PARENT_GUID, parentGuid);
    }

    /**
     * The parent guid is set only when the row is added; onGetContentToUpdate leaves it out.
     */
    @Override
    protected void onGetContentToAdd(Payment payment, ContentValues contentValues) {
        contentValues.put(COL_PARENT_GUID, payment.mParentGuid);
        super.onGetContentToAdd(payment, contentValues);
    }

    @Override
    protected void onGetContentToUpdate(Payment payment, ContentValues contentValues) {
        contentValues.put(COL_AMOUNT, payment.mAmount.getAmount());
        // The day is written through toString and read back with new Day(String), so these two
        // forms must stay compatible.
        contentValues.put(COL_DAY, payment.mDay.toString());
        contentValues.put(COL_TRANSACTION_ID, payment.mTransactionId);
        contentValues.put(COL_TYPE, Const.getPaymentTypeId(payment.mPaymentType));
        // Writes 0 when there is no payment option; on read, the stored id, 0 included, is passed
        // to getOptionByID.
        contentValues.put(COL_OPTION_ID, payment.mPaymentOption != null ? payment.mPaymentOption.getID() : 0);
    }

    @Override
    protected Payment onGetData(Cursor cursor, String guid, long id, int startingCol, boolean hasData) {
        String parentGuid = cursor.getString(startingCol++);
        Payment payment = new Payment(guid, parentGuid, id);
        payment.mAmount = new Amount(cursor.getDouble(startingCol++));
        payment.mDay = new Day(cursor.getString(startingCol++));
        payment.mTransactionId = cursor.getString(startingCol++);
        // The stored type id is turned back into a payment type with Const.getPaymentType, the
        // reverse of the getPaymentTypeId call used when writing.
        payment.mPaymentType = Const.getPaymentType(cursor.getInt(startingCol++));
        payment.mPaymentOption = CompanyPayment.PaymentOption.getOptionByID(cursor.getInt(startingCol++));

        return payment;
    }
}
