/*
 * Implements the database manager over the Firebase Realtime Database, starting each path from the
 * shared root reference held by AppController. Both type lookups read a list of strings once under
 * appSettings and pass it to their callback through one shared listener builder. createAssignment
 * builds the assignment object through Dummy and returns it straight away. If the profile has a
 * default company, it then reads that company in a later callback and copies its contact fields
 * onto the assignment's database node.
 */
package com.alrador.uscope.managers

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.alrador.uscope.AppController
import com.alrador.uscope.firebase.AssignmentsFB
import com.alrador.uscope.firebase.CompanyFB
import com.alrador.uscope.firebase.ProfileFB
import com.alrador.uscope.utils.Dummy

class AppFirebaseDatabaseManagerImpl : AppFirebaseDatabaseManager {

    /**
     * Builds a one-shot listener that passes each child readable as a String to completion, in
     * snapshot order. Children that convert to null are dropped, so the list can be shorter than
     * the node's child count.
     */
    private fun stringListValueListener(completion: (List<String>) -> Unit): ValueEventListener {
        return object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                completion(dataSnapshot.children.mapNotNull { snapshot -> snapshot.getValue(String::class.java) })
            }

            /**
             * On cancellation completion is not called, so the caller receives no callback at all.
             */
            override fun onCancelled(error: DatabaseError) {}
        }
    }

    /**
     * Reads appSettings/buildingTypes once; completion runs later, in the listener callback, not
     * before this method returns.
     */
    override fun fetchBuildTypes(completion: (List<String>) -> Unit) {
        val rootRef = AppController.appControllerInstance.reference

        rootRef
            .child(FBDBranch.APP_SETTINGS)
            .child(FBDBranch.BUILDING_TYPES)
            .addListenerForSingleValueEvent(stringListValueListener(completion))
    }

    /**
     * Same flow as fetchBuildTypes, reading appSettings/damageTypes instead.
     */
    override fun fetchDamageTypes(completion: (List<String>) -> Unit) {
        val rootRef = AppController.appControllerInstance.reference

        rootRef
            .child(FBDBranch.APP_SETTINGS)
            .child(FBDBranch.DAMAGE_TYPES)
            .addListenerForSingleValueEvent(stringListValueListener(completion))
    }

    override fun createAssignment(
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
    ): AssignmentsFB? {
        // With no root reference, nothing is built and the caller gets null.
        val rootRef = AppController.appControllerInstance.reference ?: return null

        // Only the text before the first comma of address is passed on, so "12 Oak St,
        // Springfield" becomes "12 Oak St". An address with no comma passes whole.
        val assignmentObj = Dummy.createAssignments(
            profile,
            property,
            address.split(",")[0],
            addressUnit,
            city,
            state,
            zipCode,
            damageDate,
            damageType,
            buildingType
        )

        // Without a default company, the assignment is returned without any company lookup or
        // writes.
        val defaultCompanyId = profile.defaultCompanyHeader ?: return assignmentObj

        rootRef.child(FBDBranch.COMPANIES)
            .child(defaultCompanyId)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A missing company node, or one that cannot be read as CompanyFB, ends the
                    // callback with no fields written.
                    val companyFB = dataSnapshot.getValue(CompanyFB::class.java) ?: return

                    // The company data goes to the node named by assignmentId as ten separate
                    // setValue calls, not one combined update.
                    rootRef.child(FBDBranch.ASSIGNMENTS)
                        .child(assignmentObj.assignmentId)
                        .apply {
                            child("insuranceCompanyImage").setValue(companyFB.companyLogo)
                            child("insuranceCompanyName").setValue(companyFB.insuranceCompanyName)
                            child("insuranceCompanyPhone").setValue(companyFB.insuranceCompanyPhone)
                            child("contactPerson").setValue(companyFB.contactPerson)
                            child("insuranceCompanyAddress1").setValue(companyFB.insuranceCompanyAddress1)
                            child("insuranceCompanyAddress2").setValue(companyFB.insuranceCompanyAddress2)
                            child("insuranceCompanyCity").setValue(companyFB.insuranceCompanyCity)
                            child("insuranceCompanyState").setValue(companyFB.insuranceCompanyState)
                            child("insuranceCompanyZipCode").setValue(companyFB.insuranceCompanyZipCode)
                            child("insuranceCompanyEmail").setValue(companyFB.insuranceCompanyEmail)
                        }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })

        // Returned before the company callback runs, and that callback writes only to the
        // database, so this object never carries the company fields.
        return assignmentObj
    }
}

/**
 * Use Firebase DB Assignment keys to reference data from Database
 */
private object FBDAssignmentKeys {
    /**
     * Field names used on assignment nodes in the database.
     */
    const val ADDRESS = "claimInsuredAddress"
    const val ADDRESS_1 = "claimInsuredAddress1"
    const val ADDRESS_2 = "claimInsuredAddress2"
    const val CITY = "claimInsuredCity"
    const val STATE = "claimInsuredState"
    const val ZIP_CODE = "claimInsuredZipCode"
    const val NAME = "claimInsuredName"
    const val DAMAGE_TYPE = "damageType"
    const val BUILDING_TYPE = "buildingType"
    const val DAMAGE_DATE = "damageDate"
    const val FULL_ADDRESS = "fullAddress"
}

/**
 * Use Firebase DB Branch keys to reference data from Database
 */
private object FBDBranch {
    /**
     * Path segments chained with child() to form database paths, for example
     * appSettings/buildingTypes or companies/<id>.
     */
    const val ASSIGNMENTS = "assignments"
    const val COMPANIES = "companies"
    const val APP_SETTINGS = "appSettings"
    const val BUILDING_TYPES = "buildingTypes"
    const val DAMAGE_TYPES = "damageTypes"
}
