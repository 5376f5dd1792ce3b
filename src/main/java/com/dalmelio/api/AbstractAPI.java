package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.JSONAction;
import com.dalmelio.util.TextUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for one service action whose models travel as JSON and are rebuilt by createModel.
 * mActionMode decides which calls are allowed and how each model serializes.
 */
public abstract class AbstractAPI<T extends AbstractModel> extends JSONAction
{
    protected final AbstractModel.ActionMode mActionMode;
    protected final String mParameterName;

    public ArrayList<T> getAll()
    {
        return getData(null);
    }

    /**
     * Only valid in Get mode; other modes log and return null.
     */
    public ArrayList<T> getData(String[] guids)
    {
        if (mActionMode == AbstractModel.ActionMode.Get)
        {
            JSONArray jGUIDs = new JSONArray();
            // Null and empty GUIDs are dropped, so getData(null) and getData(new String[] {""})
            // post the same empty list as getAll().
            if (guids != null)
                for (String guid : guids)
                    if (!TextUtil.isEmpty(guid))
                        jGUIDs.put(guid);
            return run("guids", jGUIDs);
        }
        else
            DeveloperUtils.err(getClass(), "getData() called in action mode: " + mActionMode);
        return null;
    }

    public T putData(T data)
    {
        return putModel(data);
    }

    public ArrayList<T> putData(T[] data)
    {
        return putModel(data);
    }

    /** Use this with an array result, using the default parameter name. */
    protected AbstractAPI(AbstractModel.ActionMode actionMode, Const.ServiceName serviceName, Const.ActionName actionName, String defaultParameterName)
    {
        this(actionMode, serviceName, actionName, null, defaultParameterName);
    }

    /** Use this with an array result. */
    protected AbstractAPI(AbstractModel.ActionMode actionMode, Const.ServiceName serviceName, Const.ActionName actionName, String parameterName, String defaultParameterName)
    {
        this(actionMode, serviceName, actionName, parameterName, defaultParameterName, true);
    }

    /** Use this to choose between an array and an object result. */
    protected AbstractAPI(AbstractModel.ActionMode actionMode, Const.ServiceName serviceName, Const.ActionName actionName, String parameterName, String defaultParameterName, boolean arrayResult)
    {
        super(serviceName, actionName, defaultParameterName, arrayResult);
        mActionMode = actionMode;
        // The custom name only sets the payload key; the default still goes to JSONAction.
        // Example: payments post under "payments" while "invoices" is passed up.
        mParameterName = (parameterName != null) ? parameterName : defaultParameterName;
    }

    /** Converts the result of post() into the expected return type. */
    @SuppressWarnings("unchecked")
    protected ArrayList<T> convertArrayResult(Object obj)
    {
        try
        {
            return (ArrayList<T>)obj;
        }
        catch (ClassCastException ex)
        {
            return null;
        }
    }

    /** Converts the result of post() into the expected return type. */
    @SuppressWarnings("unchecked")
    protected T convertObjectResult(Object obj)
    {
        try
        {
            return (T)obj;
        }
        catch (ClassCastException ex)
        {
            return null;
        }
    }

    /** Creates a single instance of T from a JSON object. */
    protected abstract T createModel(JSONObject json);

    /** This calls createModel() for each object in the results. Override this for more advanced models. */
    @SuppressWarnings("unchecked")
    @Override
    protected Object processArrayResult(JSONArray jArr)
    {
        final int max = jArr.length();
        if (max > 0)
        {
            ArrayList<T> result = new ArrayList<T>(max);
            for (int i = 0; i < max; i++)
            {
                // Null models from createModel are skipped.
                T model = createModel(jArr.optJSONObject(i));
                if (model != null)
                    result.add(model);
            }
            // An empty reply, or one where every model was skipped, yields null rather than an
            // empty list.
            if (!result.isEmpty())
                return result;
        }
        return null;
    }

    /** This calls createModel(). Override this for more advanced models. */
    @Override
    protected Object processObjectResult(JSONObject json)
    {
        return createModel(json);
    }

    /** Processes result["error"]. */
    @Override
    protected String processRootError(JSONObject root)
    {
        return root.optString("error");
    }

    /** Processes result["success"]. */
    @Override
    protected boolean processRootResult(JSONObject root)
    {
        // Check result["success"].
        boolean error = (root.optInt("success") == 0);
        // Special handling for delete action.
        if (error && (mActionMode == AbstractModel.ActionMode.Delete))
        {
            // If not successful because record does not exist,
            // exit successfully regardless.
            String errorMsg = processRootError(root);
            // A "did not return any results" error counts as success on delete, so deleting a
            // record the server no longer has does not fail.
            if (!TextUtil.isEmpty(errorMsg) && errorMsg.contains("did not return any results"))
                error = false;
        }
        return !error;
    }

    /** Upload a single model and return the new version of the model. */
    protected T putModel(AbstractModel target)
    {
        T result = null;
        if (target != null)
        {
            // Array actions send the single model as a one-element array and keep the first
            // returned model.
            if (mArrayResult)
            {
                @SuppressWarnings("unchecked")
                ArrayList<T> arr = putModel(new AbstractModel[] {target});
                if ((arr != null) && !arr.isEmpty())
                    result = arr.get(0);
            }
            else
            {
                JSONObject json = target.json(mActionMode);
                if (json != null)
                    result = run(mParameterName, json);
            }
        }
        // expand() runs on every non-null single result; the array overload never calls it.
        if (result != null)
            result.expand();
        return result;
    }

    /** Upload an array of models and return the new versions of the models. */
    @SuppressWarnings("unchecked")
    protected ArrayList<T> putModel(AbstractModel[] target)
    {
        // Puts are refused in Get mode. A null or empty array returns null without posting.
        if (mActionMode == AbstractModel.ActionMode.Get)
            DeveloperUtils.err(getClass(), "putModel() called in action mode: " + mActionMode);
        else if ((target != null) && (target.length > 0))
        {
            JSONArray jArr = new JSONArray();
            boolean success = true;
            // One null model, or one that serializes to null, aborts the whole batch and nothing
            // is posted.
            for (AbstractModel model : target)
            {
                JSONObject json = (model == null) ? null : model.json(mActionMode);
                if (json != null)
                    jArr.put(json);
                else
                {
                    success = false;
                    break;
                }
            }
            return success ? run(mParameterName, jArr) : null;
        }
        return null;
    }

    /** Perform any runtime configuration needed, such as setting individual parameters. */
    protected void onPrepareToPost(JSONObject jPost)
    {
        // Override this if needed.
    }

    /**
     * Syntax sugar for run(paramName, json) when the parameter is an
     * array such as "customers".
     */
    protected ArrayList<T> run(final String paramName, final JSONArray jArrData)
    {
        // A blank parameter name returns null without posting.
        if (TextUtil.isEmpty(paramName))
            return null;
        // Run command.
        JSONObject jPost = new JSONObject();
        // The array is added only if TextUtil.isEmpty does not flag it; otherwise the post carries
        // only what onPrepareToPost adds.
        if (!TextUtil.isEmpty(jArrData))
            putJSON(jPost, paramName, jArrData);
        // Prepare to run post command.
        onPrepareToPost(jPost);
        // Retrieve results of post command.
        return convertArrayResult(post(jPost));
    }

    /**
     * Syntax sugar for run(paramName, json) when the parameter is an
     * object such as "customer".
     */
    protected T run(final String paramName, final JSONObject jData)
    {
        if (TextUtil.isEmpty(paramName))
            return null;
        // Run command.
        JSONObject jPost = new JSONObject();
        putJSON(jPost, paramName, jData);
        // Prepare to run post command.
        onPrepareToPost(jPost);
        // Retrieve results of post command.
        return convertObjectResult(post(jPost));
    }
}
