/*
 * Gson fills the reply's assignmentId and nested assignment fields; either stays null when absent.
 */
package com.alrador.miniapp.models

import com.google.gson.annotations.SerializedName

data class CreateAssignmentResponse(

    @field:SerializedName("assignmentId")
    val assignmentId: String?,

    @field:SerializedName("assignment")
    val assignment: Assignment?
)
