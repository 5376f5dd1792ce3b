package com.dalmelio.base.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * The observer is bound to this owner, so it is removed when the owner is destroyed.
 */
fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T?) -> Unit) =
    liveData.observe(this) { body(it) }

/**
 * The observer is bound to the owner, so it is removed when the owner is destroyed.
 */
@JvmName("observeOwner")
fun <T, L : LiveData<T>> observe(owner: LifecycleOwner, liveData: L, onChange: (T) -> Unit) =
    liveData.observe(owner) { onChange(it) }
