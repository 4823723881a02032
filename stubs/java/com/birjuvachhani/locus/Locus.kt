// Stand-in for Locus (com.birjuvachhani.locus, JitPack only): hands back the device's last known location.
package com.birjuvachhani.locus

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

/** A location, or the reason there is none. */
data class LocusResult(val location: Location? = null, val error: Throwable? = null)

object Locus {
    /**
     * Calls back on the main looper with the newest last-known location over all providers, or
     * with an error when no provider has one (or location permission is missing).
     */
    fun getCurrentLocation(context: Context, onResult: (LocusResult) -> Unit) {
        val result = try {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val newest = manager.allProviders
                .mapNotNull { provider -> manager.getLastKnownLocation(provider) }
                .maxByOrNull { it.time }
            if (newest != null) LocusResult(newest) else LocusResult(error = IllegalStateException("No location available"))
        } catch (e: SecurityException) {
            LocusResult(error = e)
        }
        Handler(Looper.getMainLooper()).post { onResult(result) }
    }
}
