/*
 * Adds a local database key to the API model base class: constructors set it, onClone copies it,
 * and onRecordAdded replaces it once a row has been inserted. hasRecord compares the key against
 * Const.UNKNOWN_DB_KEY. Both record-deleted hooks are empty here so that subclasses can extend
 * them.
 */
package com.dalmelio.data.model;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;
import com.dalmelio.util.DeveloperUtils;

import org.json.JSONObject;

public abstract class AbstractData extends AbstractModel
{
    protected long mDBKey;

    public long getDBKey() {
        return mDBKey;
    }

    public boolean hasRecord() {
        return getDBKey() != Const.UNKNOWN_DB_KEY;
    }

    public boolean onRecordAdded(long id)
    {
        // An object marked deleted still receives its new key; the mismatch is only logged.
        if (getDeleted()) {
            DeveloperUtils.warn(getClass(), "onRecordAdded(" + id + "), but is marked " +
                    "deleted");
        }
        setDBKey(id);
        return true;
    }

    protected AbstractData()
    {
    }

    protected AbstractData(JSONObject jsonObject, String guid, long dbKey)
    {
        super(jsonObject, guid);
        setDBKey(dbKey);
    }

    protected AbstractData(String guid, long dbKey)
    {
        super(guid);
        setDBKey(dbKey);
    }

    protected void onClone(AbstractData srcObject)
    {
        super.onClone(srcObject);
        setDBKey(srcObject.getDBKey());
    }

    public void setDBKey(long key)
    {
        mDBKey = key;
    }

    public void onRecordDeleted() {
    }

    public void onRecordDeletedWithoutTx() {
    }
}
