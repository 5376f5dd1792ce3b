/*
 * Data-free singleton state marking a refresh that finished without error.
 */
package com.dalmelio.data.repository

object RefreshSuccess : RefreshStatus()
