/*
 * Per-profile flag read by InstructionsFB.shouldShow; false means show.
 */
package com.alrador.uscope.firebase

class InstructionsProfileFB (
    var doNotShow : Boolean = false
)
