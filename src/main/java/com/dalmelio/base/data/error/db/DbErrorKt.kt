/*
 * Negative codes for failed database operations: delete -100, add -101, update -102.
 */
package com.dalmelio.base.data.error.db

const val ERROR_DB_ADD_RECORD = -101

const val ERROR_DB_DELETE_RECORD = -100

const val ERROR_DB_UPDATE_RECORD = -102
