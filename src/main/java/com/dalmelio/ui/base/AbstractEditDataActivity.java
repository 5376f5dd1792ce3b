/*
 * Holds the database, the editing flag and the record being edited for an editor activity, and
 * lets subclasses read them. After creation it labels the action button as done when the editor UI
 * is in use. Saving here only hides the soft keyboard, and subclasses supply onCaptureData.
 */
package com.dalmelio.ui.base;

import android.content.Intent;
import android.os.Bundle;

import com.dalmelio.data.AbstractDB;
import com.dalmelio.data.model.AbstractData;
import com.dalmelio.nativeapp.R;
import com.dalmelio.util.ViewUtil;

/**
 * Base class for editor activities that work on a single data record.
 */
@Deprecated
public abstract class AbstractEditDataActivity<T extends AbstractData> extends AbstractEditActivity {
    private final AbstractDB<T> mDB;
    private final boolean mIsEditing;
    private T mCurrentRecord;

    protected AbstractEditDataActivity(AbstractDB<T> db, boolean isEdit) {
        // Defaults to showing the editor UI.
        this(db, isEdit, true);
    }

    protected AbstractEditDataActivity(AbstractDB<T> db, boolean isEdit, boolean useEditorUI) {
        super(useEditorUI);
        mDB = db;
        mIsEditing = isEdit;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(usesEditorUI()) {
            ViewUtil.setViewText(R.id.action, R.string.button_done, this);
        }
    }

    @Override
    protected void onSaveClick() {
        hideSoftKeyboard();
    }

    protected Intent getEditDataTaskResult() {
        // Returns no result unless a subclass overrides this method.
        return null;
    }

    protected abstract boolean onCaptureData();

    /**
     * The getter and setter both synchronize on the activity, so the record can be handed between
     * threads.
     */
    protected synchronized T getCurrentRecord() {
        return mCurrentRecord;
    }

    protected synchronized void setCurrentRecord(T currentRecord) {
        mCurrentRecord = currentRecord;
    }

    protected AbstractDB<T> getDatabase() {
        return mDB;
    }

    protected boolean isEditing() {
        return mIsEditing;
    }
}
