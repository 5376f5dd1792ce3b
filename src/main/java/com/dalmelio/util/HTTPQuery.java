/*
 * Sends an HTTP request to a base address with an encoded query string, POSTing a body when one is
 * given, and returns the response body as bytes or as text. Each loadData call first resets the
 * response code and failure fields, then fills mResponseCode, mError and mErrorMessage, which
 * getError, hasError, getResponseCode and getErrorAsThrowable read afterwards. These fields
 * therefore describe the latest call plus any error set while parsing its reply. The shorter
 * loadData and loadText overloads all funnel into the six-argument loadData, with loadData
 * defaulting to binary output and loadText to text. Subclasses parse replies through the
 * string-based processJSON methods, which hand a parsed array or object to overridable hooks.
 */
package com.dalmelio.util;

import android.net.Uri;

import com.dalmelio.App;
import com.dalmelio.api.exceptions.APIException;
import com.dalmelio.api.exceptions.ConnectionException;
import com.dalmelio.api.exceptions.NoResultsException;
import com.dalmelio.nativeapp.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HTTPQuery
{
    /**
     * Matched with find, so the phrase may appear anywhere in an error message.
     */
    public static final Pattern NO_RESULTS_PATTERN = Pattern.compile("Your request .*did not return any results\\.");

    protected String mErrorMessage;
    protected Exception mError;
    protected int mResponseCode;

    public String getError()
    {
        return mErrorMessage;
    }

    /**
     * An IOException in mError, or no message at all, gives ConnectionException; any other message
     * gives NoResultsException when it contains the no-results phrase and APIException carrying
     * the message otherwise.
     */
    public RuntimeException getErrorAsThrowable()
    {
        if(mErrorMessage != null && !(mError instanceof IOException))
        {
            final Matcher m = NO_RESULTS_PATTERN.matcher(mErrorMessage);
            if(m.find())
            {
                return new NoResultsException();
            }
            else
            {
                return new APIException(mErrorMessage);
            }
        }

        return new ConnectionException();
    }

    public int getResponseCode()
    {
        return mResponseCode;
    }

    public boolean hasError()
    {
        return !TextUtil.isEmpty(getError());
    }

    public Object loadData(String direction)
    {
        return loadData(direction, null);
    }

    public Object loadData(String direction, String query)
    {
        return loadData(direction, query, true);
    }

    public Object loadData(String direction, String query, boolean binaryOutput)
    {
        return loadData(direction, query, null, binaryOutput);
    }

    public Object loadData(String direction, String query, JSONObject postData, boolean binaryOutput)
    {
        String sData = postData == null ? null : postData.toString();
        return loadData(direction, query, sData, true, binaryOutput);
    }

    public Object loadData(String direction, String query, String postData, boolean contentAsJSON, boolean binaryOutput)
    {
        return loadData(direction, null, query, postData, contentAsJSON, binaryOutput);
    }

    /**
     * Returns the body as byte[] when binaryOutput is true, else as a String, and null for a null
     * direction, a malformed URL or a request that throws; a thrown request with a JSON text body
     * keeps the server's error text as the result unless the status is 404.
     */
    public Object loadData(String direction, String personApiVersion, String query, String postData, boolean contentAsJSON, boolean binaryOutput)
    {
        mResponseCode = 0;
        mError = null;
        Object returnData = null;
        String errorMsg = null;

        if(direction == null)
        {
            mErrorMessage = "no URI";
        }
        else
        {
            mErrorMessage = null;

            // A null query stays null, so no '?' is added; the query is escaped except for its
            // '&' and '=' separators.
            String param = Uri.encode(query, "&=");

            // For example, query a=1&b=x y is appended as ?a=1&b=x%20y.
            final String url = param != null ? direction + '?' + param : direction;

            URL uri = null;

            try
            {
                uri = new URL(url);
            }
            catch (MalformedURLException e)
            {
                mErrorMessage = e.toString();
                DeveloperUtils.err(getClass(), mErrorMessage);
            }

            if(uri != null)
            {
                DeveloperUtils.dbg(getClass(), "url: " + uri);

                HttpURLConnection urlConn = null;
                Object result = null;

                try
                {
                    urlConn = (HttpURLConnection) uri.openConnection();

                    // A body switches the connection to output mode, which HttpURLConnection sends
                    // as POST; the Content-Type header is only set for JSON, and the bytes use the
                    // platform default charset.
                    if (postData != null)
                    {
                        DeveloperUtils.dbg(getClass(), "postData: " + postData);

                        urlConn.setDoOutput(true);

                        if (contentAsJSON)
                        {
                            urlConn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                        }

                        OutputStream os = urlConn.getOutputStream();
                        BufferedOutputStream baf = new BufferedOutputStream(os);

                        byte[] buffer = postData.getBytes();
                        baf.write(buffer);
                        baf.close();
                    }

                    mResponseCode = urlConn.getResponseCode();

                    // Statuses of 400 and above are read from the error stream without throwing,
                    // so their bodies come back through the normal path like a success; only
                    // mResponseCode marks them.
                    InputStream is = mResponseCode >= 400 ? urlConn.getErrorStream() : urlConn.getInputStream();

                    BufferedInputStream bis = new BufferedInputStream(is);
                    result = readStream(bis, binaryOutput);
                    bis.close();

                    DeveloperUtils.dbg(getClass(), mResponseCode + ": " + result);
                }
                catch (IOException e)
                {
                    // Reaching here means connecting, writing the body or opening a stream threw;
                    // mError being an IOException later replaces mErrorMessage with the
                    // connectivity string.
                    mError = e;

                    // The code is fetched again only if the failure came before it was first read;
                    // a second failure is ignored and leaves 0.
                    if(mResponseCode == 0)
                    {
                        try
                        {
                            mResponseCode = urlConn.getResponseCode();
                        }
                        catch (IOException e1)
                        {
                        }
                    }

                    // errorMsg is still null here, so the error body is always tried; the String
                    // cast only holds for text output, and with binaryOutput the exception is
                    // swallowed and returnData stays null.
                    if(TextUtil.isEmpty(errorMsg))
                    {
                        try
                        {
                            InputStream error = urlConn.getErrorStream();

                            BufferedInputStream errorBis = new BufferedInputStream(error);
                            try
                            {
                                errorMsg = (String) readStream(errorBis, binaryOutput);
                                returnData = errorMsg;
                            }
                            catch (Exception ioe)
                            {
                            }
                            errorBis.close();
                        }
                        catch (IOException e1)
                        {
                        }
                    }

                    if(returnData == null)
                    {
                        // For example, status 500 gives "(500) " followed by the exception text,
                        // while status 0 or 200 leaves the prefix off.
                        errorMsg = (mResponseCode == 0 || mResponseCode == HttpURLConnection.HTTP_OK ? "" : "(" + mResponseCode + ") ") + e.toString();
                        returnData = errorMsg;
                    }
                    else if(result == null && contentAsJSON && !binaryOutput && mResponseCode != HttpURLConnection.HTTP_NOT_FOUND)
                    {
                        // hand the error body of a JSON request back to the caller
                        result = returnData;
                    }
                    else
                    {
                        // Reached for a non-JSON request, a 404, or a failure after the body was
                        // already read; the message gets the status prefix, so a 404 body becomes
                        // "(404) " plus that body.
                        if(mResponseCode != 0 && mResponseCode != HttpURLConnection.HTTP_OK)
                        {
                            errorMsg = "(" + mResponseCode + ") " + errorMsg;
                            returnData = errorMsg;
                        }

                        mErrorMessage = errorMsg;
                    }

                    DeveloperUtils.err(getClass(), errorMsg);
                }
                finally
                {
                    urlConn.disconnect();
                }

                // This replaces anything the catch block stored in returnData, so after a thrown
                // request the caller gets result, which is null unless the JSON hand-back set it.
                returnData = result;
            }
        }

        // Any IOException from this call, including one caught in readStream, swaps the detailed
        // message for the app's localized no-connectivity string.
        if(mError != null && mError instanceof IOException)
        {
            mErrorMessage = App.get().getString(R.string.error_no_connectivity);
        }

        return returnData;
    }

    public String loadText(String direction)
    {
        return loadText(direction, null);
    }

    /**
     * Delegates to the four-argument form with no body, so the request is a GET with text output.
     */
    public String loadText(String direction, String query)
    {
        return loadText(direction, query, null, false);
    }

    /**
     * Goes through the JSONObject overload, so the body is sent with a JSON content type but read
     * back as text.
     */
    public String loadText(String direction, String query, JSONObject postData)
    {
        return (String) loadData(direction, query, postData, false);
    }

    public String loadText(String direction, String query, String postData, boolean contentAsJSON)
    {
        return (String) loadData(direction, query, postData, contentAsJSON, false);
    }

    /**
     * Parses only the first JSON value of the reply; a parse error, or a non-array value when no
     * message is set yet, is stored in mErrorMessage, and null is returned.
     */
    protected Object processJSONArrayReply(String reply)
    {
        Object returnObject = null;

        if(reply != null)
        {
            JSONTokener tokener = new JSONTokener(reply);
            Object jObject = null;

            try
            {
                jObject = tokener.nextValue();
            }
            catch(JSONException e)
            {
                mErrorMessage = e.toString();
                DeveloperUtils.err(this.getClass(), mErrorMessage);
            }

            JSONArray jArray = null;

            if (jObject != null)
            {
                if (jObject instanceof JSONArray)
                {
                    jArray = (JSONArray) jObject;
                }
                else if(TextUtil.isEmpty(mErrorMessage))
                {
                    mErrorMessage = jObject.toString();
                    DeveloperUtils.err(this.getClass(), mErrorMessage);
                }
            }


            if(jArray != null)
            {
                returnObject = processJSONArrayReply(jArray);
            }
        }

        return returnObject;
    }

    /**
     * Mirrors the array version for a top-level JSON object, passing it to the object hook on
     * success.
     */
    protected Object processJSONObjectReply(String reply)
    {
        Object returnObject = null;

        if(reply != null)
        {
            JSONTokener tokener = new JSONTokener(reply);
            Object jObject = null;

            try
            {
                jObject = tokener.nextValue();
            }
            catch(JSONException e)
            {
                mErrorMessage = e.toString();
                DeveloperUtils.err(this.getClass(), mErrorMessage);
            }

            JSONObject jRootObject = null;

            if(jObject != null)
            {
                if(jObject instanceof JSONObject)
                {
                    jRootObject = (JSONObject) jObject;
                }
                else if(TextUtil.isEmpty(mErrorMessage))
                {
                    mErrorMessage = jObject.toString();
                    DeveloperUtils.err(this.getClass(), mErrorMessage);
                }
            }

            if(jRootObject != null)
            {
                returnObject = processJSONObjectReply(jRootObject);
            }
        }

        return returnObject;
    }


    /**
     * Default hooks return null; subclasses override them to build a result from the parsed reply.
     */
    protected Object processJSONArrayReply(JSONArray jArray)
    {
        return null;
    }

    protected Object processJSONObjectReply(JSONObject jRootObject)
    {
        return null;
    }

    /**
     * Reads to end of stream; text output decodes the bytes with the platform default charset
     * through ByteArrayOutputStream.toString. A read failure records the exception in mError and
     * mErrorMessage and returns null, which loadData later turns into the connectivity message.
     */
    private Object readStream(InputStream is, boolean binaryOutput)
    {
        Object model = null;

        if(is != null)
        {
            try
            {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final byte[] buffer = new byte[8192];

                try
                {
                    int len = is.read(buffer);

                    while(len > 0)
                    {
                        baos.write(buffer, 0, len);

                        len = is.read(buffer);
                    }

                    if(binaryOutput)
                    {
                        model = baos.toByteArray();
                    }
                    else
                    {
                        model = baos.toString();
                    }
                }
                catch (IOException e)
                {
                    mError = e;
                    mErrorMessage = e.toString();
                    DeveloperUtils.err(this.getClass(), mErrorMessage);
                }

                baos.close();
            }
            catch (IOException e)
            {
                mError = e;
                mErrorMessage = e.toString();
                DeveloperUtils.err(this.getClass(), mErrorMessage);
            }
        }

        return model;
    }

    /**
     * Inner, non-static container types: a record maps string keys to string values and a record
     * set is an ordered list of them.
     */
    protected class RecordSet extends ArrayList<Record> {
    }

    protected class Record extends HashMap<String, String> {
    }
}
