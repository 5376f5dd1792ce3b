/*
 * Configures the attachment API for Update mode with the UpdateAttachments action and the given
 * guid.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class UpdateAttachments extends AbstractAttachmentAPI {

    public UpdateAttachments(String guid) {
        super(AbstractModel.ActionMode.Update, Const.ActionName.UpdateAttachments, guid);
    }
}
