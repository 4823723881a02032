/*
 * Realm row that groups the SyncObject records still to be synced for one assignment id and
 * profile, with a getter and setter for each field.
 */
package com.alrador.uscope.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SyncAssignment extends RealmObject {
    @PrimaryKey
    private String id;
    private String profileId;
    private RealmList<SyncObject> photosToSync;

    public SyncAssignment(){
        // Realm Constructor
    }

    public SyncAssignment(String id, String profileId, RealmList<SyncObject> photosToSync) {
        this.id = id;
        this.profileId = profileId;
        this.photosToSync = photosToSync;
    }

    public String getId() {
        return id;
    }

    /**
     * Realm does not allow changing the primary key of a managed object, so this setter is only
     * usable on an unmanaged instance.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public RealmList<SyncObject> getPhotosToSync() {
        return photosToSync;
    }

    public void setPhotosToSync(RealmList<SyncObject> photosToSync) {
        this.photosToSync = photosToSync;
    }
}
