/*
 * Describes a file attached to a parent record, such as a photo, audio clip or signature, with its
 * date, file name, type and URL. createNewAttachment and update first upload the bytes to an S3
 * bucket through the shared client, then record the result through the CreateNewAttachments or
 * UpdateAttachments call. onExpand and onGetJSON map the fields to and from API JSON. Errors from
 * either step are passed to the caller's progress monitor.
 */
package com.dalmelio.data.model;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.dalmelio.App;
import com.dalmelio.api.CreateNewAttachments;
import com.dalmelio.api.UpdateAttachments;
import com.dalmelio.api.model.Day;
import com.dalmelio.nativeapp.R;
import com.dalmelio.util.Const;
import com.dalmelio.util.DateUtils;
import com.dalmelio.util.IProgressMonitor;
import com.dalmelio.util.StringXORer;
import com.dalmelio.util.TextUtil;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Attachment extends AbstractDataWithParent
{
    /**
     * One S3 client is shared by every upload and every URL built in this class.
     */
    public static final AmazonS3Client AMAZON_S3_CLIENT =
            new AmazonS3Client(
                    new BasicAWSCredentials(StringXORer.decode(
                            "KCU/LiBUV1UrJj4bVjYiRCs/Kyg=", "dalmelio.android"),

                            StringXORer.decode(
                                    "ClYhAg4hJi0+CzdZNy8NHVYBCwg3BQk6SE4OMFkhBVU5MUIiWQ4wNw==",
                                    "dalmelio.android"))
            );

    public Date mDate;
    public String mFilename;
    public Const.AttachmentType mType;
    public String mURL;

    public Attachment()
    {
        mDBKey = Const.UNKNOWN_DB_KEY;
    }

    public Attachment(String parentGuid)
    {
        mParentGuid = parentGuid;
        mDBKey = Const.UNKNOWN_DB_KEY;
    }

    public Attachment(JSONObject jsonObject, String parentGuid)
    {
        super(jsonObject, null, parentGuid, Const.UNKNOWN_DB_KEY);
    }

    public Attachment(String guid, String parentGuid, long id)
    {
        super(null, guid, parentGuid, id);
    }

    @Override
    public Attachment clone()
    {
        // The copy has no guid of its own and keeps the same parent; the date is cloned so later
        // edits to it do not reach the source.
        Attachment result = new Attachment(null, mParentGuid);
        result.onClone(this);
        result.mDate = mDate == null ? null : (Date)mDate.clone();
        result.mFilename = mFilename;
        result.mType = mType;
        result.mURL = mURL;
        return result;
    }

    /**
     * Returns null when data is null, when the upload throws, or when the API call returns null;
     * the date is taken before the upload starts.
     */
    public static Attachment createNewAttachment(String parentGuid, Const.AttachmentType type,
                byte[] data, IProgressMonitor progressMonitor)
    {
        Attachment result = null;
        boolean ok = false;
        if(data != null) {
            Day date = new Day();

            String filename = null;
            getFileExtension(type);
            try {
                // On any exception ok stays false, so no attachment is built and the API is never
                // called; only the message goes to the monitor.
                filename = createNewS3(type, parentGuid, data);
                ok = true;
            }
            catch(Exception e) {
                if(progressMonitor != null) {
                    progressMonitor.onError(e.getMessage());
                }
            }

            if(ok) {
                Attachment attachment = new Attachment(null, parentGuid);
                attachment.mDate = date;
                attachment.mFilename = filename;
                attachment.mType = type;
                // The URL is built from the bucket and the generated file name, so it points at
                // the object just uploaded.
                attachment.mURL = AMAZON_S3_CLIENT.getUrl("dalmelio-android-prod", filename).
                        toString();

                CreateNewAttachments api = new CreateNewAttachments(parentGuid);
                result = api.putData(attachment);
                if(progressMonitor != null) {
                    progressMonitor.onError(api.getError());
                }
            }
        }
        return result;
    }

    /**
     * Audio gives ".mp4"; every other type, signatures included, gives ".jpg", matching the
     * content types set in createNewS3.
     */
    public static String getFileExtension(Const.AttachmentType type) {
        return isAudio(type) ? ".mp4" : ".jpg";
    }

    public boolean isAudio()
    {
        return isAudio(mType);
    }

    public static boolean isAudio(Const.AttachmentType type)
    {
        return type == Const.AttachmentType.Audio;
    }

    public boolean isCompanySignature()
    {
        return mType == Const.AttachmentType.CompanySignature;
    }

    public boolean isCustomerSignature()
    {
        return mType == Const.AttachmentType.CustomerSignature;
    }

    public boolean isPhoto()
    {
        return mType == Const.AttachmentType.Picture;
    }

    public boolean isSignature()
    {
        return isCompanySignature() || isCustomerSignature();
    }

    public boolean isSignature(boolean isCustomerSignature)
    {
        return isCustomerSignature ? isCustomerSignature() : isCompanySignature();
    }

    @Override
    protected void onExpand(JSONObject jsonObject)
    {
        super.onExpand(jsonObject);

        try {
            // If parseGMT throws ParseException, the current time is used instead.
            mDate = DateUtils.parseGMT(jsonObject.optString("date"));
        }
        catch (ParseException e) {
            mDate = new Date();
        }

        mFilename = jsonObject.optString("filename");
        mType = Const.getAttachmentType(jsonObject.optString("type"));
        mURL = TextUtil.trim(jsonObject.optString("url"));
    }

    @Override
    protected void onGetJSON(ActionMode actionMode, JSONObject jsonObject) throws JSONException
    {
        super.onGetJSON(actionMode, jsonObject);
        putJSON(jsonObject, "date", DateUtils.formatGMT(mDate));
        putJSON(jsonObject, "filename", mFilename);
        putJSON(jsonObject, "type", Const.getAttachmentTypeCode(mType));

        // The URL is left out of delete requests and for objects already marked deleted.
        if (actionMode != ActionMode.Delete && !getDeleted()) {
            putJSON(jsonObject, "url", mURL);
        }
    }

    /**
     * progressMonitor must not be null, since it is called on both paths. Type, file name and URL
     * are changed before the API call, so they keep the new values even when that call fails.
     * Returns true only when the API returns an attachment.
     */
    public boolean update(Const.AttachmentType type, byte[] data, IProgressMonitor progressMonitor) {
        UpdateAttachments api = new UpdateAttachments(mParentGuid);
        boolean ok = false;
        try {
            String filename = createNewS3(type, mParentGuid, data);
            mType = type;
            mFilename = filename;
            // Built with getResourceUrl here, while createNewAttachment uses getUrl.
            mURL = AMAZON_S3_CLIENT.getResourceUrl("dalmelio-android-prod", mFilename);
            Attachment attachment = api.putData(this);
            progressMonitor.onError(api.getError());
            ok = attachment != null;
        }
        catch(Exception e) {
            ok = false;
            // Amazon client errors are reported with the no-connectivity text; any other exception
            // passes its own message.
            String message = e instanceof AmazonClientException ?
                    App.get().getString(R.string.error_no_connectivity) : e.getMessage();
            progressMonitor.onError(message);
        }
        return ok;
    }

    /**
     * Builds the object name from the parent guid and the time. Dashes are removed, the current
     * milliseconds are appended, the result is read as hex and written in base 36. Example: guid
     * "1f" at time 10 gives "1f10", hex 7952, base 36 "64w", so "64w.jpg". The guid must hold only
     * hex digits, or BigInteger throws NumberFormatException; a null guid throws too, and callers
     * catch both.
     */
    private static String createNewS3(Const.AttachmentType type, String parentGuid, byte[] data)
            throws Exception {
        String extension = getFileExtension(type);
        String filename =
            new BigInteger(
                parentGuid.replace("-", "") + String.valueOf(System.currentTimeMillis()),
                16
            ).toString(36) + extension;

        StringXORer.decode("KCU/LiBUV1UrJj4bVjYiRCs/Kyg=",
                "dalmelio.android");
        StringXORer.decode(
                "ClYhAg4hJi0+CzdZNy8NHVYBCwg3BQk6SE4OMFkhBVU5MUIiWQ4wNw==",
                "dalmelio.android");

        // The content type follows the same audio test as the extension, so an ".mp4" name always
        // goes with "audio/mp4".
        ObjectMetadata meta = new ObjectMetadata();
        if (isAudio(type)) {
            meta.setContentType("audio/mp4");
        }
        else {
            meta.setContentType("image/jpeg");
        }
        PutObjectRequest putObjectRequest =
                new PutObjectRequest("dalmelio-android-prod", filename,
                        new ByteArrayInputStream(data), meta);
        // Stored public-read so that the saved URL can be opened without signing.
        putObjectRequest.withCannedAcl(CannedAccessControlList.PublicRead);
        // putObject throws on failure; the exception propagates to the callers' catch blocks.
        AMAZON_S3_CLIENT.putObject(putObjectRequest);
        return filename;
    }
}
