/*
 * Connects the five line-item views to the matching fields of an AbstractLineItemActivity, after
 * the base class binds its own. Each lookup fails if the view with that id is missing or of the
 * wrong type, and the message names the field. unbind clears those fields and then the base
 * bindings, and a second call throws because the target has already been released.
 */
package com.dalmelio.ui.invoice;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditActivity_ViewBinding;

public class AbstractLineItemActivity_ViewBinding extends AbstractEditActivity_ViewBinding {
    private AbstractLineItemActivity target;

    public AbstractLineItemActivity_ViewBinding(AbstractLineItemActivity target) {
        // With no root given, the views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AbstractLineItemActivity_ViewBinding(AbstractLineItemActivity target, View source) {
        super(target, source);

        this.target = target;

        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
        target.itemNameView = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemNameView'", TextView.class);
        target.unitsView = Utils.findRequiredViewAsType(source, R.id.units, "field 'unitsView'", TextView.class);
        target.isTaxableView = Utils.findRequiredViewAsType(source, R.id.taxable, "field 'isTaxableView'", CheckBox.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
    }

    @Override
    public void unbind() {
        AbstractLineItemActivity target = this.target;
        // The target is nulled after the first call, so this check is what makes a repeat unbind
        // fail instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.descriptionView = null;
        target.itemNameView = null;
        target.unitsView = null;
        target.isTaxableView = null;
        target.priceView = null;

        // The base bindings are released only after this class's fields are cleared.
        super.unbind();
    }
}
