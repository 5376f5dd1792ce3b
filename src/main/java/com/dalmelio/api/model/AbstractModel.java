package com.dalmelio.api.model;

import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.TextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Base abstract model class.
 *
 * Maps between JSON and an AbstractModel entity.
 */

public abstract class AbstractModel {
    protected AbstractModel() {
    }

    /**
     * Starts not deleted. No JSON is attached, so expand() does nothing.
     */
    protected AbstractModel(String guid) {
        mIsDeleted = false;
        setGuid(guid);
    }

    /** CRUD act type enumeration. */

    public enum ActionMode {
        Add,
        Delete,
        Get,
        Update
    }

    /** Expand this instance if required. */

    public void expand() {
        // Runs onExpand at most once per attached JSON, because clearing it turns later calls into
        // no-ops. Fields parsed from JSON stay unset until this is called.
        if (mJSONObject != null) {
            onExpand(mJSONObject);
            mJSONObject = null;
        }
    }

    /** Return whether this entity is marked as deleted. */

    public boolean getDeleted() {
        return mIsDeleted;
    }

    /** Set the delete action flag. */

    public void setDeleted() {
        setDeleted(true);
    }

    /** Set the delete action flag.
     *
     * @param deleted true if deleted.
     */

    public void setDeleted(boolean deleted) {
        mIsDeleted = deleted;
    }

    /** Return the unique guid value (optional). */

    public String getGuid() {
        return mGuid;
    }

    /** Return true if this instance has a guid. */

    public boolean hasGuid() {
        return !TextUtil.isEmpty(getGuid());
    }

    /** Return true if the specified guid matches this instance.
     *
     * @param guid the {@link String} guid to compare.
     */

    public boolean hasGuid(String guid) {
        // False when either guid is empty. The comparison is exact and case-sensitive.
        return hasGuid() && !TextUtil.isEmpty(guid) && guid.contentEquals(getGuid());
    }

    /** Return a json representation of this entity.
     *
     * @param action the {@link ActionMode}.
     *
     * @return the JSON entity.
     */

    public JSONObject json(ActionMode action) {
        JSONObject v = new JSONObject();

        try {
            onGetJSON(action, v);
        } catch (JSONException e) {
            DeveloperUtils.err(getClass(), e);
            // Callers get null rather than an exception when serialisation fails; the error is
            // only logged.
            v = null;
        }

        return v;
    }

    // protected members

    protected AbstractModel(JSONObject json, String guid) {
        // Fields stay unread until expand(); only the guid is set now.
        setGuid(guid);
        mJSONObject = json;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    // model overrides

    protected void onClone(AbstractModel model) {
        setDeleted(model.getDeleted());
        setGuid(model.mGuid);
        // The JSON is shared, not copied, so a clone of an unexpanded model later expands from the
        // same data.
        mJSONObject = model.mJSONObject;
    }

    protected void onExpand(JSONObject json) {
        String guid = onExpandGuid(json);

        // An absent guid keeps the current one rather than clearing it.
        if (guid != null) {
            setGuid(TextUtil.trim(guid));
        }

        // optInt yields 0 for a missing or non-numeric value, so only a positive number marks
        // deletion.
        mIsDeleted = json.optInt("deleted") > 0;
    }

    protected String onExpandGuid(JSONObject json) {
        return json.optString("guid", null);
    }

    protected void onGetJSON(ActionMode action, JSONObject json) throws JSONException {
        onGuidToJSON(json);

        // A live entity omits the key entirely rather than sending false.
        if (mIsDeleted || action == ActionMode.Delete) {
            putJSON(json, "deleted", true);
        }
    }

    protected void onGuidToJSON(JSONObject json) throws JSONException {
        putJSON(json, "guid", getGuid());
    }

    // put json helpers

    private void addJSON(JSONArray json, JSONObject obj) throws JSONException {
        // Models whose json() failed and returned null are skipped, not added as null entries.
        if(obj != null) {
            json.put(obj);
        }
    }

    private void addJSON(JSONArray json, AbstractModel obj, ActionMode action) throws JSONException {
        if(obj != null) {
            addJSON(json, obj.json(action));
        }
    }

    private void addJSON(JSONArray json, AbstractModel[] array, ActionMode action) throws JSONException {
        if(array != null) {
            for(AbstractModel obj: array) {
                addJSON(json, obj, action);
            }
        }
    }

    protected void putJSON(JSONObject json, String key, AbstractModel value, ActionMode action) throws JSONException {
        // A single model is still sent as an array, holding one element, or empty when the model
        // is null.
        JSONArray child = new JSONArray();
        addJSON(child, value, action);
        putJSON(json, key, child);
    }

    protected void putJSON(JSONObject json, String key, AbstractModel[] array, ActionMode action) throws JSONException {
        JSONArray child = new JSONArray();
        addJSON(child, array, action);
        putJSON(json, key, child);
    }

    protected void putJSON(JSONObject json, String key, AbstractAmount amount) throws JSONException {
        if(amount == null) {
            // org.json removes the key when the value is null, so a null amount leaves the key
            // absent.
            putJSON(json, key, (String)null);
        } else {
            putJSON(json, key, amount.getAmount());
        }
    }

    protected void putJSON(JSONObject json, String key, Day day) throws JSONException {
        String formatted = day == null ? null : Day.formatForAPI(day);
        putJSON(json, key, formatted);
    }

    protected void putJSON(JSONObject json, String key, String value) throws JSONException {
        json.put(key, value);
    }

    protected void putJSON(JSONObject json, String key, JSONObject value) throws JSONException {
        json.put(key, value);
    }

    protected void putJSON(JSONObject json, String key, JSONArray value) throws JSONException {
        json.put(key, value);
    }

    /** Put a key-value pair in string format in the supplied JSONObject.
     *
     * @param json the JSONObject.
     * @param key the key name.
     * @param value the boolean value.
     */

    protected void putJSON(JSONObject json, String key, boolean value) throws JSONException {
        // true is sent as the string "1" and false as "0".
        putJSON(json, key, value ? 1 : 0);
    }

    /** Put a key-value pair in string format in the supplied JSONObject.
     *
     * @param json the JSONObject.
     * @param key the key name.
     * @param value the int value.
     */

    protected void putJSON(JSONObject json, String key, int value) throws JSONException {
        putJSON(json, key, String.valueOf(value));
    }

    /** Put a key-value pair in string format in the supplied JSONObject.
     *
     * @param json the JSONObject.
     * @param key the key name.
     * @param value the double value.
     */

    protected void putJSON(JSONObject json, String key, double value) throws JSONException {
        // String.valueOf uses Java notation: 12.5 becomes "12.5", but 10000000.0 becomes "1.0E7".
        putJSON(json, key, String.valueOf(value));
    }

    // private members

    private String mGuid;
    private JSONObject mJSONObject;
    private boolean mIsDeleted = false;
}
