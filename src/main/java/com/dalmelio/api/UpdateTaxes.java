/*
 * Configures the tax API for Update mode with the UpdateTaxes action, adding nothing else.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class UpdateTaxes extends AbstractTaxAPI {

    public UpdateTaxes() {
        super(AbstractModel.ActionMode.Update,
                Const.ActionName.UpdateTaxes);
    }
}
