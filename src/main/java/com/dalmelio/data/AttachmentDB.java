/*
 * Maps Attachment records to and from rows of the attachment table; get() looks the shared
 * instance up by table name. Writing is split into an add step that stores the parent GUID and
 * type and an update step that stores URL, file name and date. onGetData reads the same columns
 * back in COLUMN_NAMES order.
 */
package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalmelio.data.model.Attachment;
import com.dalmelio.util.Const;

import java.util.ArrayList;
import java.util.Date;

public class AttachmentDB extends AbstractDB<Attachment>
{
	private static final String TABLE_NAME = "attachment";
	
	private static final String COL_PARENT_GUID = "parent_guid";
	private static final String COL_TYPE = "type";
	private static final String COL_URL = "url";
	private static final String COL_FILE_NAME = "filename";
	private static final String COL_DATE = "date";
		
	private static final String CREATE_COMMAND =
		COL_PARENT_GUID + " TEXT, " +
		COL_TYPE + " INTEGER, " +
		COL_URL + " TEXT, " +
		COL_FILE_NAME + " TEXT, " +
		COL_DATE + " INTEGER";
	
	/**
	 * onGetData reads the cursor in exactly this order, so a column added or moved here must be
	 * moved there too.
	 */
	private static final String [] COLUMN_NAMES =
		new String[]
		{
			COL_PARENT_GUID,
			COL_TYPE,
			COL_URL,
			COL_FILE_NAME,
			COL_DATE
		};
	
	private static final String [] INDEX_EXPRESSIONS =
		new String[] { COL_PARENT_GUID, INDEX_NORMAL };
	
	public AttachmentDB()
	{
		super(
				TABLE_NAME, COLUMN_NAMES,					
				CREATE_COMMAND, null,
				ORDER_NONE, null);
	}
	
	public static AttachmentDB get()
	{
		return (AttachmentDB)get(TABLE_NAME);
	}
	
	public ArrayList<Attachment> getRecordsForParentGuid(String aParentGuid)
	{
		return(getRecordsForParentGuid(COL_PARENT_GUID, aParentGuid));
	}

	@Override
	protected void onGetContentToAdd(Attachment aData, ContentValues aValues)
	{
		// Parent GUID and type are written only in this add step; onGetContentToUpdate does not
		// write them, so the values it builds never change them.
		aValues.put(COL_PARENT_GUID, aData.mParentGuid );
		aValues.put(COL_TYPE, Const.getAttachmentTypeValue(aData.mType));
		
		super.onGetContentToAdd(aData, aValues);
	}
	
	@Override
	protected void onGetContentToUpdate(Attachment aData, ContentValues aValues)
	{
		aValues.put(COL_URL, aData.mURL);
		aValues.put(COL_FILE_NAME, aData.mFilename);
		// The date is stored in whole seconds: 1,700,000,000,123 ms is written as 1,700,000,000
		// and reads back as 1,700,000,000,000 ms.
		aValues.put(COL_DATE, aData.mDate.getTime() / 1000);
	}
	
	@Override
	protected Attachment onGetData(Cursor aCursor, String aGuid, long aDBKey, int aColumnIndex, boolean aTransient)
	{
		int				columnIndex = aColumnIndex;
		Attachment		result;
		String			parentGuid;
		
		parentGuid = aCursor.getString(columnIndex++);
		result = new Attachment(aGuid, parentGuid, aDBKey);
		result.mType = Const.getAttachmentType(aCursor.getInt(columnIndex++));
		result.mURL = aCursor.getString(columnIndex++);
		result.mFilename = aCursor.getString(columnIndex++);
		// The cast to long comes before the multiply, because 1,700,000,000 * 1000 would overflow
		// an int.
		result.mDate = new Date((long)aCursor.getInt(columnIndex++) * 1000);
		
		return(result);
	}
}
