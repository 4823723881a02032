package com.alrador.miniapp.models.dto

import com.alrador.miniapp.models.Assignment
import com.google.gson.annotations.SerializedName

/**
 * Body of the create-assignment call: the assignment, created for the user with this e-mail.
 */
data class CreateAssignmentRequest(

    @field:SerializedName("assignment")
    val assignment: Assignment,

    @field:SerializedName("email")
    val email: String
)
