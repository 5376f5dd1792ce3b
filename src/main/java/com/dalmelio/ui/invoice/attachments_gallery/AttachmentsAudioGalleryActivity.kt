/*
 * Shows one audio attachment of the invoice being edited and lets users with edit rights delete
 * it. The attachment guid comes from the intent and goes to AttachmentGalleryAudioItemFragment.
 * The delete button hands the matching Attachment to AttachmentsAudioGalleryViewModel. The
 * activity then follows that deletion through deleteAttachmentLiveData, showing progress, closing
 * on success or alerting on failure. The invoice itself lives in the view model, which
 * getCurrentRecord and setCurrentRecord read and write.
 */
package com.dalmelio.ui.invoice.attachments_gallery

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dalmelio.api.model.UserRules
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.data.model.Attachment
import com.dalmelio.data.model.Invoice
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.invoice.AbstractEditInvoiceActivity
import com.dalmelio.util.ViewUtil

class AttachmentsAudioGalleryActivity : AbstractEditInvoiceActivity(true, false) {
    /**
     * Assigned before super.onCreateSafely, so getCurrentRecord and setCurrentRecord, which read
     * this lateinit field, work from that call onward.
     */
    private lateinit var viewModel: AttachmentsAudioGalleryViewModel

    private var attachmentId: String? = null
    private var attachments: Array<Attachment>? = null

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, viewModelFactory)[AttachmentsAudioGalleryViewModel::class.java]

        observe(this, viewModel.deleteAttachmentLiveData, ::observeDeleteAttachment)

        super.onCreateSafely(savedInstanceState)
        setContentView(R.layout.activity_attachments_audio_gallery)
        ViewUtil.setTitleText(R.string.attachment, this)

        // Holds a guid, not a position: getAttachmentByGuid compares it with Attachment.guid.
        attachmentId = intent.getStringExtra("AttachmentIndex")
        attachments = this.getAttachments()
        initActionBtn()
        initAudioItemFragment()
    }

    private fun observeDeleteAttachment(response: Event<Resource<Attachment>>?) {
        // A null response, as left by clearLiveData, reaches the else branch and changes nothing.
        when (val resource = response?.peekContent()) {
            is Resource.Loading -> {
                lockEditButtons()
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }

            is Resource.Success -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                finishActivity()
            }

            is Resource.Error -> {
                unlockEditButtons()
                dialogUtil.hideProgressDialog()
                val error =
                        resource.throwable?.message?.takeIf { it.isNotEmpty() } ?: getString(R.string.saving_data_failed)
                dialogUtil.alert(this, error) {
                    // Clearing after the alert is dismissed stops the same error from being shown
                    // again.
                    viewModel.clearLiveData()
                }
            }
            else -> {}
        }
    }

    override fun hasDiscardableChanges(): Boolean {
        // Deletion is saved at once, so there is never an unsaved edit to discard.
        return false
    }

    override fun getCurrentRecord() = viewModel.currentRecordInvoice

    override fun setCurrentRecord(d: Invoice?) {
        viewModel.currentRecordInvoice = d
    }

    private fun initAudioItemFragment() {
        supportFragmentManager.beginTransaction().run {
            replace(
                    R.id.attachmentsGalleryAudioContainer,
                    AttachmentGalleryAudioItemFragment.newInstance(attachmentId)
            )
            // Because the transaction is on the back stack, Back first reverses it before it
            // leaves the activity.
            addToBackStack(null)
            commit()
        }
    }

    private fun getAttachments(): Array<Attachment>? {
        // Reads currentRecord on each call, so later lookups see the view model's present invoice.
        return currentRecord?.mAttachments
    }

    fun getAttachmentByGuid(guid: String?): Attachment? {
        // Returns the first attachment whose guid equals the argument, or null if there is no
        // record, no attachment array or no match.
        for (attachment in getAttachments() ?: return null) {
            if (attachment.guid == guid) {
                return attachment
            }
        }

        return null
    }
    private fun initActionBtn() {
        ViewUtil.setViewText(R.id.action, R.string.button_delete, this)
        val userRules: UserRules? = app.userRules

        val actionBtn = findViewById<View>(R.id.action)

        // The button is hidden when user rules are missing or forbid editing.
        if (userRules != null && userRules.mCanEditDocuments) {
            actionBtn.setOnClickListener {
                // A guid with no match passes null, which deleteAttachment ignores without posting
                // Loading.
                viewModel.deleteAttachment(getAttachmentByGuid(attachmentId))
            }
        } else {
            ViewUtil.showView(actionBtn, View.GONE)
        }
    }
}
