/*
 * Fills G1PDeviceChoiceView's list and color fields by looking them up in a given view, and clears
 * the list field again on unbind. The one-argument constructor searches the target view itself.
 */
package com.dalmelio.ui.payment.g1p;

import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;

public class G1PDeviceChoiceView_ViewBinding implements Unbinder {
    private G1PDeviceChoiceView target;

    public G1PDeviceChoiceView_ViewBinding(G1PDeviceChoiceView target) {
        this(target, target);
    }

    public G1PDeviceChoiceView_ViewBinding(G1PDeviceChoiceView target, View view) {
        this.target = target;

        target.deviceListView = Utils.findRequiredViewAsType(view, R.id.device_list, "field 'deviceListView'", ListView.class);
        // The color is read from the system resource at bind time. unbind leaves it in place,
        // since it is a primitive that holds no view.
        target.backgroundColor = ContextCompat.getColor(view.getContext(), android.R.color.background_light);
    }

    @Override
    public void unbind() {
        G1PDeviceChoiceView target = this.target;
        // The first unbind nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceListView = null;
    }
}
