package com.dalmelio.ui.invoice;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.dalmelio.base.presentation.ui.Resource;
import com.dalmelio.data.model.Attachment;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.nativeapp.R;
import com.dalmelio.nativeapp.databinding.ActivitySignatureEditBinding;
import com.dalmelio.util.Const;
import com.dalmelio.util.ViewUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;

import kotlin.Unit;

/**
 * Draws, replaces or deletes the company or the customer signature of the invoice handed over by
 * launchEditor; the extra "CustomerSignature" tells which. On success the reloaded invoice is
 * handed back through the app holder.
 */
public class SignatureEditActivity extends AbstractEditInvoiceActivity {
    private static final int JPEG_QUALITY = 90;

    @Nullable private SignatureEditViewModel viewModel;
    private ActivitySignatureEditBinding binding;
    private boolean mIsCustomerSignature;

    /**
     * Picasso keeps only a weak reference to its target, so the field holds it while the stored
     * signature downloads.
     */
    private final Target signatureTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // A signature drawn before the download finished is kept.
            if (binding != null && !binding.signature.isEdited()) {
                final int width = binding.signature.getWidth();
                final int height = binding.signature.getHeight();
                binding.signature.setSignatureBitmap(width > 0 && height > 0
                        ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap);
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    public SignatureEditActivity() {
        super(true);
    }

    @Override
    protected void onCreateSafely(@Nullable Bundle savedInstanceState) {
        // The view model must exist before super.onCreateSafely, which sets the current record
        // through it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SignatureEditViewModel.class);
        viewModel.getEditSignatureLiveData().observe(this, liveDataEvent -> {
            if (liveDataEvent != null) {
                observeEditSignature(liveDataEvent.peekContent());
            }
        });

        super.onCreateSafely(savedInstanceState);

        mIsCustomerSignature = getIntent().getBooleanExtra("CustomerSignature", false);

        binding = ActivitySignatureEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Index 0 of alert_sign_items is the customer signature, the other the company signature.
        final String[] signItems = getResources().getStringArray(R.array.alert_sign_items);
        final String caption = signItems[mIsCustomerSignature || signItems.length < 2 ? 0 : 1];
        binding.caption.setText(caption);
        ViewUtil.setTitleText(caption, this);

        binding.erase.setOnClickListener(v -> binding.signature.clear());
        binding.delete.setOnClickListener(v -> onDeleteClick());
    }

    @Override
    protected <T extends Invoice> void showInvoice(T invoice) {
        final Attachment signature = invoice.getSignature(mIsCustomerSignature);
        binding.delete.setVisibility(signature != null ? View.VISIBLE : View.GONE);
        if (signature != null && !TextUtils.isEmpty(signature.mURL)) {
            Picasso.get().load(signature.mURL).into(signatureTarget);
        }
    }

    private Const.AttachmentType getAttachmentType() {
        return mIsCustomerSignature ? Const.AttachmentType.CustomerSignature : Const.AttachmentType.CompanySignature;
    }

    @Nullable
    private Attachment getStoredSignature() {
        final Invoice invoice = getCurrentRecord();
        return invoice == null ? null : invoice.getSignature(mIsCustomerSignature);
    }

    private void onDeleteClick() {
        final Attachment signature = getStoredSignature();
        if (signature == null) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_delete_title)
                .setMessage(R.string.alert_delete_message)
                .setPositiveButton(R.string.yes, (dialog, which) ->
                        viewModel.editSignature(true, signature, getAttachmentType(), null))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    private void observeEditSignature(Resource<Invoice> resource) {
        if (resource instanceof Resource.Loading) {
            lockEditButtons();
            dialogUtil.showProgressDialog(this, R.string.saving_data);
        } else if (resource instanceof Resource.Success) {
            unlockEditButtons();
            dialogUtil.hideProgressDialog();
            getApp().setCurrentInvoiceOutput(resource.getData());
            finishActivity(true);
        } else if (resource instanceof Resource.Error) {
            unlockEditButtons();
            dialogUtil.hideProgressDialog();
            String msg = resource.getThrowable() != null && resource.getThrowable().getMessage() != null
                    ? resource.getThrowable().getMessage()
                    : "";
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.saving_data_failed);
            }
            // The event is read with peekContent, so the error is cleared once the alert is
            // dismissed, or a new observer would get it again.
            dialogUtil.alert(this, msg, () -> {
                viewModel.clearLiveData();
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    protected boolean hasDiscardableChanges() {
        return binding != null && binding.signature.isEdited();
    }

    @Override
    protected void onDestroy() {
        Picasso.get().cancelRequest(signatureTarget);
        super.onDestroy();
    }

//***** AbstractEditInvoiceActivity Overrides

    @Override
    protected synchronized Invoice getCurrentRecord() {
        return viewModel.getCurrentRecordInvoice();
    }

    @Override
    protected synchronized void setCurrentRecord(Invoice currentRecord) {
        viewModel.setCurrentRecordInvoice(currentRecord);
    }

//***** Save Handling

    @Override
    protected void onSaveClick() {
        super.onSaveClick();
        final Attachment signature = getStoredSignature();
        if (!binding.signature.isEdited()) {
            // Nothing was drawn or erased.
            finishActivity(false);
        } else if (binding.signature.isEmpty()) {
            // An erased pad removes the stored signature, if there is one.
            if (signature != null) {
                viewModel.editSignature(true, signature, getAttachmentType(), null);
            } else {
                finishActivity(false);
            }
        } else {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            binding.signature.getBitmap().compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, bytes);
            // A stored signature is replaced, otherwise a new one is added.
            viewModel.editSignature(false, signature, getAttachmentType(), bytes.toByteArray());
        }
    }
}
