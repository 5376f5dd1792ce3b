/*
 * Fetches the company record from the users service in get mode; createModel turns the reply
 * object into a Company and expands it before returning it.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.Company;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public class GetCompany extends AbstractAPI<Company> {

	public GetCompany() {
		super(AbstractModel.ActionMode.Get, Const.ServiceName.Users, Const.ActionName.GetCompany, null, "company", false);
	}

	@Override
	protected Company createModel(JSONObject obj) {
		Company company = new Company(obj);
		company.expand();
		return company;
	}
}
