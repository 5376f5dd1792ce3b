package com.dalmelio.ui.login

/** The fragment tag for LoginFragment.  */
const val FRAGMENT_LOGIN_TAG = "fragment_login"
