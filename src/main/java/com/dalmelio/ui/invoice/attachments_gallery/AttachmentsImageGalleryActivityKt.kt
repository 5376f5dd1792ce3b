/*
 * Holds the shared key string ATTACHMENT_GUID at file level.
 */
@file:JvmName("AttachmentsImageGalleryActivityKt")

package com.dalmelio.ui.invoice.attachments_gallery

const val ATTACHMENT_GUID = "attachment_guid"
