/*
 * Data-free singleton state marking that a refresh has begun.
 */
package com.dalmelio.data.repository

object RefreshStart : RefreshStatus()
