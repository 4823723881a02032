// Stand-in for koin-android-viewmodel 2.2.2's org.koin.android.viewmodel.ext.android.viewModel (support-library build); delegates to koin-androidx-viewmodel.
package org.koin.android.viewmodel.ext.android

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ext.android.viewModel as androidxViewModel

/** Lazily gets this activity's ViewModel of type T from Koin. */
inline fun <reified T : ViewModel> ComponentActivity.viewModel(
    qualifier: Qualifier? = null
): Lazy<T> = androidxViewModel(qualifier)
