/*
 * Shows the photo attachments of the invoice being edited in a three-column grid, newest first,
 * with a pluralised count in the title and an empty-state message when there are none.
 * onCreateSafely sets the layout and a first title, shows or hides the add button according to the
 * user's media rule, and connects the adapter. The add button opens a dialog that starts the
 * camera or the gallery. showInvoice, which updateAttachments also calls, filters the invoice's
 * attachments and fills the adapter. Tapping a tile opens the image gallery for that attachment.
 */
package com.dalmelio.ui.invoice.attachments_list

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalmelio.data.model.Attachment
import com.dalmelio.data.model.Invoice
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.invoice.AbstractEditInvoiceActivity
import com.dalmelio.ui.invoice.attachments_gallery.AttachmentsImageGalleryActivity
import com.dalmelio.util.ViewUtil

class AttachmentsImageListActivity
    : AbstractEditInvoiceActivity(true, false),
            AttachmentsImageAdapter.ItemClickListener {

    private val adapter = AttachmentsImageAdapter()

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)

        this.setContentView(R.layout.activity_attachments_image_list)

        // This title is replaced by the counted title once showInvoice runs.
        ViewUtil.setTitleText(R.string.attachments, this)

        val add = findViewById<View>(R.id.add_new)
        when {
            app.userRules?.mCanAttachMedia == true -> add.setOnClickListener{ onAddNewClick() }
            else -> ViewUtil.showView(add, View.GONE)
        }

        initRecyclerView()
    }

    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.attachmentsListRecyclerView)
        val layoutManager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.setClickListener(this)
    }

    private fun onAddNewClick() {
        val builder = AlertDialog.Builder(this)
        // which is the index of the tapped entry in alert_attach_photo_items: 0 starts the camera
        // and 1 opens the gallery, while any other index does nothing.
        builder.setItems(R.array.alert_attach_photo_items) {_, which ->
            currentRecord?.let {
                when (which) {
                    0 -> startCameraActivity()
                    1 -> startGalleryActivity()
                }
            }
        }

        val dialog = builder.create()
        dialog.show()
    }
    
    // A change to the attachments rebuilds the whole list and title through showInvoice, instead
    // of updating single tiles.
    override fun updateAttachments(d: Invoice?) {
        showInvoice(d)
    }

    override fun<T: Invoice> showInvoice(d: T?) {
        val items = d?.mAttachments?.filter { it.isPhoto() }?.sortedByDescending {it.mDate }
        val count = items?.size ?: 0
        // count both chooses the plural form and fills the format argument; with 4 photos both are
        // 4, and a null list gives 0 for both.
        ViewUtil.setTitleText(resources.getQuantityString( R.plurals.attachments_image_list_title, count, items?.size ?: 0), this)
        if (items.isNullOrEmpty()) {
            findViewById<TextView>(R.id.attachmentsListImageEmptyView).visibility = View.VISIBLE
            adapter.clear()
        } else {
            findViewById<TextView>(R.id.attachmentsListImageEmptyView).visibility = View.GONE
            adapter.setData(items)
        }

        super.showInvoice(d)
    }

    override fun onItemClick(view: View?, item: Attachment?) {
        val intent = Intent(this, AttachmentsImageGalleryActivity::class.java)
        intent.putExtra("AttachmentIndex", item?.guid)
        launchEditor(intent)
    }

    override fun hasDiscardableChanges(): Boolean {
        return false
    }
}
