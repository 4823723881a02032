/*
 * Retrofit GET call asking the server to shorten a fixed file-manager URL; any extra query pairs
 * come from options.
 */
package com.alrador.uscope.network

import com.alrador.uscope.models.ShareAssignment
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface Api {
    @GET("/api/shortenSimpleFileManagerUrl?urlToShorten=https://web.fileshare.example/assignments/file-manager")
    fun getTokenShareAssignment(@QueryMap options: Map<String, String>): Call<ShareAssignment>
}
