/*
 * Invoice class request in get mode; all of its behavior comes from the base API class.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class GetInvoiceClasses extends AbstractInvoiceClassAPI {

	public GetInvoiceClasses() {
		super(AbstractModel.ActionMode.Get, Const.ActionName.GetInvoiceClasses);
	}
}
