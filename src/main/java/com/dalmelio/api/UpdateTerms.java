/*
 * Configures the terms API for Update mode with the UpdateTerms action, adding nothing else.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class UpdateTerms extends AbstractTermsAPI {

    public UpdateTerms() {
        super(AbstractModel.ActionMode.Update,
                Const.ActionName.UpdateTerms);
    }
}
