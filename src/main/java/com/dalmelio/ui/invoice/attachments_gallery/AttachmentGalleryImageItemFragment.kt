/*
 * Shows one image attachment in a gallery page. During onCreateView it reads the guid from its
 * arguments, looks up the attachment through the host AttachmentsImageGalleryActivity and loads
 * its URL into the TouchImageView with Picasso. The attachment_photo drawable serves as both
 * placeholder and error image. When no attachment is found, nothing is loaded. newInstance
 * supplies the guid.
 */
package com.dalmelio.ui.invoice.attachments_gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalmelio.data.model.Attachment
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.widget.TouchImageView
import com.squareup.picasso.Picasso

class AttachmentGalleryImageItemFragment : Fragment() {

    private var attachmentGuid: String? = null
    private var attachment: Attachment? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_attachment_gallery_image_item, container, false).apply {
            arguments?.let {
                attachmentGuid = it.getString(ATTACHMENT_GUID)
                // The cast requires AttachmentsImageGalleryActivity as host; any other activity
                // throws ClassCastException.
                attachment  = (activity as AttachmentsImageGalleryActivity).getAttachmentByGuid(attachmentGuid)
            }
            attachment?.let {
                Picasso.get()
                    .load(it.mURL)
                    .placeholder(R.drawable.attachment_photo)
                    .error(R.drawable.attachment_photo)
                    .into(findViewById<TouchImageView>(R.id.attachmentGalleryItemPhoto))
            }
        }
    }

    companion object {
        /**
         * The guid is stored under ATTACHMENT_GUID, which onCreateView reads back.
         */
        @JvmStatic
        fun newInstance(attachmentGuid: String?) =
                AttachmentGalleryImageItemFragment().apply {
                    arguments = Bundle().apply {
                        putString(ATTACHMENT_GUID, attachmentGuid)
                    }
                }
    }
}
