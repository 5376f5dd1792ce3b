/*
 * Attachment endpoint that uploads new attachments for one invoice, sending models serialized in
 * Add mode.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class CreateNewAttachments extends AbstractAttachmentAPI
{
    public CreateNewAttachments(String invoiceGUID)
    {
        super(AbstractModel.ActionMode.Add, Const.ActionName.CreateNewAttachments, invoiceGUID);
    }
}
