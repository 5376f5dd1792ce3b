package com.dalmelio.data.executor

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The main thread, where results are handed back to the screens.
 */
@Singleton
class UiThread @Inject constructor()
