package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.CustomerNote;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public class AddCustomerNote extends AbstractAPI<CustomerNote>
{
    public AddCustomerNote()
    {
        // Note the use of false parameter to use object result.
        super(AbstractModel.ActionMode.Add, Const.ServiceName.Customers, Const.ActionName.AddCustomerNote, null, "customer_note", false);
    }

    @Override
    protected CustomerNote createModel(JSONObject json)
    {
        return new CustomerNote(null, json);
    }

    /**
     * paramName is ignored and the model's fields form the post root. onPrepareToPost therefore
     * edits jData itself, and a blank name cannot stop the post.
     */
    @Override
    protected CustomerNote run(String paramName, JSONObject jData)
    {
        // This API wants the parameters at the root.
        JSONObject jPost = jData;
        onPrepareToPost(jPost);
        return convertObjectResult(post(jPost));
    }
}
