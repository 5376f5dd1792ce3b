/*
 * Extension helpers for fragments cover committing a transaction built by a lambda, fetching a
 * fragment-scoped ViewModel and running a setup block on it, and shortcuts to the app object, its
 * context and the current user.
 */
package com.dalmelio.base.extension

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dalmelio.App
import com.dalmelio.api.model.UserInfo
import com.dalmelio.base.presentation.ui.BaseFragment

/**
 * Returns the result of commit(), so the lambda must return the transaction it was given or one
 * chained from it.
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction): Int =
    beginTransaction().func().commit()

inline fun <reified T : ViewModel> Fragment.viewModel(
    factory: ViewModelProvider.Factory,
    body: T.() -> Unit
): T {
    val vm = ViewModelProvider(this, factory)[T::class.java]
    vm.body()
    return vm
}

/**
 * Navigates back to the previous Fragment in the Back Stack.
 */
fun BaseFragment.close() {
    parentFragmentManager.popBackStack()
}

val BaseFragment.app: App
    get() = App.get()

/**
 * Throws if the fragment has no activity, because of the non-null assertion.
 */
val BaseFragment.appContext: Context
    get() = activity?.applicationContext!!

val BaseFragment.user: UserInfo?
    get() = App.get().currentUser
