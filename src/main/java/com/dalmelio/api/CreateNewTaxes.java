/*
 * Tax endpoint that creates new taxes, sending models serialized in Add mode.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class CreateNewTaxes extends AbstractTaxAPI
{
    public CreateNewTaxes()
    {
        super(AbstractModel.ActionMode.Add, Const.ActionName.CreateNewTaxes);
    }
}
