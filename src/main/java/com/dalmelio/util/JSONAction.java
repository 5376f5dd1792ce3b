package com.dalmelio.util;

import android.os.Build;

import com.dalmelio.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for one server action. It posts a JSON body with the action name, an optional token and
 * client platform/device info, then reads the result under mResultKey as an object or an array.
 * Subclasses override the process hooks to turn that result into a value.
 */
abstract public class JSONAction extends HTTPQuery
{
  static final String PARAM_ACTION      = "action";
  static final String PARAM_ACCESSTOKEN = "accesstoken";
  static final String PARAM_NAME        = "name";
  static final String PARAM_PLATFORM    = "platform";
  static final String PARAM_DEVICE      = "device";
  static final String PARAM_VERSION     = "version";
  static final String PARAM_APP_VERSION = "app_version";
  static final String PARAM_MODEL       = "model";

  /**
   * URI root for service.
   * <p>When {@code null} (e.g., created without an explicit service),
   * the default root is used instead.</p>
   */
  protected final String mURI;

  /**
   * The action, for use as the POST parameter value for key
   * {@link #PARAM_ACTION}.
   */
  protected final Const.ActionName mActionName;

  /**
   * The JSON key for the result (function return).
   * <P>This may be {@code null}, but this should only be for result processing
   * that occurs by overriding a process method.</P>
   */
  protected final String mResultKey;

  /**
   * Whether the result (function return) is a JSON array or JSON object.
   */
  protected final boolean mArrayResult;


  /**
   * Sends the request and returns the result (where initial root JSON is in valid
   * result format rooted at an object).
   * <P>This uses the app's current access token.</P>
   *
   * @param json the JSON arguments to POST
   *
   * @return the parsed result data, typically empty
   */
  public Object post(JSONObject json)
  {
    // Uses whatever token the app holds at call time. An empty token is simply left out of the
    // request.
    return post(json,
                App.get().getAccessToken());
  }

  /**
   * Sends to request and returns the result (where initial root JSON is in valid
   * result rooted at an object).
   *
   * @param json the JSON arguments to forward with POST
   * @param accToken optional access token, e.g. {@link App#getAccessToken()}
   *
   * @return the parsed result data, typically empty
   */
 public Object post(JSONObject json, String accToken)
  {
    // Add required arguments.
    if (json == null)
    { // always need a POST-able object
      // A null argument is replaced so the standard fields can still be sent. A non-null object is
      // changed in place, so the caller sees the added keys afterwards.
      json = new JSONObject();
    }
    // Keys with the same names (action, accesstoken, platform, device) overwrite any values the
    // caller put there.
    appendArgs(json, accToken);

    // Load and process.
    String reply = loadText((mURI == null ? "https://www.service.example/API/" : mURI), null, json);

    return processJSONObjectReply(reply);
  }


  /**
   * Special instance with JSONObject result using the default service
   * root (for the common case).
   *
   * @param name action name
   * @param key root JSON object key for the result
   *
   * @see #JSONAction(Const.ActionName,String,boolean)
   */
  protected JSONAction(Const.ActionName name, String key)
  {
    this(name, key, false);
  }

  /**
   * Special instance for JSONArray or JSONObject result using the default
   * service root (for the common case).
   *
   * @param name action name
   * @param key root JSON object key for the result
   * @param isArray {@code true} if array, {@code false} if object
   *
   * @see #JSONAction(Const.ServiceName,Const.ActionName,String,boolean)
   */
  protected JSONAction(Const.ActionName name,
                       String           key,
                       boolean          isArray)
  {
    this(null, name, key, isArray);
  }

  /**
   * Special instance with JSONObject result with provided service.
   *
   * @param actionName action name
   * @param key root JSON object key for the result
   *
   * @see #JSONAction(Const.ServiceName,Const.ActionName,String,boolean)
   */
  protected JSONAction(Const.ServiceName uri,
                       Const.ActionName  actionName,
                       String            key)
  {
    this(uri, actionName, key, false);
  }

  /**
   * Special instance with provided service.
   *
   * @param actionName action name
   * @param key root JSON object key for the result
   * @param isArray {@code true} if array, {@code false} if object
   */
  protected JSONAction(Const.ServiceName uri,
                       Const.ActionName  actionName,
                       String            key,
                       boolean           isArray)
  {
    // A null service leaves mURI null, and post() then falls back to the default root. Otherwise
    // the service name is appended to that root.
    mActionName  = actionName;
    mArrayResult = isArray;
    mResultKey   = key;

    // The services are conveniently named the same as the root URIs.
    mURI = (uri == null ? null : ("https://www.service.example/API/" + uri));
  }


  /**
   * Adds action, the token if non-empty, platform {name, version, app_version} and device {model},
   * then returns the same object. Failed puts are only logged, so a partly filled body can still
   * be sent.
   */
  protected JSONObject appendArgs(JSONObject json,
                                  String accToken)
  {
    // Action name.
    putJSON(json, PARAM_ACTION, mActionName);

    // Optional access token.
    if (!TextUtil.isEmpty(accToken))
    {
      putJSON(json, PARAM_ACCESSTOKEN, accToken);
    }

    // Append client platform info.
    JSONObject platform = new JSONObject();
    putJSON(platform, PARAM_NAME, "Android");
    putJSON(platform, PARAM_VERSION, Build.VERSION.RELEASE);
    // The app version is sent as this literal, not read from the installed package.
    putJSON(platform, PARAM_APP_VERSION, "4.17.1");
    putJSON(json, PARAM_PLATFORM, platform);

    JSONObject device = new JSONObject();
    putJSON(device, PARAM_MODEL, Build.MODEL);
    putJSON(json, PARAM_DEVICE, device);

    return json;
  }

  /**
   * processRootResult gates everything: the result key is read only when it returns true. A
   * missing key or the wrong type (object vs array) gives null without calling the result hook.
   */
  @Override
  protected Object processJSONObjectReply(JSONObject json)
  {
    boolean rootOK = processRootResult(json);
    Object result = null;

    if (rootOK)
    {
      // Process result using embedded assumed key.
      if (mArrayResult)
      {
        JSONArray data = json.optJSONArray(mResultKey);
        result = (data != null ? processArrayResult(data) : null);
      }
      else
      {
        JSONObject data = json.optJSONObject(mResultKey);
        result = (data != null ? processObjectResult(data) : null);
      }
    }

    else
    { // We'll just deal with the default return result below (null)
      // The error text comes from the subclass, else a generic line, and is logged every time.
      // mErrorMessage is only set when still empty, so an earlier message set by the subclass is
      // kept.
      String err = processRootError(json);
      if (TextUtil.isEmpty(err))
      { // no error info??
        err = "action request failed - no info";
      }
      DeveloperUtils.err(getClass(),
                         "JSON Error: " + err);
      if (TextUtil.isEmpty(mErrorMessage))
      {
        mErrorMessage = err;
      }
    }

    return result;
  }


  /**
   * Adds the string rep of the <i/>value</i> for the given {@code key}.
   * <P/>This behaves like the (JSONObject,String,Object) method of the same name.</P>
   *
   * @return {@code true} on success, {@code false} for error<br><em>Note
   *    that errors are logged</em>
   */
  protected boolean putJSON(JSONObject json, String name, int value)
  {
    // Stores the decimal string, not a JSON number: 42 is sent as "42".
    return putJSON(json, name, String.valueOf(value));
  }

  /**
   * Adds the <i/>value</i> for the given {@code key}.
   * <P/>This is just a convenience for calling {@code JSONObject#put(String,Object)}
   * with logging in the event of an exception.</P>
   *
   * @return {@code true} on success, {@code false} for error<br><em>Note
   *    that errors are logged</em>
   */
  protected boolean putJSON(JSONObject json, String name, Object value)
  {
    // A null json, name or value is logged and skipped, returning false. So a null value never
    // removes an existing key, unlike JSONObject.put with null.
    if (json == null)
    {
      DeveloperUtils.err(getClass(),
                         "putJSON(): null json");
    }

    else if (name == null)
    {
      DeveloperUtils.err(getClass(),
                         "putJSON(): null name");
    }

    else if (value == null)
    {
      DeveloperUtils.err(getClass(),
                         "putJSON(): null value");
    }

    else
    {
      try
      {
        // Replaces any previous value stored under name.
        json.put(name, value);
        return true;
      }

      catch (JSONException e)
      {
        DeveloperUtils.error(getClass(), e);
      }
    }

    return false;
  }


  /**
   * Processes result of action using embedded assumed key <i/>as an object</i>.
   * This is called when processing the overall reply, for use when the result
   * is expected to be a JSON object.
   * <P>The {@link #mResultKey} is used to find the target object - the code
   * only calls this when this has been found.</P>
   * <p>This does nothing by default; subclasses should override this
   * when it will be called (with a non-null object parameter).</p>
   *
   * @defaultis none (null)
   *
   * @param data the target object
   *
   * @return the parsed result data, typically empty
   */
  protected Object processObjectResult(JSONObject data)
  {
    return null;
  }

  /**
   * Processes result of action using embedded assumed key as <i/>an array</i>.
   * This is called when processing the overall reply, for use when the result
   * is expected to be a JSON array.
   * <P>The {@link #mResultKey} is used to find the target object - the code
   * only calls this when this has been found.</P>
   * <p>This does nothing by default; subclasses should override this
   * when it will be called (with a non-null object parameter).</p>
   *
   * @defaultis none (null)
   *
   * @param data the target array
   *
   * @return the parsed result data, typically empty
   */
  protected Object processArrayResult(JSONArray data)
  {
    return null;
  }

  /**
   * Processes any root-level error, called when
   * {@link #processRootResult} reports failure.
   * <P>This does nothing by default, so any status and reason keys would be
   * ignored.</P>
   *
   * @return the error message, which is logged on behalf of the subclass
   */
  protected String processRootError(JSONObject json)
  {
    return null;
  }

  /**
   * Processes result of action, <i/>before</i> the result
   * object itself is processed. This is called only so subclasses
   * can see if the action succeeded.
   * <P>This does nothing by default; subclasses should override this
   * if they want to block processing of the result under failure conditions.
   * In that case, the subclass is responsible to set any needed failure
   * message.</P>
   *
   * @param json the root JSON object by default
   *
   * @return {@code true} to continue processing (assumed, by default),
   *    {@code false} to skip it (and set any failure message)
   */
  protected boolean processRootResult(JSONObject json)
  {
    return true;
  }

}
