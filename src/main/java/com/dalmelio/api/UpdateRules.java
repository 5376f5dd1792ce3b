/*
 * Updates company user rules through the Users service under the "userrules" key; createModel
 * wraps the reply object in a UserRules, with no expand step.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.api.model.UserRules;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public class UpdateRules extends AbstractAPI<UserRules> {

    public UpdateRules() {
        super(AbstractModel.ActionMode.Update,
                Const.ServiceName.Users,
                Const.ActionName.UpdateCompanyUsersRules,
                null, "userrules", false);
    }

    @Override
    protected UserRules createModel(JSONObject jobj) {
        return new UserRules(jobj);
    }

}
