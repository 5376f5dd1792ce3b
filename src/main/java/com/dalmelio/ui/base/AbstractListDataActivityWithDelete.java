/*
 * Adds row deletion to a data list activity. A ListDeleteTouchListener on the list reports a
 * delete on a row, a confirmation dialog is shown, and a yes passes that row's item to the
 * subclass's deleteDataAsync. The touch listener is created in onPostCreate, reset when an item is
 * clicked, and reset and detached in onDestroy.
 */
package com.dalmelio.ui.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmelio.data.model.AbstractData;
import com.dalmelio.nativeapp.R;
import com.dalmelio.util.DeveloperUtils;

public abstract class AbstractListDataActivityWithDelete<T extends AbstractData> extends AbstractListDataActivity<T> {
    private final boolean mCanDeleteItems;
    private ListDeleteTouchListener<T> mDeleteListener;

    protected AbstractListDataActivityWithDelete(int layout, boolean canEditList, boolean canDeleteItems) {
        super(layout, canEditList);
        // Deleting also needs an editable list; (true, false) and (false, true) both leave
        // deletion off.
        mCanDeleteItems = canEditList && canDeleteItems;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Nothing is installed when the list view was not found in the layout.
        if(mCanDeleteItems && itemList != null) {
            mDeleteListener = new ListDeleteTouchListener<>(itemList.getId(),
                    R.id.vertical_guide, R.id.delete);

            mDeleteListener.setOnItemDeleteListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AbstractDataAdapter<T> adapter = getAdapter();
                    // A delete request does nothing while there is no adapter.
                    if(adapter != null) {
                        onDeleteRow(adapter, position);
                    }
                }
            });

            itemList.setOnTouchListener(mDeleteListener);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is reset and detached before super.onDestroy, so the list no longer refers
        // to it once the activity is torn down.
        if(mDeleteListener != null) {
            mDeleteListener.reset(false);
            mDeleteListener = null;
        }
        if(itemList != null) {
            itemList.setOnTouchListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeveloperUtils.dbg(this, "onItemClick(): at " + position);
        if(mDeleteListener != null) {
            mDeleteListener.reset(true);
        }
        super.onItemClick(parent, view, position, id);
    }

    private void onDeleteRow(AbstractDataAdapter<T> adapter, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The item is fetched when the dialog opens, so a yes deletes the row shown at that moment
        // even if positions shift meanwhile.
        final T data = adapter.getItem(position);

        builder.setTitle(R.string.alert_delete_title);
        builder.setMessage(R.string.alert_delete_message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteDataAsync(data);
            }
        });
        // A no only dismisses the dialog.
        builder.setNegativeButton(R.string.no, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    protected abstract void deleteDataAsync(T data);
}
