/*
 * Attachment endpoint that deletes attachments of one invoice, sending models serialized in Delete
 * mode.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.util.Const;

public class DeleteAttachments extends AbstractAttachmentAPI
{
    public DeleteAttachments(String invoiceGUID)
    {
        super(AbstractModel.ActionMode.Delete, Const.ActionName.DeleteAttachments, invoiceGUID);
    }
}
