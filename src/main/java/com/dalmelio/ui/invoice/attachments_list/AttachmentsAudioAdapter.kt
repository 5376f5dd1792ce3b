/*
 * Keeps an ordered list of attachments for a RecyclerView and shows each one as a single row of
 * text. The row text is the attachment's date, formatted by Day.formatForDisplay. Callers replace
 * the list with setData, append to it with add, or empty it with clear, and each of these tells
 * the RecyclerView which rows changed. Row taps go to one listener, which is lateinit, so
 * setClickListener must run before any row is tapped or the click throws.
 */
package com.dalmelio.ui.invoice.attachments_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalmelio.api.model.Day
import com.dalmelio.data.model.Attachment
import com.dalmelio.nativeapp.R

class AttachmentsAudioAdapter  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Attachment>()
    private lateinit var itemClickListener: ItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AttachmentHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_attachments_audio_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem indexes the list directly, so position must lie in 0 until items.size, which the
        // RecyclerView gives through getItemCount.
        val attachment = getItem(position)
        (holder as AttachmentHolder).textView.text = Day.formatForDisplay(attachment?.mDate)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setData(attachments: List<Attachment>?) {
        items.clear()
        if (attachments != null) {
            items.addAll(attachments)
        }
        notifyDataSetChanged()
    }

    fun add(items: List<Attachment>?) {
        val itemCount = this.items.size
        if (items != null) {
            this.items.addAll(items)
        }
        // Only the newly added range is announced: with 3 rows and 2 new items, rows 3 and 4 are
        // reported as inserted, and a null list reports a range of length zero.
        notifyItemRangeInserted(itemCount, this.items.size - itemCount)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    private fun getItem(position: Int): Attachment? {
        return items[position]
    }

    fun isEmpty() : Boolean {
        return items.isEmpty()
    }

    fun setClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    interface ItemClickListener {
        fun onItemClick(view: View?, item: Attachment?)
    }

    inner class AttachmentHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        var textView: TextView

        init {
            textView = itemView.findViewById(R.id.attachmentsListItemAudioTextView)
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition is read when the tap happens, so the item matches the row's current
            // place in the list rather than where it was first bound.
            itemClickListener.onItemClick(view, getItem(adapterPosition))
        }
    }
}
