/*
 * Process-wide location cache. start checks location permissions, seeds mLocation from the newest
 * last-known fix and registers for GPS and network updates, after which onLocationChanged keeps
 * overwriting that same field. The getters all read this one Location to give decimal coordinates,
 * hemisphere letters, altitude, a Geocoder address and EXIF degree/minute/second rational strings.
 * stop unregisters the listener; until a fix has been stored, every coordinate getter returns
 * null.
 */
package com.alrador.uscope.managers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;
import java.util.Locale;

public class GPSManager implements LocationListener {

    public static final String TAG = "GPSManager";

    /**
     * Created lazily by getInstance; all callers share this instance and its last fix.
     */
    public static GPSManager instance = null;

    private LocationManager mLocationManager;
    private Location mLocation = null;

    private GPSManager(){ }


    public static GPSManager getInstance(){  ///Singleton
        if (instance == null) {
            instance = new GPSManager();
        }
        return instance;
    }

    public Location getmLocation(){
        return this.mLocation;
    }

    public void start(Activity fragment) {

        mLocationManager = (LocationManager) fragment.getSystemService(Context.LOCATION_SERVICE);

        // Check for the permission to access location
        if (ActivityCompat.checkSelfPermission(fragment, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(fragment, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Either fine or coarse permission is enough to go on; with neither, only
            // mLocationManager is set and no location is read or requested.
            return;
        }

        Log.d(TAG, "Location updates started!");
        getLastKnownLocation(mLocationManager);
        try{
            // Asks for updates at most every 25000 ms with no minimum distance; each provider has
            // its own try, so a failure for one does not stop the other from registering.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 25000, 0, this);
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 25000, 0, this);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public void stop() {

        // Null only if start was never called; one removeUpdates call covers both providers since
        // they share this listener.
        if(mLocationManager != null){
            try {
                mLocationManager.removeUpdates(this);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Falls back from GPS to network to passive; mLocation stays null when none has a cached fix.
     */
    public void getLastKnownLocation(LocationManager mLocationManager) {
        try {
            mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (mLocation == null){
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (mLocation == null){
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes from both providers land here, so mLocation holds whichever reported last.
        mLocation = location;
        Log.d(TAG, "Location updated: "+mLocation);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    public Double getLat(){
        return mLocation != null ? mLocation.getLatitude() : null;
    }

    public String getLatExif(){
        if (mLocation == null || getLat() == null) {
            return null;
        }

        // Math.abs drops the sign because the hemisphere goes in getLatRef. FORMAT_SECONDS gives
        // degrees:minutes:seconds, e.g. 48.8584 becomes 48:51:30.24; seconds are cut to whole,
        // giving 48/1,51/1,30/1. The comma replace covers locales that format the decimal part
        // with a comma.
        String latitude = Location.convert(Math.abs(getLat()), Location.FORMAT_SECONDS);

        String[] latitudeSplit = latitude.split(":");
        String latitudeSeconds = latitudeSplit[2];
        String[] latitudeSecondsSplit = latitudeSeconds.replace(",", ".").split("\\.");
        // When the seconds have no decimal part, the split returns the whole string as its single
        // element.
        String latitudeWholeSeconds = latitudeSecondsSplit.length == 0 ? latitudeSeconds : latitudeSecondsSplit[0];
        return  latitudeSplit[0] + "/1," + latitudeSplit[1] + "/1," + latitudeWholeSeconds + "/1";
    }

    public String getLngExif(){
        if (mLocation == null || getLng() == null) {
            return null;
        }

        // Same conversion as getLatExif, applied to the absolute longitude; the sign is carried by
        // getLngRef.
        String longitude = Location.convert(Math.abs(mLocation.getLongitude()), Location.FORMAT_SECONDS);
        String[] longitudeSplit = longitude.split(":");
        String longitudeSeconds = longitudeSplit[2];
        String[] longitudeSecondsSplit = longitudeSeconds.replace(",", ".").split("\\.");
        String longitudeWholeSeconds = longitudeSecondsSplit.length == 0 ? longitudeSeconds : longitudeSecondsSplit[0];
        return  longitudeSplit[0] + "/1," + longitudeSplit[1] + "/1," + longitudeWholeSeconds + "/1";
    }

    public Double getLng(){
        return mLocation != null ? mLocation.getLongitude() : null;
    }

    public Address getCompleteAddress(Context context) {
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one address for the current fix; with no fix yet, unboxing the null
            // coordinates throws, and the catch shows the GPS toast and returns null.
            List<Address> addresses = gcd.getFromLocation(getLat(), getLng(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            } else {
                TastyToast.makeText(context, "No address found.", TastyToast.LENGTH_LONG, TastyToast.INFO);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TastyToast.makeText(context, "Cannot get address. Please allow GPS Location access.", TastyToast.LENGTH_LONG, TastyToast.INFO);
        }
        return null;
    }

    public String getLatRef(){
        Double latitude = getLat();
        if (latitude == null) return null;
        // Only positive values count as north, so a latitude of exactly 0 gives S, and likewise a
        // longitude of 0 gives W below.
        return (latitude > 0) ? "N" : "S";
    }

    public String getLngRef(){
        Double longitude = getLng();
        if (longitude == null) return null;
        return (longitude > 0) ? "E" : "W";
    }

    public Double getAltExif(){
        // Altitude in meters from the fix; Location reports 0.0 when the fix carries none.
        return mLocation !=  null ? mLocation.getAltitude() : null;
    }
}
