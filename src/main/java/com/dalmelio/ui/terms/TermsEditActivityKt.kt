/*
 * Declares one private file-level flag, USE_DATE_PICKER_DIALOG, set true.
 */
@file:JvmName("TermsEditActivityKt")

package com.dalmelio.ui.terms

private val USE_DATE_PICKER_DIALOG = true
