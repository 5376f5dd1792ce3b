/*
 * Keeps an ordered list of attachments for a RecyclerView of image tiles. Each photo attachment's
 * URL is loaded into its tile with Picasso, which shows the attachment_photo drawable while
 * loading and when loading fails. setData replaces the list, add appends to it and clear empties
 * it, and each tells the RecyclerView what changed. Tile taps go to one lateinit listener, so
 * setClickListener must be called before any tile is tapped.
 */
package com.dalmelio.ui.invoice.attachments_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalmelio.data.model.Attachment
import com.dalmelio.nativeapp.R
import com.squareup.picasso.Picasso

class AttachmentsImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Attachment>()
    private lateinit var itemClickListener: ItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AttachmentHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_attachments_image_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val attachment = getItem(position)
        val imageView = (holder as AttachmentHolder).imageView
        // Attachments that are not photos, and null entries, get their image cleared, so a
        // recycled tile does not keep a picture from an earlier bind.
        when {
            attachment?.isPhoto() == true -> Picasso.get()
                    .load(attachment.mURL)
                    .placeholder(R.drawable.attachment_photo)
                    .error(R.drawable.attachment_photo)
                    .into(imageView)
            else -> imageView.setImageDrawable(null)
        }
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
        // Announces only the appended range: starting from 6 items and adding 3, positions 6 to 8
        // are reported, and a null list reports zero rows.
        notifyItemRangeInserted(itemCount, this.items.size - itemCount)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    private fun getItem(position: Int): Attachment? {
        return items[position]
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    fun setClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    interface ItemClickListener {
        fun onItemClick(view: View?, item: Attachment?)
    }

    inner class AttachmentHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        var imageView: ImageView

        init {
            imageView = itemView.findViewById(R.id.attachmentsListItemImage)
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // The tile's position is read at tap time, so the listener gets whatever item is now
            // at that position.
            itemClickListener.onItemClick(view, getItem(adapterPosition))
        }
    }
}
