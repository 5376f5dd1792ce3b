/*
 * Adds the guid of an owning record to AbstractData; each constructor passes the guid, optional
 * JSON and key up and stores the parent guid as given.
 */
package com.dalmelio.data.model;

import org.json.JSONObject;

public abstract class AbstractDataWithParent extends AbstractData
{
    public String mParentGuid;

    protected AbstractDataWithParent()
    {
    }

    protected AbstractDataWithParent(String guid, String parentGuid, long id)
    {
        super(guid, id);
        mParentGuid = parentGuid;
    }

    protected AbstractDataWithParent(JSONObject jsonObject, String guid, String parentGuid,
            long id)
    {
        super(jsonObject, guid, id);
        mParentGuid = parentGuid;
    }
}
