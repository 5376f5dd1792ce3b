/*
 * Converts attachments to and from AttachmentApiModel. The date travels as a GMT-formatted string,
 * and the attachment type travels as a Const code, translated in each direction.
 */
package com.dalmelio.base.data.mapper

import com.dalmelio.api.model.api_model.media.AttachmentApiModel
import com.dalmelio.base.mapper.Mapper
import com.dalmelio.data.model.Attachment
import com.dalmelio.util.Const
import com.dalmelio.util.DateUtils

import java.text.ParseException
import java.util.Date

import javax.inject.Inject

class AttachmentMapper @Inject constructor(

): Mapper<Attachment, AttachmentApiModel>() {
    override
    fun map(from: Attachment): AttachmentApiModel =
        AttachmentApiModel(
                guid = from.guid,
                date = from.mDate?.let { DateUtils.formatGMT(it) },
                filename = from.mFilename,
                type = Const.getAttachmentTypeCode(from.mType),
                url = from.mURL
        )

    override
    fun reverse(to: AttachmentApiModel): Attachment =
        Attachment().apply {
            guid = to.guid

            // A missing date, a null parse result or a ParseException all fall back to the current
            // time, so mDate is never left null here. Exceptions of any other type still
            // propagate.
            mDate = try {
                to.date?.let { DateUtils.parseGMT(it) } ?: Date()
            } catch(e : ParseException) {
                Date()
            }
            mFilename = to.filename
            mType = Const.getAttachmentType(to.type)
            mURL =  to.url
        }

}
