/*
 * Lists the audio attachments of the invoice being edited in a vertical list, newest first, with
 * the count in the title and an empty-state message when there are none. onCreateSafely sets the
 * layout, shows or hides the add button according to the user's media rule, and connects the
 * adapter with this activity as its click listener. showInvoice then fills the adapter from the
 * invoice each time it is called. Tapping a row opens the audio gallery for that attachment
 * through launchEditor.
 */
package com.dalmelio.ui.invoice.attachments_list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalmelio.data.model.Attachment
import com.dalmelio.data.model.Invoice
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.invoice.AbstractEditInvoiceActivity
import com.dalmelio.ui.invoice.attachments_gallery.AttachmentsAudioGalleryActivity
import com.dalmelio.util.ViewUtil

class AttachmentsAudioListActivity
    : AbstractEditInvoiceActivity(true, false),
            AttachmentsAudioAdapter.ItemClickListener {

    private val adapter = AttachmentsAudioAdapter()

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        super.onCreateSafely(savedInstanceState)

        this.setContentView(R.layout.activity_attachments_audio_list)

        val add = findViewById<View>(R.id.add_new)
        when {
            // Adding is allowed only when the rule is explicitly true; a missing rule set or false
            // hides the button.
            app.userRules?.mCanAttachMedia == true -> add.setOnClickListener { startAudioRecorder() }
            else -> ViewUtil.showView(add, View.GONE)
        }

        initRecyclerView()
    }

    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.attachmentsListAudioRecyclerView)
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.setClickListener(this)
    }

    override fun<T: Invoice> showInvoice(d: T?) {
        // Keeps only audio attachments and sorts them by mDate, latest first; a null invoice or
        // attachment list gives null, which the check below treats like an empty list.
        val items = d?.mAttachments?.filter { it.isAudio() }?.sortedByDescending {it.mDate }
        ViewUtil.setTitleText(this.getString( R.string.attachments_audio_list_title, items?.size ?: 0), this)
        if (items.isNullOrEmpty()) {
            findViewById<TextView>(R.id.attachmentsListAudioEmptyView).visibility = View.VISIBLE
            adapter.clear()
        } else {
            findViewById<TextView>(R.id.attachmentsListAudioEmptyView).visibility = View.GONE
            adapter.setData(items)
        }

        super.showInvoice(d)
    }

    override fun onItemClick(view: View?, item: Attachment?) {
        val intent = Intent(this, AttachmentsAudioGalleryActivity::class.java)
        // The extra named AttachmentIndex carries the attachment's guid, not its position in the
        // list.
        intent.putExtra("AttachmentIndex", item?.guid)
        launchEditor(intent)
    }

    override fun hasDiscardableChanges(): Boolean {
        return false
    }
}
