/*
 * Shared base for attachment endpoints on the Attachments service that exchanges arrays under
 * "attachments" and ties every request and model to one invoice GUID given at construction.
 */
package com.dalmelio.api;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.model.Attachment;
import com.dalmelio.util.Const;

import org.json.JSONObject;

public abstract class AbstractAttachmentAPI extends AbstractAPI<Attachment>
{
    private final String mInvoiceGuid;

    protected AbstractAttachmentAPI(AbstractModel.ActionMode actionMode, Const.ActionName actionName, String invoiceGuid)
    {
        super(actionMode, Const.ServiceName.Attachments, actionName, "attachments");
        mInvoiceGuid = invoiceGuid;
    }

    @Override
    protected Attachment createModel(JSONObject json)
    {
        // Every parsed attachment is bound to the invoice GUID passed to the constructor.
        return new Attachment(json, mInvoiceGuid);
    }

    @Override
    protected void onPrepareToPost(JSONObject jPost)
    {
        // AbstractAPI.run calls this just before post(), so every request also carries the invoice
        // GUID at its root.
        putJSON(jPost, "invoiceguid", mInvoiceGuid);
    }
}
