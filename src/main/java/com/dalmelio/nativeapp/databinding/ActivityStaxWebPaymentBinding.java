/*
 * Binds a layout holding a web view, the scroll view that contains it and a progress bar, plus a
 * content field. inflate only creates the tree and hands it to bind. bind casts the root first,
 * then looks up the three children in order. It returns a binding holding them all or throws with
 * the name of the first id it could not resolve.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityStaxWebPaymentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Holds the same object as rootView, because bind fills both from the one root. getRoot() and
     * content therefore refer to the same layout.
     */
    @NonNull
    public final RelativeLayout content;

    @NonNull
    public final WebView webPaymentWebview;

    @NonNull
    public final ScrollView webPaymentWebviewContainer;

    @NonNull
    public final ProgressBar webPaymentWebviewProgress;

    private ActivityStaxWebPaymentBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout content, @NonNull WebView webPaymentWebview,
            @NonNull ScrollView webPaymentWebviewContainer,
            @NonNull ProgressBar webPaymentWebviewProgress) {
        this.rootView = rootView;
        this.content = content;
        this.webPaymentWebview = webPaymentWebview;
        this.webPaymentWebviewContainer = webPaymentWebviewContainer;
        this.webPaymentWebviewProgress = webPaymentWebviewProgress;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStaxWebPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStaxWebPaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_stax_web_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStaxWebPaymentBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a RelativeLayout throws
        // ClassCastException even when all the child ids are present. content is taken from the
        // root rather than searched for by id.
        RelativeLayout content = (RelativeLayout) rootView;

        int id;
        missingId: {
            // From here on, id tracks the current lookup so the failure path can name it.
            id = R.id.web_payment_webview;
            WebView webPaymentWebview = ViewBindings.findChildViewById(rootView, id);
            if (webPaymentWebview == null) {
                break missingId;
            }

            id = R.id.web_payment_webview_container;
            ScrollView webPaymentWebviewContainer = ViewBindings.findChildViewById(rootView, id);
            if (webPaymentWebviewContainer == null) {
                break missingId;
            }

            id = R.id.web_payment_webview_progress;
            ProgressBar webPaymentWebviewProgress = ViewBindings.findChildViewById(rootView, id);
            if (webPaymentWebviewProgress == null) {
                break missingId;
            }

            // The root is cast again and passed twice, once as rootView and once as content.
            return new ActivityStaxWebPaymentBinding((RelativeLayout) rootView, content,
                    webPaymentWebview, webPaymentWebviewContainer, webPaymentWebviewProgress);
        }
        // This line is reached only after a break, with id set to the lookup that returned null.
        // For example, if only the progress bar is absent, its id is the one reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
