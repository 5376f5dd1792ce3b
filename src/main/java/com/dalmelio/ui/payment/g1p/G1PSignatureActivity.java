/*
 * Shows a signature that the G1P wrapper has pending, so the customer can review, erase or redraw
 * it, and then closes with a result. On create it sets the layout, binds views, injects the
 * wrapper through the service tree's G1P component, and loads the pending signature, closing at
 * once if there is none. Edits toggle the action view and decide whether leaving counts as
 * discarding changes.
 */
package com.dalmelio.ui.payment.g1p;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmelio.di.Injector;
import com.dalmelio.nativeapp.R;
import com.dalmelio.payment.g1p.G1PComponent;
import com.dalmelio.payment.g1p.G1PWrapper;
import com.dalmelio.ui.attachment.DrawingView;
import com.dalmelio.ui.attachment.G1PSignatureView;
import com.dalmelio.ui.invoice.AbstractEditInvoiceActivity;
import com.dalmelio.util.ViewUtil;
import com.elvevo.core.CoreSignature;

import javax.inject.Inject;

public class G1PSignatureActivity extends AbstractEditInvoiceActivity implements DrawingView.OnEditedListener {
    @Inject
    G1PWrapper g1p;

    @BindView(R.id.signature)
    G1PSignatureView signatureView;

    public G1PSignatureActivity() {
        super(false);
    }

    @Override
    protected void onCreateSafely(Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);
        setContentView(R.layout.activity_g1p_signature);
        ButterKnife.bind(this);
        signatureView.setOnEditedListener(this);
        ViewUtil.setTitleText(R.string.customer_signature, this);

        ((G1PComponent) Injector.get().serviceTree().getNode("G1P").getService("DAGGER_COMPONENT")).inject(this);

        // Injection must come before this line, because g1p is only set by the component's inject
        // call just above.
        CoreSignature capturedSignature = g1p.getPendingSignature();

        if (capturedSignature != null) {
            signatureView.setSignature(capturedSignature);
        } else {
            // With no pending signature there is nothing to show, so the screen closes right away
            // with false.
            finishActivity(false);
        }
    }

    @OnClick(R.id.erase)
    public void onEraseClicked() {
        signatureView.clear();
    }

    @Override
    protected void onSaveClick() {
        // Saving only closes the screen with true; nothing is written here.
        finishActivity(true);
    }

    @Override
    protected boolean hasDiscardableChanges() {
        return signatureView.isEdited();
    }

    @Override
    public void onEditedChanged(boolean isEdited) {
        ViewUtil.showView(R.id.action, isEdited, this);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before binding has set the view.
        if (signatureView != null) {
            // Clearing the shown signature and the wrapper reference releases both as the screen
            // goes away.
            signatureView.setSignature(null);
        }
        g1p = null;
        super.onDestroy();
    }
}
