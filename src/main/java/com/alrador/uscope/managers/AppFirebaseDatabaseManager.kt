package com.alrador.uscope.managers

import com.alrador.uscope.firebase.AssignmentsFB
import com.alrador.uscope.firebase.ProfileFB

/**
 * Specifies API and protocols can be used to manage the Database of Firebase
 */
interface AppFirebaseDatabaseManager {
    /**
     * Results arrive through the completion callback rather than as a return value.
     */
    fun fetchBuildTypes(completion: (List<String>) -> Unit)
    fun fetchDamageTypes(completion: (List<String>) -> Unit)
    /**
     * Returns the assignment that was built, or null if none could be created.
     */
    fun createAssignment(
        profile: ProfileFB,
        property: String,
        address: String,
        addressUnit: String,
        city: String,
        zipCode: String,
        state: String,
        damageDate: String,
        damageType: String,
        buildingType: String,
        streetName: String
    ): AssignmentsFB?
}
