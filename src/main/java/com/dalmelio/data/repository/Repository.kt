/*
 * Joins the list and single-entity repository contracts for one model type.
 */
package com.dalmelio.data.repository

import com.dalmelio.api.model.AbstractModel

interface Repository<T : AbstractModel> : ListRepository<T>, EntityRepository<T>
