/*
 * Opens AssignmentCreationActivity from the given context; @JvmStatic lets Java call it without
 * going through INSTANCE.
 */
package com.alrador.uscope.managers

import android.content.Context
import android.content.Intent
import com.alrador.uscope.ui.assignment.AssignmentCreationActivity

object AppNavigationManager {

    @JvmStatic
    fun gotoAssignmentCreation(context: Context) =
        context.startActivity(Intent(context, AssignmentCreationActivity::class.java))
}
