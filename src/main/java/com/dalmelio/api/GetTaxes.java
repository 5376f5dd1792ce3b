package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

/**
 * Tax request in get mode bound to the GetTaxes action name.
 */
public class GetTaxes extends AbstractTaxAPI {
	public GetTaxes() {
		super(AbstractModel.ActionMode.Get, Const.ActionName.GetTaxes);
	}
}
