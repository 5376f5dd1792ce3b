/*
 * Configures the shared terms API for Get mode with the GetTerms action, adding no behavior of its
 * own.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class GetTerms extends AbstractTermsAPI {

    public GetTerms() {
        super(AbstractModel.ActionMode.Get,
                Const.ActionName.GetTerms);
    }
}
