/*
 * Terms request configured for delete mode but paired with the UpdateTerms action name.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class DeleteTerms extends AbstractTermsAPI {

    public DeleteTerms() {
        super(AbstractModel.ActionMode.Delete, Const.ActionName.UpdateTerms);
    }
}
