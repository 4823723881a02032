package com.alrador.uscope.models;

/**
 * Return type of DataBaseFB.profile(); the profile data itself lives in ProfileFB.
 */
public class Profile {

    public Profile() {

    }
}
