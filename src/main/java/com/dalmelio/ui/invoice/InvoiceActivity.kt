/*
 * Shows one saved document (invoice, estimate, sales order or sales receipt) in read-only form:
 * header status, parties, line items, attachments, totals and payments, with a floating menu for
 * actions such as send, pay, copy, print and delete. onCreateSafely creates the view model,
 * subscribes to its LiveData streams, then fills the screen from the local summary table, and
 * onInitSafely asks the view model to refresh the full record. Each observer reacts to Loading,
 * Success and Error by showing progress, redrawing through showInvoice and connectMenu, or
 * finishing with a result intent. The current record is kept in the view model, not in the
 * activity. Sending is a chain of overlay panes that Rebound springs slide in and out, and
 * mIsAnimating blocks pane clicks while a slide runs.
 */
package com.dalmelio.ui.invoice

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem
import com.dalmelio.api.GetInvoiceEmailMessage
import com.dalmelio.api.SendDocument
import com.dalmelio.api.exceptions.APIException
import com.dalmelio.api.exceptions.ConnectionException
import com.dalmelio.api.exceptions.NoResultsException
import com.dalmelio.api.model.Day
import com.dalmelio.base.extension.observe
import com.dalmelio.base.presentation.ui.Resource
import com.dalmelio.base.presentation.viewmodel.Event
import com.dalmelio.billing.Billing
import com.dalmelio.data.InvoiceSummaryDB
import com.dalmelio.data.TaxDB
import com.dalmelio.data.model.Attachment
import com.dalmelio.data.model.Invoice
import com.dalmelio.data.preferences.AppPreferences
import com.dalmelio.email.Email
import com.dalmelio.email.UnknownInvoiceTypeException
import com.dalmelio.nativeapp.R
import com.dalmelio.ui.BubbleContainer
import com.dalmelio.ui.customer.CustomerNoteListActivity
import com.dalmelio.ui.invoice.attachments_list.AttachmentsAudioListActivity
import com.dalmelio.ui.invoice.attachments_list.AttachmentsImageListActivity
import com.dalmelio.ui.payment.PaymentOptionsActivity
import com.dalmelio.ui.widget.FloatingMenu
import com.dalmelio.util.Const
import com.dalmelio.util.DateUtils
import com.dalmelio.util.DeveloperUtils
import com.dalmelio.util.TextUtil
import com.dalmelio.util.ViewUtil
import com.dalmelio.util.ZebraPrinterSettings
import com.squareup.picasso.Picasso

/**
 * The constructor defaults (editing true, editor UI false) go straight to the base activity.
 * Implementing FloatingMenu.OnItemClickListener lets connectMenu register this activity, so
 * onMenuItemClicked receives the MI_ ids from the companion object.
 */
class InvoiceActivity constructor(editing: Boolean = true, useEditorUi: Boolean = false) : AbstractEditInvoiceActivity(editing, useEditorUi), FloatingMenu.OnItemClickListener {

    private var headerLayout: RelativeLayout? = null
    private var headerName: TextView? = null
    /**
     * Read once, just after super.onCreateSafely, and turned into viewModel.invoiceType through
     * Const.getInvoiceType. It needs its final value by then, because the header text, document
     * titles and menu rules all compare against viewModel.invoiceType.
     */
    @JvmField
    var invoiceTypeId = 0
    private var menu: FloatingMenu? = null
    private var menuAnimator: InvoiceMenuAnimator? = null
    /**
     * Set to true at the start of every transitionSendView and closeSendView call. The send-pane
     * click handlers return at once while it is true, so a second tap cannot start a second spring
     * on panes that are still moving. The spring listeners are handed this activity.
     */
    var mIsAnimating = false
    /**
     * Created once in onCreateSafely. Each pane transition asks it for a new spring, so every
     * slide animates on its own spring.
     */
    private var mSpringSystem: SpringSystem? = null
    private var topLevelContainer: View? = null
    /**
     * Kept so that initHeader, which runs on every showInvoice and fillFromSummary, registers the
     * scroll-to-top listener only once instead of stacking a new one on each redraw.
     */
    private var scrollTopListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Starts false and is set only by the Billing callback started in onResume, so it stays false
     * until that asynchronous check answers. It gates the Copy menu item and Zebra printing.
     */
    private var needsToUpgrade = false

    @JvmField
    @BindView(R.id.swipeRefreshProgress)
    var swipeRefreshProgress: SwipeRefreshLayout? = null

    private var keyboardListenersAttached = false
    /**
     * On every global layout, the bottom padding of the top-level container becomes the gap
     * between the container's height and the visible window frame. That gap is where the soft
     * keyboard sits, so the content stays above it. Example: a 1920 px container with a 1200 px
     * visible frame gets 720 px of bottom padding.
     */
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()

        val v = topLevelContainer
        v?.getWindowVisibleDisplayFrame(r)

        // This is null only when topLevelContainer has not been found yet, and then the padding is
        // left alone.
        val padding = v?.let { it.height - r.height() }

        if (padding != null) {
            v?.setPadding(0, 0, 0, padding)
        }
    }

    /**
     * Assigned at the very start of onCreateSafely. getCurrentRecord and setCurrentRecord read it,
     * so any call to them before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: InvoiceViewModel

    /**
     * The record lives in the view model, so the activity itself holds no copy of it. Every read
     * of currentRecord in this class goes through here.
     */
    override fun getCurrentRecord(): Invoice? = viewModel.currentRecordInvoice

    /**
     * Stores the record in the view model first and then lets the base class react to the new
     * record. Plain assignments to currentRecord in this class also come through here.
     */
    override fun setCurrentRecord(d: Invoice?) {
        viewModel.currentRecordInvoice = d
        super.setCurrentRecord(d)
    }

    override fun onCreateSafely(savedInstanceState: Bundle?) {
        // Only a fresh start (no saved state) clears the app's pending invoice input. A recreated
        // activity keeps whatever input was in progress.
        if (savedInstanceState == null) {
            app.setCurrentInvoiceInput(null)
        }

        // The view model is created and every observer is attached before super.onCreateSafely
        // runs, so the record overrides above already work during the base class setup.
        viewModel = ViewModelProvider(this, viewModelFactory)[InvoiceViewModel::class.java]
        observe(viewModel.invoiceLiveData, ::observeInvoice)
        observe(viewModel.sendDocumentLiveData, ::observeSendDocument)
        observe(viewModel.deleteInvoiceLiveData, ::observeDeleteInvoice)
        observe(viewModel.copyInvoiceLiveData, ::observeCopyInvoice)
        observe(viewModel.printInvoiceLiveData, ::observePrintInvoice)
        observe(viewModel.approveEstimateLiveData, ::observeApproveEstimate)
        observe(viewModel.sendInvoiceFromServerLiveData, ::observeSendInvoiceFromServer)

        super.onCreateSafely(savedInstanceState)

        // This must come after super.onCreateSafely. It is the point where invoiceTypeId is read.
        viewModel.invoiceType = Const.getInvoiceType(invoiceTypeId)

        mSpringSystem = SpringSystem.create()

        setContentView(R.layout.activity_invoice)
        ButterKnife.bind(this)

        // Registered once, before any pane can open, so the keyboard padding already applies the
        // first time an email field takes focus.
        attachKeyboardListeners()
        // Scrollable lists must explicitly consume touch events or they break
        // nested scrolling.
        ViewUtil.enableScrollInScroll(this, R.id.item_list)
        ViewUtil.enableScrollInScroll(this, R.id.payment_group)
        ViewUtil.enableScrollInScroll(this, R.id.balance_scroll_container)

        // All six send panes start hidden. transitionSendView and closeSendView make a pane
        // visible only when it takes part in a slide.
        ViewUtil.hideView(R.id.send_document_to, this)
        ViewUtil.hideView(R.id.send_document_overview, this)
        ViewUtil.hideView(R.id.send_document_add_cc, this)
        ViewUtil.hideView(R.id.send_document_edit_message, this)
        ViewUtil.hideView(R.id.send_document_not_sent, this)
        ViewUtil.hideView(R.id.send_document_sent, this)

        // If the view model holds no record yet but a GUID is known, the cached summary row fills
        // the header and totals at once. The full record then follows from the refresh in
        // onInitSafely.
        if (currentRecord == null && invoiceGuid != null) {
            fillFromSummary(invoiceGuid!!)
        }
    }

    /**
     * Starts the network refresh. Its Loading, Success and Error states arrive in observeInvoice.
     */
    override fun onInitSafely() {
        viewModel.refreshInvoice(invoiceGuid)
    }

    private fun observeInvoice(resource: Event<Resource<Invoice>>?) {
        // Uses peekContent, so the current state is shown again whenever it is observed again, for
        // example to bring back the refresh spinner. Error states are cleared through
        // viewModel.clearInvoiceLiveData once their alert closes.
        when (val content = resource?.peekContent()) {
            is Resource.Loading -> {
                swipeRefreshProgress?.isRefreshing = true
            }
            is Resource.Success -> {
                swipeRefreshProgress?.isRefreshing = false

                // The assignment goes through the setCurrentRecord override, so the view model and
                // the base class both see the fresh record before the redraws below.
                currentRecord = content.data

                // The order matters. setupSend fills the send panes from the new record,
                // showInvoice redraws the screen, and connectMenu rebuilds the menu and creates
                // menuAnimator, which the animate call below needs; on the first success
                // menuAnimator is still null before connectMenu runs.
                setupSend()

                showInvoice()
                connectMenu()

                // The menu animation plays only on a first load, not when the user comes back from
                // a child editor.
                if (!isReturnedFromChildView) {
                    menuAnimator?.animate(currentRecord)
                }
            }
            is Resource.Error -> {
                swipeRefreshProgress?.isRefreshing = false
                showRefreshInvoiceError(content.throwable)
            }
            else -> {}
        }
    }

    private fun showRefreshInvoiceError(throwable: Throwable?) {
        // A NoResultsException opens its own alert, which finishes the screen, and so leaves
        // message null. The other cases turn into a message: the connectivity text, the API's own
        // message, or a generic error text.
        val message: String? = when (throwable) {
            is NoResultsException -> {
                // The deleted-record text names the document by the loaded record's type, or by
                // the screen's type when no record is loaded. An unknown type gives 0 and is
                // replaced by an empty string.
                val titleRes = getDocumentTitle(viewModel.currentRecordInvoice?.mInvoiceType ?: viewModel.invoiceType)
                dialogUtil.alert(
                    this, getString(
                        R.string.error_record_has_been_deleted, if (titleRes != 0) getString(titleRes) else ""
                    )
                )?.setOnDismissListener {
                    // The record no longer exists. On dismiss the screen finishes with
                    // INVOICE_DELETED, the same code the delete flow returns.
                    finishActivity(true, Intent().putExtra("InvoiceResult", Const.INVOICE_DELETED))
                }
                null
            }
            is ConnectionException -> getString(R.string.error_no_connectivity)
            is APIException -> throwable.message
            else -> getString(R.string.error_unknown_api_error)
        }

        // When this alert is dismissed the view model clears the invoice stream, so the error
        // state is cleared along with it.
        dialogUtil.alert(this, message) { viewModel.clearInvoiceLiveData() }
    }

    private fun observeSendDocument(resource: Event<Resource<SendDocument.SendDocumentResponse>>?) {
        // Uses getContentIfNotHandled instead of peekContent. Loading is not shown here, because
        // onSendButtonClick has already slid the overview pane away.
        when (val sendResource = resource?.getContentIfNotHandled()) {
            is Resource.Success -> {
                val transitionTo = findViewById<View>(R.id.send_document_sent)
                // With a null from-view, only the sent pane slides in from the right.
                transitionSendView(null, transitionTo)

                val invoice = currentRecord

                if (invoice != null) {
                    // Puts the document type into the sent pane's text, for example as the label
                    // of the confirmation.
                    ViewUtil.setViewText(R.id.sent_document_type,
                        getString(R.string.invoice_sent, invoice.mInvoiceType.toCapWithSpaces()), this)

                    // Redraws the document so the sent-date line reflects the send.
                    showInvoice(invoice)
                }
            }
            is Resource.Error -> {
                val throwable = sendResource.throwable

                // Maps errors the same way as showRefreshInvoiceError, minus the deleted-record
                // case. The text goes into the not-sent pane rather than an alert.
                val message = if (throwable is ConnectionException) {
                    getString(R.string.error_no_connectivity)
                } else if (throwable is APIException) {
                    throwable.message
                } else {
                    getString(R.string.error_unknown_api_error)
                }

                ViewUtil.setViewText(R.id.send_connectivity_issue, message, this)

                // There's been an error. Transition to a screen that tells the user the send failed.
                val transitionTo = findViewById<View>(R.id.send_document_not_sent)
                transitionSendView(null, transitionTo)
            }
            else -> {}
        }
    }

    /**
     * Shows a blocking progress dialog while deleting. On success the screen finishes with the
     * GUID and INVOICE_DELETED, so the caller can drop the row.
     */
    private fun observeDeleteInvoice(resource: Event<Resource<Void>>?) {
        when (val content = resource?.peekContent()) {
            is Resource.Loading -> {
                dialogUtil.showProgressDialog(this, R.string.deleting_data)
            }
            is Resource.Success -> {
                dialogUtil.hideProgressDialog()

                val intent = Intent()
                // `InvoiceResult` codes returned here: INVOICE_COPIED after a copy, INVOICE_DELETED
                // after a delete.
                intent.putExtra("InvoiceGUID", currentRecord?.guid)
                intent.putExtra("InvoiceResult", Const.INVOICE_DELETED)

                finishActivity(true, intent)
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()

                // If the throwable is missing or its message is null or empty, the generic
                // delete-failed text is shown instead.
                val message = if (content.throwable?.message.isNullOrEmpty()) {
                    getString(R.string.deleting_data_failed)
                } else content.throwable?.message

                dialogUtil.alert(this, message) { viewModel.clearDeleteLiveData() }
            }
            else -> {}
        }
    }

    /**
     * Drives the swipe spinner rather than a dialog. On error it clears the copy stream without
     * showing any alert.
     */
    private fun observeCopyInvoice(resource: Event<Resource<Invoice>>?) {
        when (val content = resource?.peekContent()) {
            is Resource.Loading -> {
                swipeRefreshProgress?.isRefreshing = true
            }
            is Resource.Success -> {
                swipeRefreshProgress?.isRefreshing = false

                // On success, the screen switches to the copy and finishes, returning the copy's
                // GUID and type id with INVOICE_COPIED.
                setCurrentRecord(content.data)

                val invoice = currentRecord

                if (invoice != null) {
                    val intent = Intent()
                    intent.putExtra("InvoiceGUID", currentRecord?.guid)
                    // The type id comes from the copy's own type. The copy can differ from the
                    // source, for example an estimate copied to an invoice.
                    intent.putExtra("InvoiceTypeId", Const.getInvoiceTypeId(invoice.mInvoiceType))
                    intent.putExtra("InvoiceResult", Const.INVOICE_COPIED)

                    finishActivity(true, intent)
                }
            }
            is Resource.Error -> {
                swipeRefreshProgress?.isRefreshing = false
                viewModel.clearCopyInvoiceLiveData()
            }
            else -> {}
        }

    }

    /**
     * Uses a progress dialog like the delete flow. On success the print stream is cleared at once.
     */
    private fun observePrintInvoice(resource: Event<Resource<Void>>?) {
        when (val content = resource?.peekContent()) {
            is Resource.Loading -> {
                dialogUtil.showProgressDialog(this, R.string.printing)
            }
            is Resource.Success -> {
                dialogUtil.hideProgressDialog()
                viewModel.clearPrintInvoiceLiveData()
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()

                // The alert appears only when the error carries a message. Otherwise the progress
                // dialog is simply hidden and the stream is not cleared.
                if (!content.throwable?.message.isNullOrEmpty()) {
                    dialogUtil.alert(this, content.throwable?.message) { viewModel.clearPrintInvoiceLiveData() }
                }
            }
            else -> {}
        }
    }

    private fun observeApproveEstimate(event: Event<Resource<Invoice>>?) {
        when (val resource = event?.getContentIfNotHandled()) {
            is Resource.Loading -> {
                dialogUtil.showProgressDialog(this, R.string.saving_data)
            }
            is Resource.Success -> {
                dialogUtil.hideProgressDialog()

                // Replaces the record with the server's approved version before redrawing.
                currentRecord = resource.data
                // Passing false leaves the Approve item out of the rebuilt menu, so an estimate
                // that was just approved is not offered for approval again.
                connectMenu(false)
                currentRecord?.let { record -> showInvoice(record) }
            }
            is Resource.Error -> {
                dialogUtil.hideProgressDialog()

                if (!resource.throwable?.message.isNullOrEmpty()) {
                    dialogUtil.alert(this, resource.throwable?.message) { viewModel.clearApproveEstimateLiveData() }
                }
            }
            else -> {}
        }
    }

    /**
     * Fired after sendFromServer. On success the server's email body replaces the company default
     * text that setupSend put into the message field.
     */
    private fun observeSendInvoiceFromServer(event: Event<Resource<GetInvoiceEmailMessage.GetInvoiceEmailMessageResponse>>?) {
        when (val resource = event?.getContentIfNotHandled()) {
            is Resource.Success -> {
                val message = resource.data?.emailMessage?.message
                ViewUtil.setViewText(R.id.send_edit_message, message, this)

                updateSendView()
            }
            is Resource.Error -> {
                // Act the same as a success
                updateSendView()
            }
            else -> {}
        }
    }

    /**
     * Chooses the first pane of the send flow. The recipient pane opens when no recipient address
     * is filled in; otherwise the overview opens directly.
     */
    private fun updateSendView() {
        val email = ViewUtil.getViewText(R.id.send_recipient_email, this)

        if (email == null || email.isEmpty()) {
            // The user hasn't set an email yet. Prompt for it.

            // We let them edit whatever the customer email is.
            val transitionTo = findViewById<View>(R.id.send_document_to)
            transitionSendView(transitionTo)
        } else {
            // An email address is already set. Treat the send pane as if the user had
            // hit the "next button."
            val transitionTo = findViewById<View>(R.id.send_document_overview)
            transitionSendView(transitionTo)
        }
    }

    /**
     * After a child screen reports success, the current record is passed back to the view model to
     * update.
     */
    override fun onGenericResult(ok: Boolean, data: Intent?) {
        super.onGenericResult(ok, data)

        if (ok) {
            viewModel.updateInvoice(currentRecord)
        }
    }

    /**
     * The audio and photo list screens open through launchEditor, so their results come back to
     * onGenericResult.
     */
    @OnClick(R.id.hear_audio)
    fun onHearAudioClick() {
        launchEditor(AttachmentsAudioListActivity::class.java)
    }

    @OnClick(R.id.view_photo)
    fun onViewPhotoClick() {
        launchEditor(AttachmentsImageListActivity::class.java)
    }

    /**
     * The signature, audio and photo handlers do nothing at all unless user rules exist and allow
     * attaching media.
     */
    @OnClick(R.id.company_signature)
    fun onCompanySignatureClick() {
        val rules = app.userRules
        if (rules != null && rules.mCanAttachMedia) {
            startSignatureEditor(false)
        }
    }

    @OnClick(R.id.customer_signature)
    fun onCustomerSignatureClick() {
        val rules = app.userRules
        if (rules != null && rules.mCanAttachMedia) {
            startSignatureEditor(true)
        }
    }

    @OnClick(R.id.attach_audio)
    fun onAttachAudioClick() {
        val rules = app.userRules
        if (rules != null && rules.mCanAttachMedia) {
            startAudioRecorder()
        }
    }

    @OnClick(R.id.attach_photo)
    fun onAttachPhotoClick() {
        val userRules = app.userRules
        if (userRules != null && userRules.mCanAttachMedia) {
            val builder = AlertDialog.Builder(this)
            // The choice comes from the order of alert_attach_photo_items: index 0 opens the
            // camera and index 1 the gallery. Both need a loaded record.
            builder.setItems(R.array.alert_attach_photo_items) { _, which ->
                if (currentRecord != null) {
                    if (which == 0) {
                        startCameraActivity()
                    } else if (which == 1) {
                        startGalleryActivity()
                    }
                }
            }
            builder.show()
        }
    }

    /**
     * Each close handler slides its own pane off to the right through closeSendView.
     */
    @OnClick(R.id.send_document_overview_close)
    fun onSendOverviewCloseClick() {
        val v = findViewById<View>(R.id.send_document_overview)
        closeSendView(v)
    }

    @OnClick(R.id.send_document_to_close)
    fun onSentToCloseClick() {
        val v = findViewById<View>(R.id.send_document_to)
        closeSendView(v)
    }

    @OnClick(R.id.send_document_not_sent_close)
    fun onSendNotSentCloseClick() {
        val v = findViewById<View>(R.id.send_document_not_sent)
        closeSendView(v)
    }

    @OnClick(R.id.send_document_sent_close)
    fun onSendSentClose() {
        val v = findViewById<View>(R.id.send_document_sent)
        closeSendView(v)
    }

    @OnClick(R.id.send_to_next)
    fun onSendToNextClick() {
        if (mIsAnimating) {
            return
        }

        val email = ViewUtil.getViewText(R.id.send_recipient_email, this)

        // An invalid recipient list shakes the field (repeatCount 5, so it plays six times) and
        // the flow stays on this pane.
        if (!TextUtil.isValidEmailList(email)) {
            val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
            shake.repeatCount = 5
            findViewById<View>(R.id.send_recipient_email).startAnimation(shake)
            return
        }

        // The view model receives the validated recipients before the overview pane shows them.
        viewModel.updateContacts(email)

        ViewUtil.setViewText(R.id.send_email, email, this)

        val fromEmailView = findViewById<View>(R.id.send_document_to)
        val toEmailView = findViewById<View>(R.id.send_document_overview)
        // A forward slide: the recipient pane leaves to the left and the overview comes in from
        // the right.
        transitionSendView(fromEmailView, toEmailView)
    }

    /**
     * Reopens the recipient pane from the overview. It is blocked when rules are missing or forbid
     * editing recipients.
     */
    @OnClick(R.id.send_email_container)
    fun onSendEmailClick() {
        val rules = app.userRules
        if (rules == null || !rules.mCanEditEmailRecipients) {
            return
        }

        if (mIsAnimating) {
            return
        }

        // Switches the title to its back-navigation text and hides the close button, so leaving
        // goes through Next back to the overview.
        ViewUtil.setViewText(R.id.send_to_title, R.string.send_to_title_back, this)
        ViewUtil.hideView(R.id.send_to_close, this)

        val fromEmailView = findViewById<View>(R.id.send_document_to)
        val toEmailView = findViewById<View>(R.id.send_document_overview)
        // A backward slide reverses the roles: the first view, the recipient pane, comes in from
        // the left, and the second view, the overview, leaves to the right.
        transitionSendView(fromEmailView, toEmailView, false)

        val emailCtrl = findViewById<EditText>(R.id.send_recipient_email)
        emailCtrl.isFocusableInTouchMode = true
        emailCtrl.requestFocus()
        // Puts the cursor after the existing address so the user can append to it.
        emailCtrl.setSelection(emailCtrl.text.length)

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the soft keyboard open for the focused field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    @OnClick(R.id.send_add_cc_container)
    fun onSendAddCcContainer() {
        if (mIsAnimating) {
            return
        }

        val fromView = findViewById<View>(R.id.send_document_overview)
        val toView = findViewById<View>(R.id.send_document_add_cc)
        // A forward slide from the overview to the CC entry pane, with the keyboard opened on the
        // CC field.
        transitionSendView(fromView, toView)

        val ccEmailCtrl = findViewById<EditText>(R.id.send_add_cc)
        ccEmailCtrl.isFocusableInTouchMode = true
        ccEmailCtrl.requestFocus()

        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    @OnClick(R.id.send_edit_message_container)
    fun onSendEditMessageContainerClick() {
        val rules = app.userRules
        // Editing the message is blocked when rules are missing or forbid it. setupSend also hides
        // this row in those cases.
        if (rules == null || !rules.mCanEditEmailMessage) {
            return
        }

        if (mIsAnimating) {
            return
        }

        val fromView = findViewById<View>(R.id.send_document_overview)
        val toView = findViewById<View>(R.id.send_document_edit_message)
        transitionSendView(fromView, toView)
    }

    @OnClick(R.id.send_message_save)
    fun onSendMessageSaveClick() {
        if (mIsAnimating) {
            return
        }

        val fromView = findViewById<View>(R.id.send_document_overview)
        val toView = findViewById<View>(R.id.send_document_edit_message)
        // A backward slide: the overview comes in from the left and the message editor leaves to
        // the right. The edited text stays in send_edit_message for onSendButtonClick.
        transitionSendView(fromView, toView, false)
    }

    @OnClick(R.id.send_add_cc_add)
    fun onSendAddCcAddClick() {
        if (mIsAnimating) {
            return
        }

        val ccEmail = ViewUtil.getViewText(R.id.send_add_cc, this)

        // An invalid address shakes the CC field and nothing is added.
        if (ccEmail != null && !TextUtil.isValidEmail(ccEmail)) {
            val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
            shake.repeatCount = 5
            findViewById<View>(R.id.send_add_cc).startAnimation(shake)
            return
        }

        val ccBubbleContainer = findViewById<BubbleContainer>(R.id.send_cc_bubble_container)
        // A valid address becomes a bubble and the field is emptied for the next one.
        // onSendButtonClick later reads all bubble texts.
        ccBubbleContainer.addBubble(ccEmail)

        ViewUtil.setViewText(R.id.send_add_cc, "", this)
    }

    @OnClick(R.id.send_add_cc_save)
    fun onSendAddCcSaveClicked() {
        if (mIsAnimating) {
            return
        }

        val fromView = findViewById<View>(R.id.send_document_overview)
        val toView = findViewById<View>(R.id.send_document_add_cc)
        // Leaves the CC pane the same way the message editor is left: the overview comes back from
        // the left.
        transitionSendView(fromView, toView, false)
    }

    @OnClick(R.id.send_button)
    fun onSendButtonClick() {
        if (mIsAnimating) {
            return
        }

        val email = ViewUtil.getViewText(R.id.send_recipient_email, this)
        val ccEmails = findViewById<BubbleContainer>(R.id.send_cc_bubble_container).texts
        val emailBody = ViewUtil.getViewText(R.id.send_edit_message, this)

        // The recipient, CC list and body are read straight from the pane views at send time.
        viewModel.sendDocument(email, ccEmails, emailBody)

        // The overview slides out with no target. observeSendDocument then slides in the sent or
        // the not-sent pane.
        transitionSendView(findViewById(R.id.send_document_overview), null)
    }

    @OnClick(R.id.send_try_again)
    fun onSendTryAgainClick() {
        ViewUtil.hideView(R.id.send_document_not_sent, this)
        // Restarts from the beginning, either the server message fetch or the device email
        // chooser, rather than resending the old request.
        startSend()
    }

    /**
     * Called from both fillFromSummary and showInvoice, so it may run several times for one screen
     * and has to be safe to repeat.
     */
    private fun initHeader(status: Const.InvoiceStatus?, isLate: Boolean) {
        headerName = findViewById(R.id.activity_invoice_header_name)
        headerLayout = findViewById(R.id.activity_invoice_header)
        val statusTextView = findViewById<TextView>(R.id.activity_invoice_header_status)
        val scrollView = findViewById<ScrollView>(R.id.scroll_view)

        // Keep the view scrolled to the top after layout.
        if (scrollTopListener == null) {
            // Forces scrollY back to 0 on every global layout pass while the screen is shown.
            scrollTopListener = ViewTreeObserver.OnGlobalLayoutListener { scrollView.scrollY = 0 }
            scrollView.viewTreeObserver.addOnGlobalLayoutListener(scrollTopListener)
        }

        // The font size is reset to the dimension on each call before the Approved case shrinks
        // it. Without this, repeated calls would keep shrinking it by 0.75 each time.
        var headerStatusFontSizeDefault = resources.getDimension(R.dimen.activity_invoice_header_status_text)
        statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerStatusFontSizeDefault)

        val company = app.company

        // The sent date shows unless a company is known that does not send invoices from the
        // server. The Paid case below hides it again.
        if (company != null && !company.mSendInvoiceFromServer) {
            ViewUtil.hideView(R.id.activity_invoice_sent_date, this)
        } else {
            ViewUtil.showView(R.id.activity_invoice_sent_date, this)
        }

        // With no status the method stops here, so the header and status bar keep their current
        // color.
        if (status == null) {
            return
        }

        var statusBarColor = ContextCompat.getColor(this, R.color.iasap_blue)
        when (status) {
            Const.InvoiceStatus.Approved -> {
                statusBarColor = ContextCompat.getColor(this, R.color.invoice_header_approved)
                statusTextView.text = status.name

                // Smaller status text on phones.
                if (!isLargeScreen) {
                    // For example, a 20 px dimension becomes 15 px on a non-large screen.
                    headerStatusFontSizeDefault *= 0.75f
                    statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerStatusFontSizeDefault)
                }
            }
            Const.InvoiceStatus.Paid -> {
                statusBarColor = ContextCompat.getColor(this, R.color.invoice_header_approved)
                statusTextView.setText(R.string.paid_invoices)
                ViewUtil.hideView(R.id.activity_invoice_sent_date, this)
            }
            Const.InvoiceStatus.Denied -> {
                statusBarColor = ContextCompat.getColor(this, R.color.invoice_header_late)
                statusTextView.setText(R.string.denied_invoices)
            }
            else -> if (viewModel.invoiceType == Const.InvoiceType.Invoice && isLate) {
                statusBarColor = ContextCompat.getColor(this, R.color.invoice_header_late)
                statusTextView.setText(R.string.late_invoices)
            } else {
                if (viewModel.invoiceType == Const.InvoiceType.Estimate) {
                    statusTextView.setText(R.string.open_estimates)
                } else {
                    statusTextView.setText(R.string.due_invoices)
                }
            }
        }

        // The status bar and the header share one color so they read as one band.
        setStatusBarColor(statusBarColor)
        headerLayout?.setBackgroundColor(statusBarColor)
    }

    override fun onResume() {
        super.onResume()

        // Each resume hides any upgrade alert still showing and asks Billing again. needsToUpgrade
        // changes only when the callback fires.
        dialogUtil.hideUpgradeAlert(this)

        val user = app.currentUser
        if (user != null) {
            Billing.needsToUpgrade(user, object : Billing.OnFinishedListener {
                override fun onFinished(success: Boolean) {
                    needsToUpgrade = success
                }
            })
        }
    }

    private fun attachKeyboardListeners() {
        // The flag makes a second call a no-op, and onDestroy uses it to decide whether there is a
        // listener to remove.
        if (keyboardListenersAttached) return
        topLevelContainer = findViewById(R.id.top_level_container)
        topLevelContainer?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardLayoutListener)
        keyboardListenersAttached = true
    }

    override fun onDestroy() {
        super.onDestroy()

        if (keyboardListenersAttached) {
            // Removes the keyboard padding listener registered in attachKeyboardListeners, and
            // only if it was registered.
            topLevelContainer?.viewTreeObserver?.removeGlobalOnLayoutListener(keyboardLayoutListener)
        }
    }

    /**
     * Receives the ids that connectMenu registered. Some actions check the current user rules
     * again here, separately from whether the item was listed.
     */
    override fun onMenuItemClicked(resId: Int) {
        val rules = app.userRules

        when (resId) {
            MI_COPY -> if (needsToUpgrade) {
                dialogUtil.showInvoiceUpgradeAlert(this)
            } else {
                copyInvoice()
            }
            MI_DELETE -> if (rules != null && rules.mCanDeleteInvoices) {
                deleteInvoice()
            }
            MI_EDIT -> startEdit()
            MI_PAY -> startPayNow()
            MI_PREVIEW -> startPreview()
            MI_PRINT -> {
                // Zebra printing counts as in use whenever printer settings are saved. Only that
                // case is blocked by the upgrade check.
                val useZebraPrinter = AppPreferences.get().zebraPrinterSettings != null

                if (needsToUpgrade && useZebraPrinter) {
                    dialogUtil.showPrintingUpgradeAlert(this)
                } else {
                    printInvoice()
                }
            }
            MI_NOTES -> onViewNotes()
            MI_APPROVE -> {
                val currentRecord = currentRecord
                if (currentRecord != null) {
                    startApproveEstimate(currentRecord)
                }
            }
            MI_SEND -> startSend()
            MI_SIGN -> if (rules != null && rules.mCanAttachMedia) {
                signInvoice()
            }
        }
    }

    /**
     * Rebuilds the menu from scratch on each call. Send appears only when there are line items,
     * Pay only for invoices, Approve only for unapproved estimates when the flag allows it, and
     * Delete unless user rules explicitly deny it. Example: an open estimate with two lines gives
     * Send, Approve, Edit, Sign, Copy, Notes, Print, Preview, Delete.
     */
    private fun connectMenu(displayApproveMenuItem: Boolean = true) {
        val invoice = currentRecord
        menu = findViewById(R.id.invoice_menu)

        val menuItems = arrayListOf<FloatingMenu.MenuItem>()

        if (invoice?.mLineItems?.isNotEmpty() == true) {
            menuItems.add(FloatingMenu.MenuItem(MI_SEND, R.string.menu_send))
        }

        val user = app.currentUser
        // A missing user or missing rules counts as allowed, so Delete is listed.
        // onMenuItemClicked then needs app.userRules to be present before it deletes.
        val canDelete = user?.mUserRules?.mCanDeleteInvoices ?: true

        if (invoice?.mInvoiceType == Const.InvoiceType.Invoice) {
            menuItems.add(FloatingMenu.MenuItem(MI_PAY, R.string.menu_pay_now))
        }

        if (displayApproveMenuItem && invoice?.mInvoiceType == Const.InvoiceType.Estimate && invoice.mStatus != Const.InvoiceStatus.Approved) {
            menuItems.add(FloatingMenu.MenuItem(MI_APPROVE, R.string.menu_approve))
        }

        menuItems.add(FloatingMenu.MenuItem(MI_EDIT, R.string.menu_edit))
        menuItems.add(FloatingMenu.MenuItem(MI_SIGN, R.string.menu_sign))
        menuItems.add(FloatingMenu.MenuItem(MI_COPY, R.string.menu_copy))
        menuItems.add(FloatingMenu.MenuItem(MI_NOTES, R.string.menu_notes))
        menuItems.add(FloatingMenu.MenuItem(MI_PRINT, R.string.menu_print))
        menuItems.add(FloatingMenu.MenuItem(MI_PREVIEW, R.string.menu_preview))

        if (canDelete) {
            menuItems.add(FloatingMenu.MenuItem(MI_DELETE, R.string.menu_delete))
        }

        menu?.connectMenu(menuItems)
        menu?.setOnItemClickListener(this)
        // A new animator is made for the freshly connected menu each time, replacing the previous
        // one.
        menuAnimator = InvoiceMenuAnimator(menu)
    }

    private fun copyInvoice() {
        val userRules = app.userRules
        // Copying does nothing when there are no user rules or no invoiceExtras value.
        val numInvoiceExtras = userRules?.invoiceExtras ?: return

        if (numInvoiceExtras > 0) {
            // Slot 0 is always Invoice, and each permitted extra type takes the next slot.
            // Example: invoiceExtras 3 with estimates and sales receipts allowed gives [Invoice,
            // Estimate, SalesReceipt, null]; tapping index 2 copies to SalesReceipt.
            val itemCount = numInvoiceExtras + 1
            val items = arrayOfNulls<CharSequence>(itemCount)
            val invoiceTypes = arrayOfNulls<Const.InvoiceType>(itemCount)
            var numItems = 0

            items[numItems] = getString(R.string.alert_copy_to_invoice)
            invoiceTypes[numItems++] = Const.InvoiceType.Invoice

            if (userRules?.mCanCreateEstimates == true) {
                items[numItems] = getString(R.string.alert_copy_to_estimate)
                invoiceTypes[numItems++] = Const.InvoiceType.Estimate
            }
            if (userRules?.mCanCreateSalesOrders == true) {
                items[numItems] = getString(R.string.alert_copy_to_sales_order)
                invoiceTypes[numItems++] = Const.InvoiceType.SalesOrder
            }
            if (userRules?.mCanCreateSalesReceipts == true) {
                items[numItems] = getString(R.string.alert_copy_to_sales_receipt)
                // noinspection UnusedAssignment
                invoiceTypes[numItems++] = Const.InvoiceType.SalesReceipt
            }

            // TODO: if you can't create anything, we make a bad choice
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.alert_copy_title)
            builder.setItems(items) { _, which ->
                if (currentRecord != null && which >= 0 && which < invoiceTypes.size) {
                    viewModel.copyInvoice(invoiceTypes[which])
                }
            }
            builder.show()
        } else {
            // With no extras the copy goes straight to an Invoice, without any dialog.
            viewModel.copyInvoice(Const.InvoiceType.Invoice)
        }
    }

    private fun deleteInvoice() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.alert_delete_title)
        builder.setMessage(R.string.alert_delete_message)
        // Only Yes starts the delete. Its progress and result arrive in observeDeleteInvoice.
        builder.setPositiveButton(R.string.yes) { dialog, which -> viewModel.deleteInvoice() }
        builder.setNegativeButton(R.string.no, null)
        builder.show()
    }

    private fun printInvoice() {
        val settings = AppPreferences.get().zebraPrinterSettings

        // With no Zebra printer saved, printing goes straight to the web print page. Otherwise the
        // user chooses: option 0 is Zebra, which is refused for free users, and option 1 is the
        // web page.
        if (settings == null) {
            printInvoice(null)
        } else {
            AlertDialog.Builder(this)
                .setItems(R.array.alert_print_items) { dialog, which ->
                    if (which == 0) {
                        val userRules = app.userRules

                        if (userRules != null && userRules.mIsFree) {
                            dialogUtil.showPrintingUpgradeAlert(this)
                        } else {
                            printInvoice(settings)
                        }
                    } else if (which == 1) {
                        printInvoice(null)
                    }
                }
                .show()
        }
    }

    private fun printInvoice(settings: ZebraPrinterSettings?) {
        val invoice = currentRecord

        if (invoice != null) {
            if (settings == null) {
                // Replaces the first "view.php" in the document URL with "print.php" and opens the
                // result with ACTION_VIEW. Example: …/view.php?id=7 becomes …/print.php?id=7.
                val urlText = invoice.mInvoiceURL.replaceFirst("view.php".toRegex(), "print.php")
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlText))
                fireIntent(intent)
            } else {
                // Zebra printing runs through the view model. Its progress and errors arrive in
                // observePrintInvoice.
                viewModel.printInvoice(settings, invoice)
            }
        }
    }

    private fun fillFromSummary(invoiceGuid: String) {
        // Reads the cached summary row. If no row exists for the GUID, the screen stays blank
        // until the refresh finishes.
        val invoice = InvoiceSummaryDB.get().getRecordForGuid(invoiceGuid)

        if (invoice != null) {
            initHeader(invoice.status, invoice.isLate)

            val invoiceVerb = getDocumentTitle(viewModel.invoiceType)
            ViewUtil.setViewText(R.id.upgrade_title, invoiceVerb, this)
            ViewUtil.setViewText(R.id.invoice_type, invoiceVerb, this)

            ViewUtil.setViewText(R.id.company_name, invoice.companyName, this)
            ViewUtil.setViewText(R.id.invoice_number, invoice.invoiceNumber, this)
            ViewUtil.setViewText(R.id.invoice_date, DateUtils.formatForDisplay(invoice.invoiceDay), this)
            ViewUtil.setViewText(R.id.activity_invoice_due_date, invoice.dueDay.format(DateUtils.addDotToAbbreviationMonths()), this)
            ViewUtil.setViewText(R.id.activity_invoice_header_name, invoice.companyName, this)

            // Clear the sent info.
            if (invoice.sendStatus != Const.InvoiceStatus.Sent && invoice.sendStatus != Const.InvoiceStatus.Submitted) {
                ViewUtil.setViewText(R.id.activity_invoice_sent_date, R.string.invoice_list_item_unsent , this)
            }

            ViewUtil.setViewText(R.id.total, invoice.total.toRoundedWithCurrency(), this)

            if (invoice.invoiceType == Const.InvoiceType.Invoice) {
                ViewUtil.setViewText(R.id.balance_due, invoice.balance.toRoundedWithCurrency(), this)
            } else {
                // INVISIBLE rather than GONE, so the totals layout keeps its space for non-invoice
                // types.
                findViewById<View>(R.id.balance_due_label).visibility = View.INVISIBLE
            }

            // The header shows what is still owed on an unpaid invoice and the total in every
            // other case. Example: a due invoice of 100 with 40 paid shows 60; once Paid it shows
            // 100.
            val balance = if (invoice.invoiceType == Const.InvoiceType.Invoice && invoice.status != Const.InvoiceStatus.Paid) invoice.balance else invoice.total
            ViewUtil.setViewText(R.id.activity_invoice_header_balance, balance.toRoundedWithCurrency(), this)
        }
    }

    /**
     * The full redraw. Every field filled by fillFromSummary is filled again here from the
     * complete record, together with the parties, line items, attachments, tax and payments.
     */
    override fun <T : Invoice> showInvoice(d: T) {
        super.showInvoice(d)
        initHeader(d.mStatus, d.isLate)

        val isInvoice = viewModel.invoiceType == Const.InvoiceType.Invoice

        val invoiceVerb = getDocumentTitle(viewModel.invoiceType)
        ViewUtil.setViewText(R.id.upgrade_title, invoiceVerb, this)
        ViewUtil.setViewText(R.id.invoice_type, invoiceVerb, this)

        val company = app.company
        if (company != null) {
            ViewUtil.setViewText(R.id.from_name, company.mCompanyName, this)

            val user = app.currentUser
            val companyAddr = user?.mCompanyAddress
            if (companyAddr != null) {
                ViewUtil.setViewText(R.id.from_addr, companyAddr.formatAddress(), this)
            }

            ViewUtil.setViewText(R.id.billing_title, company.mBillingAddressTitle, this)
            ViewUtil.setViewText(R.id.shipping_title, company.mShippingAddressTitle, this)

            val attached = d.customer
            if (attached != null) {
                // The bill-to side uses the parent customer when there is one, and the customer
                // itself otherwise. The ship-to side always uses the attached customer.
                val parent = attached.parent ?: attached

                ViewUtil.setViewText(R.id.to_bill_name, parent.mCompanyName, this)
                ViewUtil.setViewText(R.id.to_ship_name, attached.mCompanyName, this)

                var contact = parent.contact
                if (contact != null) {
                    val address = contact.mBillingAddress
                    if (address != null) {
                        ViewUtil.setViewText(R.id.to_bill_addr, address.formatAddress(), this)
                    }
                }
                contact = attached.contact
                if (contact != null) {
                    val address = contact.mShippingAddress
                    if (address != null) {
                        ViewUtil.setViewText(R.id.to_ship_addr, address.formatAddress(), this)
                    }
                }
            }
        }

        ViewUtil.setViewText(R.id.invoice_number, d.invoiceNumber, this)
        ViewUtil.setViewText(R.id.invoice_date, DateUtils.formatForDisplay(d.invoiceDay), this)
        ViewUtil.setViewText(R.id.invoice_terms, d.termsCode, this)
        ViewUtil.setViewText(R.id.activity_invoice_due_date, d.mDueDay.format(DateUtils.addDotToAbbreviationMonths()), this)
        ViewUtil.setViewText(R.id.activity_invoice_header_name, d.companyName, this)

        // Shows the sent date when one exists, and the unsent text otherwise.
        if (d.sendDate != null) {
            ViewUtil.setViewText(R.id.activity_invoice_sent_date, getString(R.string.sent_date, Day.formatForDisplay(d.sendDate)), this)
        } else {
            ViewUtil.setViewText(R.id.activity_invoice_sent_date, R.string.invoice_list_item_unsent, this)
        }

        // The list is given a new adapter on every redraw, with dividers removed.
        val itemListAdapter = LineItemListAdapter(d, null)
        val itemList = findViewById<ListView>(R.id.item_list)
        itemList.adapter = itemListAdapter
        itemList.dividerHeight = 0

        var audioCount = 0
        var pictureCount = 0
        var companySignature: Attachment? = null
        var customerSignature: Attachment? = null

        // Counts audio and picture attachments. For each signature kind only the first one is
        // kept, and later ones are ignored.
        d.mAttachments?.run {
            forEach { a ->
                when (a.mType) {
                    Const.AttachmentType.Audio -> ++audioCount
                    Const.AttachmentType.Picture -> ++pictureCount
                    Const.AttachmentType.CompanySignature -> if (companySignature == null) companySignature = a
                    Const.AttachmentType.CustomerSignature -> if (customerSignature == null) customerSignature = a
                    else -> {
                    }
                }
            }
        }

        // The button text ends with the count, for example the audio label followed by 2.
        ViewUtil.setViewText(R.id.hear_audio, "${getString(R.string.hear_audio)} $audioCount", this)
        ViewUtil.setViewText(R.id.view_photo, "${getString(R.string.view_photo)} $pictureCount", this)

        val companySigView = findViewById<View>(R.id.company_signature)
        // Each signature block is shown only when that kind of signature exists. Picasso loads the
        // image into it asynchronously.
        companySigView.visibility = if (companySignature != null) View.VISIBLE else View.GONE
        companySignature?.let { a ->
            ViewUtil.setViewText(R.id.company_signature_date, Day.formatForDisplay(a.mDate), this)
            val imageView = findViewById<ImageView>(R.id.company_signature_image)
            Picasso.get().load(a.mURL).into(imageView)
        }

        val customerSigView = findViewById<View>(R.id.customer_signature)
        customerSigView.visibility = if (customerSignature != null) View.VISIBLE else View.GONE
        customerSignature?.let { a ->
            ViewUtil.setViewText(R.id.customer_signature_date, Day.formatForDisplay(a.mDate), this)
            val imageView = findViewById<ImageView>(R.id.customer_signature_image)
            Picasso.get().load(a.mURL).into(imageView)
        }

        ViewUtil.setViewText(R.id.subtotal, d.roundedSubTotal, this)

        // A tax code with no row in TaxDB shows a rate of 0.0.
        val tax = TaxDB.get().getRecordForCode(d.taxCode)
        val taxRate = tax?.mRate ?: 0.0
        val taxLabel = SpannableStringBuilder("${getString(R.string.tax)} ($taxRate%)")
        // Only the leading tax word is bold: the span runs from 0 to the length of that string,
        // and the rate in parentheses stays regular.
        taxLabel.setSpan(StyleSpan(Typeface.BOLD), 0, getString(R.string.tax).length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ViewUtil.setViewText(R.id.tax_rate, taxLabel, this)

        ViewUtil.setViewText(R.id.tax, d.roundedTaxTotal, this)
        ViewUtil.setViewText(R.id.total, d.roundedTotal, this)

        if (isInvoice) {
            ViewUtil.setViewText(R.id.balance_due, d.roundedBalance, this)
        } else {
            findViewById<View>(R.id.balance_due_label).visibility = View.INVISIBLE
        }

        val headerBalance = if (d.mInvoiceType == Const.InvoiceType.Invoice && d.mStatus != Const.InvoiceStatus.Paid) d.roundedBalance else d.roundedTotal
        ViewUtil.setViewText(R.id.activity_invoice_header_balance, headerBalance, this)

        val paymentGroup = findViewById<ViewGroup>(R.id.payments)
        // The payment rows are cleared first, so repeated redraws do not add duplicates.
        paymentGroup.removeAllViews()

        d.mPayments?.run {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val payOnStr = "${getString(R.string.payment_on)} "

            forEach { payment ->
                val child = inflater.inflate(R.layout.payment_item, null)
                paymentGroup.addView(child)

                val date = child.findViewById<TextView>(R.id.payment_date)
                date.text = payOnStr + Day.formatForPayment(payment.mDay)

                val amount = child.findViewById<TextView>(R.id.payment_amount)
                val paymentAmountText = payment.mAmount.toString()
                val textColorId: Int
                val amountText: String
                // A negative amount is shown as is, in green. Any other amount is wrapped in
                // parentheses and shown in red, for example 50 shown inside ( ).
                if (payment.mAmount.amount < 0.0) {
                    amountText = paymentAmountText
                    textColorId = R.color.green
                } else {
                    amountText = "($paymentAmountText)"
                    textColorId = R.color.red
                }
                amount.setTextColor(resources.getColor(textColorId))
                amount.text = amountText
            }
        }
    }

    /**
     * Refreshes only the audio and photo counters after attachments change. Signature blocks are
     * left as they are.
     */
    override fun updateAttachments(d: Invoice) {
        var audio = 0
        var pictures = 0
        d.mAttachments?.run {
            forEach { a ->
                when (a.mType) {
                    Const.AttachmentType.Audio -> ++audio
                    Const.AttachmentType.Picture -> ++pictures
                    else -> { }
                }
            }
        }

        val hearAudioText = "${getString(R.string.hear_audio)} $audio"
        ViewUtil.setViewText(R.id.hear_audio, hearAudioText, this)

        val viewPhotoText = "${getString(R.string.view_photo)} $pictures"
        ViewUtil.setViewText(R.id.view_photo, viewPhotoText, this)
    }

    /**
     * Returns 0 for null or any type not listed here, so callers have to check for 0 before using
     * the result as a string id.
     */
    @StringRes
    private fun getDocumentTitle(type: Const.InvoiceType?): Int {
        return when (type) {
            Const.InvoiceType.Invoice -> R.string.invoice
            Const.InvoiceType.Estimate -> R.string.estimate
            Const.InvoiceType.SalesReceipt -> R.string.sales_receipt
            Const.InvoiceType.SalesOrder -> R.string.sales_order
            else -> 0
        }
    }

    private fun signInvoice() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.alert_sign_title)
        builder.setItems(R.array.alert_sign_items) { _, which ->
            if (currentRecord != null && which >= 0) {
                // Index 0 of alert_sign_items opens the customer signature editor, and any other
                // index the company signature editor.
                startSignatureEditor(which == 0)
            }
        }
        builder.show()
    }

    private fun startEdit() {
        val intent = Intent(this, InvoiceEditActivity::class.java)
        intent.putExtra("InvoiceGUID", currentRecord?.guid)
        // The editor receives this document's GUID. Going through launchEditor brings its result
        // back to onGenericResult.
        launchEditor(intent)
    }

    private fun startPayNow() {
        launchEditor(PaymentOptionsActivity::class.java)
    }

    private fun startApproveEstimate(document: Invoice) {
        if (document.mInvoiceType != Const.InvoiceType.Estimate) {
            // Only estimates can be approved. Calling this with any other type throws.
            throw IllegalArgumentException("Cannot approve non-Estimate documents")
        }

        // Don't allow the user to attempt re-approving an estimate.
        if (document.mStatus == Const.InvoiceStatus.Approved) {
            DeveloperUtils.dbg(this, "Skipping estimate approval -- estimate is already approved.")
        } else {
            // The approval runs in the view model and is reported through observeApproveEstimate.
            viewModel.approveEstimate()
        }
    }

    private fun startPreview() {
        val invoice = currentRecord
        if (invoice != null) {
            val intent = Intent(this, PreviewActivity::class.java)
            intent.putExtra("PageURL", invoice.mInvoiceURL)
            fireIntent(intent)
        }
    }

    private fun startSend() {
        val company = app.company

        // The company setting decides the route: a server email through the slide-in panes, or a
        // device email app otherwise.
        if (company != null && company.mSendInvoiceFromServer) {
            sendFromServer()
        } else {
            sendFromDevice()
        }
    }

    private fun setupSend() {
        val invoice = currentRecord
        // Recipient details come from the customer that the view model resolves for this record,
        // not directly from the record.
        val customer = viewModel.getRealCustomer(invoice)

        ViewUtil.setViewText(R.id.send_recipient_email, customer?.primaryEmail, this)
        ViewUtil.setViewText(R.id.send_customer_name, customer?.mCompanyName, this)

        // Builds the label from the document type's title followed by " #:".
        val documentTitle = "${invoice?.mInvoiceType?.getTitle(app.company)} #:"

        ViewUtil.setViewText(R.id.send_document_number_label, documentTitle, this)
        ViewUtil.setViewText(R.id.send_document_number, invoice?.invoiceNumber, this)
        ViewUtil.setViewText(R.id.send_amount, invoice?.roundedBalance, this)
        ViewUtil.setViewText(R.id.send_email, customer?.primaryEmail, this)

        val company = app.company
        ViewUtil.setViewText(R.id.send_edit_message, company?.mDefaultEmailText, this)

        val userRules = app.userRules
        if (userRules != null && !userRules.mCanEditEmailRecipients) {
            val sendEmail = findViewById<TextView>(R.id.send_email)
            // A recipient that cannot be edited is drawn in a fixed dark gray.
            sendEmail.setTextColor(Color.parseColor("#2D2D2D"))
        }

        val userRulesCanEditEmail = app.userRules
        if (userRulesCanEditEmail != null && !userRulesCanEditEmail.mCanEditEmailRecipients) {
            // The CC row is hidden only when rules exist and forbid editing recipients. The
            // message row is hidden both when rules are missing and when they forbid editing it.
            ViewUtil.hideView(R.id.send_add_cc_container, this)
        }

        val userRulesCanEditEmailMessage = app.userRules
        if (userRulesCanEditEmailMessage == null || !userRulesCanEditEmailMessage.mCanEditEmailMessage) {
            ViewUtil.hideView(R.id.send_edit_message_container, this)
        }
    }

    private fun sendFromServer() {
        // The overlay is shown before the asynchronous fetch. observeSendInvoiceFromServer then
        // chooses which pane slides in.
        ViewUtil.showView(R.id.send_document_overlay, this)

        viewModel.sendInvoiceFromServer()
    }

    private fun transitionSendView(v: View?) {
        // This form only slides v in from the right, with nothing leaving.
        transitionSendView(null, v, true)
    }

    /**
     * Moving forward, the from-view goes from its x to one screen width further left, and the
     * to-view goes from one width to the right back to its x. Moving backward reverses both.
     * Example: width 1080, panes at x 0: forward from 0 to -1080 and to 1080 to 0; backward from
     * -1080 to 0 and to 0 to 1080.
     */
    private fun transitionSendView(from: View?, to: View?, moveForward: Boolean = true) {
        mIsAnimating = true

        hideKeyboard()

        val fromStartX: Float
        val fromEndX: Float
        val toStartX: Float
        val toEndX: Float

        val spring = mSpringSystem?.createSpring()
        spring?.springConfig = SpringConfig(100.0, 13.0) // Tension = 100, friction = 13

        ViewUtil.showView(R.id.send_document_overlay, this)
        from?.visibility = View.VISIBLE
        to?.visibility = View.VISIBLE

        // The display width in pixels is the slide distance.
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        // Find initial spring parameters.
        if (moveForward) {
            fromStartX = from?.x ?: 0f
            fromEndX = if (from != null) -size.x - fromStartX else 0f
            toStartX = to?.let { size.x + it.x } ?: 0f
            toEndX = to?.x ?: 0f
        } else {
            fromEndX = from?.x ?: 0f
            fromStartX = if (from != null) -size.x - fromEndX else 0f
            toEndX = to?.let { size.x + it.x } ?: 0f
            toStartX = to?.x ?: 0f
        }

        from?.x = fromStartX
        to?.x = toStartX

        // The listener receives both start and end ranges and the direction. The spring then runs
        // toward an end value of 1.0.
        spring?.addListener(TransitionSendViewListener(from, fromStartX, fromEndX, to, toStartX, toEndX,
                moveForward, this))
        spring?.endValue = 1.0
    }

    /**
     * Slides v right by one screen width, from its current x. The overlay is shown for the length
     * of the slide.
     */
    private fun closeSendView(v: View) {
        mIsAnimating = true

        hideKeyboard()

        val spring = mSpringSystem?.createSpring()
        spring?.springConfig = SpringConfig(100.0, 13.0) // Tension = 100, friction = 13

        ViewUtil.showView(R.id.send_document_overlay, this)
        v.visibility = View.VISIBLE

        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        val startX = v.x
        val endX = startX + size.x

        spring?.addListener(CloseSendViewListener(v, startX, endX, this))
        spring?.endValue = 1.0
    }

    private fun sendFromDevice() {
        val user = app.currentUser
        val invoice = currentRecord

        // Without a record or a user, nothing happens. If no app can handle the email, an alert
        // explains it. An UnknownInvoiceTypeException ends the attempt with no message.
        if (invoice != null && user != null) {
            try {
                val email = Email.fromInvoice(invoice, user)
                val chooser = Intent.createChooser(email.intent,
                        getString(R.string.email_app_chooser_caption))
                startActivity(chooser)
            } catch (ex: ActivityNotFoundException) {
                dialogUtil.alert(this, R.string.error_no_email_client)
            } catch (e: UnknownInvoiceTypeException) {
            }
        }
    }

    private fun startSignatureEditor(bCustomerSignature: Boolean) {
        // Large screens get the regular signature editor. Other screens get the landscape-only
        // variant.
        val editClass = if (isLargeScreen)
            SignatureEditActivity::class.java
        else
            SignatureEditActivity_LandscapeOnly::class.java
        val intent = Intent(this, editClass)
        intent.putExtra("CustomerSignature", bCustomerSignature)
        launchEditor(intent)
    }

    private fun onViewNotes() {
        val curRecord = currentRecord
        val customerNoteIntent = Intent(this, CustomerNoteListActivity::class.java)
        // Both GUIDs may be null when no record is loaded.
        customerNoteIntent.putExtra("CustomerGUID", curRecord?.customer?.guid)
        customerNoteIntent.putExtra("InvoiceGUID", curRecord?.guid)
        fireGenericIntent(customerNoteIntent)
    }

    override fun hasDiscardableChanges(): Boolean {
        // Always false, so this screen never reports changes that could be discarded.
        return false
    }

    /**
     * These ids are given to FloatingMenu.MenuItem in connectMenu and matched in
     * onMenuItemClicked, so each one has to stay unique.
     */
    companion object {

        // Menu items
        const val MI_SEND = 1
        const val MI_PAY = 2
        const val MI_EDIT = 3
        const val MI_SIGN = 4
        const val MI_COPY = 5
        const val MI_NOTES = 6
        const val MI_PRINT = 7
        const val MI_PREVIEW = 8
        const val MI_DELETE = 9
        const val MI_APPROVE = 10
    }
}
