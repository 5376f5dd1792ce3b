package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.Company;
import com.dalmelio.util.Const;

import org.json.JSONObject;

/**
 * Object result: the company is sent and returned under the single "company" key.
 */
public class CreateCompany extends AbstractAPI<Company>
{
    public CreateCompany()
    {
        // Leave custom param name null to use the default parameter name.
        super(AbstractModel.ActionMode.Add, Const.ServiceName.Users, Const.ActionName.CreateCompany, null, "company", false);
    }

    @Override
    protected Company createModel(JSONObject json)
    {
        return new Company(json);
    }
}
