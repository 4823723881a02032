package com.alrador.uscope.components.dialogs

 /**
  * File-level state, shared across screens for the life of the process.
  */
 var position = 0
/**
 * Exposed to Java as a plain static field with no getter.
 */
@JvmField
var removeList = ArrayList<String>()

var listUrl = ArrayList<String>()
