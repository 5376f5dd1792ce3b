/*
 * Terms endpoint that creates new terms, sending models serialized in Add mode.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class CreateNewTerms extends AbstractTermsAPI
{
    public CreateNewTerms()
    {
        super(AbstractModel.ActionMode.Add, Const.ActionName.CreateNewTerms);
    }
}
