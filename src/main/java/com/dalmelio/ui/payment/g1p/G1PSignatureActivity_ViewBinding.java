/*
 * Binds G1PSignatureActivity's required signature view and erase button on top of the base
 * edit-screen bindings, with erase clicks debounced and routed to onEraseClicked. unbind clears
 * this class's own field and click listener, then lets the superclass clear the rest.
 */
package com.dalmelio.ui.payment.g1p;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.attachment.G1PSignatureView;
import com.dalmelio.ui.base.AbstractEditActivity_ViewBinding;

public class G1PSignatureActivity_ViewBinding extends AbstractEditActivity_ViewBinding {
    private G1PSignatureActivity target;

    private View view7f0a0179;

    public G1PSignatureActivity_ViewBinding(G1PSignatureActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public G1PSignatureActivity_ViewBinding(final G1PSignatureActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Throws if the signature view is missing or of another type, so the layout must provide a
        // G1PSignatureView under this id.
        target.signatureView = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signatureView'", G1PSignatureView.class);
        view = Utils.findRequiredView(source, R.id.erase, "method 'onEraseClicked'");
        view7f0a0179 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEraseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        G1PSignatureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signatureView = null;

        // The erase listener holds a reference to the activity, so it is removed before the
        // binding lets go of it.
        view7f0a0179.setOnClickListener(null);
        view7f0a0179 = null;

        super.unbind();
    }
}
