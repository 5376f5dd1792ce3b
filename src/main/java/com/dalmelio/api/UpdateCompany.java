/*
 * Updates company data through the Users service under the "company" key; createModel wraps the
 * reply object in a Company, with no expand step.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.Company;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public class UpdateCompany extends AbstractAPI<Company> {

    public UpdateCompany() {
        super(AbstractModel.ActionMode.Update,
                Const.ServiceName.Users,
                Const.ActionName.UpdateCompany,
                null, "company", false);
    }

    @Override
    protected Company createModel(JSONObject jobj) {
        return new Company(jobj);
    }
}
