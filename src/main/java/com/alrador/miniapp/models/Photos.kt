/*
 * Holds an integer id with an optional title, subtitle and URL string.
 */
package com.alrador.miniapp.models

data class Photos(

     var id: Int,

     var title: String? = null,

     var subTitle: String? = null,

     var url: String? = null
 )
