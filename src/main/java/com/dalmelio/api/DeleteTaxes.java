/*
 * Tax request configured for delete mode but paired with the UpdateTaxes action name.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class DeleteTaxes extends AbstractTaxAPI {
	public DeleteTaxes() {
		super(AbstractModel.ActionMode.Delete, Const.ActionName.UpdateTaxes);
	}
}
