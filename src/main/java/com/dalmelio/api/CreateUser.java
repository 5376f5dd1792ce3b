/*
 * User endpoint that creates a user, sending one object in Add mode.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class CreateUser extends AbstractUserAPI
{
    public CreateUser()
    {
        super(AbstractModel.ActionMode.Add, Const.ActionName.CreateUser);
    }
}
