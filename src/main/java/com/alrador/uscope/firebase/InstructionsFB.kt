/*
 * Holds instruction settings plus per-profile visibility flags; doNotShow swaps in a copied
 * profiles map with one flag replaced, and shouldShow reads it, treating unknown profiles as
 * shown.
 */
package com.alrador.uscope.firebase

class InstructionsFB (
    var minPics : Int = 0,
    var text : String = "",
    var profiles: Map<String,InstructionsProfileFB> = emptyMap<String, InstructionsProfileFB>(),
    var images: Map<String, ImageFB> = emptyMap<String, ImageFB>()
) {

    fun doNotShow(profileId: String, value: Boolean) {
        val newProfiles = profiles.toMutableMap()
        newProfiles[profileId] = InstructionsProfileFB(value)
        profiles = newProfiles.toMap()

    }

    fun shouldShow(profileId: String): Boolean {
        var doNotShow = profiles[profileId]?.doNotShow
        if (doNotShow == null) doNotShow = false
        return !doNotShow
    }

}
