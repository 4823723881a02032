/*
 * Koin module that lets screens obtain AssignmentCreationViewModel instances as view models.
 */
package com.alrador.uscope.managers

import com.alrador.uscope.ui.assignment.AssignmentCreationViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    viewModel { AssignmentCreationViewModel() }
}
