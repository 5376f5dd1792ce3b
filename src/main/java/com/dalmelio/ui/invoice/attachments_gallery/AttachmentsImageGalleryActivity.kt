/*
 * Shows the current invoice's photo attachments in a swipeable pager, newest first, and lets users
 * with edit rights delete the attachment on screen. The activity builds one mutable list of
 * attachments, and both the pager adapter and the delete button index into it by pager position. A
 * delete goes through the view model, and its Loading, Success and Error events come back to
 * observeDeleteAttachment. On success the attachment is removed from the shared list and every
 * page is rebuilt, and the activity finishes once no photos remain.
 */
package com.dalmelio.ui.invoice.attachments_gallery

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.Attachment
import com.dalmelio.data.model.Invoice
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.invoice.AbstractEditInvoiceActivity
import com.dalmelio.util.ViewUtil

class AttachmentsImageGalleryActivity :
    AbstractEditInvoiceActivity(true, false) {

    private lateinit var viewModel: AttachmentsImageGalleryViewModel

    private var attachmentId: String? = null
    /**
     * The adapter counts and indexes this list, and the pager position points into it. It is null
     * when there is no invoice or the invoice has no attachment list.
     */
    private var attachments: MutableList<Attachment>? = null

    private lateinit var pager: ViewPager
    private lateinit var pagerAdapter: ScreenSlidePagerAdapter

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, viewModelFactory)[AttachmentsImageGalleryViewModel::class.java]
        observe(viewModel.deleteAttachmentLiveData, ::observeDeleteAttachment)

        super.onCreateSafely(savedInstanceState)
        setContentView(R.layout.activity_attachments_image_gallery)
        ViewUtil.setTitleText(R.string.attachment, this)

        // The value of this extra is matched against attachment guids below, not used as a
        // position.
        attachmentId = intent.getStringExtra("AttachmentIndex")
        // Reads the invoice held by the view model, so it yields null if no record has been set by
        // this point.
        attachments = getAttachments()

        pager = findViewById(R.id.attachmentsGalleryPager)
        pager.setPageTransformer(true, ZoomOutPageTransformer())
        // ViewPager raises values below 1 to its default of 1, so neighbouring pages are still
        // kept alive.
        pager.offscreenPageLimit = 0

        pagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager)
        pager.adapter = pagerAdapter

        // Open the page of the requested attachment (last match wins, first page otherwise)
        var currentIndex = 0
        // Example: for guids [a, b, a] and a requested guid of a, currentIndex ends at 2. With no
        // match, or a null list, the pager opens on page 0.
        attachments?.let {
            it.forEachIndexed { index, attachment ->
                if (attachment.guid == attachmentId) {
                    currentIndex = index
                }
            }
        }
        pager.currentItem = currentIndex

        initActionBtn()
    }

    private fun observeDeleteAttachment(resource: Event<out Resource<Attachment>>?) {
        // A null event, such as the one clearLiveData posts, falls through to the empty else
        // branch.
        when (val resValue = resource?.peekContent()) {
            is Resource.Loading -> {
                lockEditButtons()
                dialogUtil.showProgressDialog(
                    this@AttachmentsImageGalleryActivity,
                    R.string.saving_data
                )
            }
            is Resource.Success -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                attachments?.let {
                    // The attachment removed here is the instance that was taken from this list
                    // when the delete was started.
                    it.remove(resValue.data)
                }

                if (attachments.isNullOrEmpty()) {
                    finishActivity()
                }

                // Because getItemPosition returns POSITION_NONE, every page is recreated, and the
                // pages after the deleted one shift down by one.
                pagerAdapter.notifyDataSetChanged()
            }
            is Resource.Error -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                // A plain let is used, so `it` may be null. A null or empty message falls back to
                // the generic failure text.
                val message = resValue.throwable?.message.let {
                    if (it.isNullOrEmpty()) {
                        getString(R.string.saving_data_failed)
                    } else {
                        it
                    }
                }
                dialogUtil.alert(this, message) {
                    // Resetting the LiveData after the alert closes stops the same error from
                    // being shown again to a later observer.
                    viewModel.clearLiveData()
                }
            }
            else -> {}
        }
    }

    override fun getCurrentRecord(): Invoice? {
        return viewModel.currentRecordInvoice
    }

    override fun setCurrentRecord(d: Invoice) {
        viewModel.currentRecordInvoice = d
    }

    /**
     * Keeps only photos and sorts them newest first; for example, dates 1, 3, 2 become 3, 2, 1.
     * toMutableList returns a new list, so removing items from it leaves the invoice's own list
     * unchanged.
     */
    private fun getAttachments(): MutableList<Attachment>? {
        val invoice = getCurrentRecord() ?: return null
        val attachments = invoice.mAttachments ?: return null
        return attachments.filter { it.isPhoto() }.sortedByDescending { it.mDate }.toMutableList()
    }

    /**
     * Searches a freshly built list, not the activity's list, and returns the first match. It
     * returns null when there is no match or no record.
     */
    fun getAttachmentByGuid(guid: String?): Attachment? {
        getAttachments()?.let {
            it.forEach { a: Attachment? ->
                if (a?.guid == guid) {
                    return a
                }
            }
        }
        return null
    }

    private fun initActionBtn() {
        ViewUtil.setViewText(R.id.action, R.string.button_delete, this)
        val userRules = app.userRules
        val btnView = findViewById<View>(R.id.action)
        val canEdit = userRules?.mCanEditDocuments

        // A missing user rule set or a missing flag is treated as no permission, and the button is
        // hidden.
        if(canEdit != null && canEdit) {
            btnView.setOnClickListener {
                // pager.currentItem indexes the same list that getCount reports, so the page on
                // screen is the one deleted.
                val a = attachments?.get(pager.currentItem)
                viewModel.deleteAttachment(a)
            }
        } else {
            ViewUtil.showView(btnView, View.GONE)
        }
    }

    /**
     * A deletion is saved at once, so this screen never holds changes that could be lost.
     */
    override fun hasDiscardableChanges(): Boolean {
        return false
    }

    /**
     * This is an inner class so that it reads the activity's current attachments list at every
     * call.
     */
    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int = attachments?.size ?: 0

        override fun getItem(position: Int): Fragment {
            val attachment = attachments?.get(position)
            return AttachmentGalleryImageItemFragment.newInstance(attachment?.guid)
        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }
}
