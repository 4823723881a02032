/*
 * Stores upload and download sync records in Realm and groups them into per-assignment queues.
 * Each write opens a short-lived default Realm, runs one transaction and closes it; addSyncObject
 * and removeSyncObject keep every SyncAssignment's photosToSync list in step with the SyncObject
 * rows, creating the assignment on first add and deleting it once its list empties. Methods
 * returning RealmResults query the lazily opened shared instance, while the Unmanaged variants and
 * other copyFromRealm readers return detached lists that outlive their own closed instance.
 */
package com.alrador.uscope.realm

import com.alrador.uscope.models.FeatureSyncObject
import com.alrador.uscope.models.SyncAssignment
import com.alrador.uscope.models.SyncObject
import io.realm.OrderedRealmCollection
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults
import kotlin.io.use
import kotlin.jvm.JvmStatic

object RealmDbOps {
    // Default Realm instance, opened on first use and kept open for the managed queries below
    private val realm: Realm by lazy { Realm.getDefaultInstance() }


    // add new sync object
    @JvmStatic
    fun addSyncObject(syncObject: SyncObject) {
        // use closes this instance after the transaction, so nothing managed from it should escape
        // the method.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                // Upserts the row first so the assignment list below links to the stored object.
                realm.insertOrUpdate(syncObject)
                val assign: SyncAssignment? =
                    realm.where(SyncAssignment::class.java).equalTo("id", syncObject.assignId)
                        .findFirst()

                // An existing assignment gets the object only if its list has no entry with the
                // same id, e.g. two calls with id "a" leave one link.
                if (assign != null) {
                    val photosToSync: RealmList<SyncObject> = assign.photosToSync
                    val photosToSyncCount: Long =
                        photosToSync.where().equalTo("id", syncObject.id).findAll().size.toLong()

                    if (photosToSyncCount.toInt() == 0) {
                        photosToSync.add(syncObject)
                    }
                } else {
                    // First object for this assignment: a new SyncAssignment keyed by assignId,
                    // owned by the object's profileId, with a one-item list.
                    val photosToSync = RealmList<SyncObject>()
                    photosToSync.add(syncObject)

                    realm.insertOrUpdate(
                        SyncAssignment(
                            syncObject.assignId,
                            syncObject.profileId,
                            photosToSync
                        )
                    )
                }
            }
        }

    }

    // remove sync object
    @JvmStatic
    fun removeSyncObject(syncObjectId: String?) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                val syncObject: SyncObject? =
                    realm.where(SyncObject::class.java).equalTo("id", syncObjectId).findFirst()

                if (syncObject != null) {
                    val assign: SyncAssignment? = realm.where(SyncAssignment::class.java)
                        .equalTo("id", syncObject.assignId).findFirst()

                    if (assign != null) {
                        val photosToSync: RealmList<SyncObject> = assign.photosToSync
                        // Unlinks the object before its row is deleted below, so the list keeps no
                        // entry for a removed row.
                        photosToSync.remove(syncObject)
                        assign.photosToSync = photosToSync

                        val remaining: Long = photosToSync.size.toLong()
                        // Once the last object is gone the assignment is deleted, e.g. a list of
                        // one drops to zero and the SyncAssignment goes too.
                        if (remaining.toInt() == 0) {
                            assign.deleteFromRealm()
                        } else {
                            realm.insertOrUpdate(assign)
                        }
                    }
                }

                // Looks the row up again by id and deletes it after the assignment bookkeeping;
                // when no row matches, the whole call does nothing.
                val syncObject_: SyncObject? = realm.where(SyncObject::class.java).equalTo("id", syncObjectId).findFirst()
                if (syncObject_ != null) {
                    syncObject_.deleteFromRealm()
                }
            }
        }
    }

    // get sync queue
    @JvmStatic
    fun fetchSyncObjects(id: String): List<SyncObject> {
        // copyFromRealm detaches the upload rows so the list survives use closing the instance;
        // edits to the copies are not persisted.
        Realm.getDefaultInstance().use { realm ->
            val syncObjects: RealmResults<SyncObject> =
                realm.where(SyncObject::class.java).equalTo("profileId", id)
                    .equalTo("type", "upload").findAll()

            return realm.copyFromRealm(syncObjects)
        }
    }

    /**
     * Managed download rows from the shared instance, tied to that instance's thread.
     */
    @JvmStatic
    fun fetchDownloadSyncObjects(id: String): RealmResults<SyncObject> {
        return realm.where(SyncObject::class.java).equalTo("profileId", id).equalTo("type", "download").findAll()
    }

    /**
     * Same filter as fetchDownloadSyncObjects, but as detached copies that can cross threads.
     */
    @JvmStatic
    fun fetchDownloadSyncObjectsUnmanaged(id: String): List<SyncObject> {
        Realm.getDefaultInstance().use { realm ->
            val syncObjects: RealmResults<SyncObject> = realm.where(SyncObject::class.java).equalTo("profileId", id).equalTo("type", "download").findAll()
            return realm.copyFromRealm(syncObjects)
        }
    }

    /**
     * Download rows narrowed to one assignment as well as one profile.
     */
    @JvmStatic
    fun fetchDownloadSyncObjectsAssignId(id: String, assignId: String): RealmResults<SyncObject> {
        return realm.where(SyncObject::class.java).equalTo("profileId", id).equalTo("type", "download").equalTo("assignId", assignId).findAll()
    }

    @JvmStatic
    fun fetchDownloadSyncObjectsAssignIdUnmanaged(id: String, assignId: String): List<SyncObject> {
        Realm.getDefaultInstance().use { realm ->
            val syncObjects: RealmResults<SyncObject> = realm.where(SyncObject::class.java).equalTo("profileId", id).equalTo("type", "download").equalTo("assignId", assignId).findAll()
            return realm.copyFromRealm(syncObjects)
        }
    }

    /**
     * Managed counterpart of fetchSyncObjects, with the same profile and upload filter.
     */
    @JvmStatic
    fun fetchUploadSyncObjects(id: String): RealmResults<SyncObject> {
        return realm.where(SyncObject::class.java).equalTo("profileId", id).equalTo("type", "upload").findAll()
    }

    @JvmStatic
    fun fetchUploadSyncObjectsUnmanaged(id: String): List<SyncObject> {
        Realm.getDefaultInstance().use { realm ->
            val syncObjects: RealmResults<SyncObject> = realm.where(SyncObject::class.java).equalTo("profileId", id).equalTo("type", "upload").findAll()
            return realm.copyFromRealm(syncObjects)
        }
    }

    /**
     * Matches by profile and by assignment id equal to view; fetchAssignmentsToSync runs the same
     * query typed as OrderedRealmCollection.
     */
    @JvmStatic
    fun fetchAllSyncAssignments(profileId: String, view: String): RealmResults<SyncAssignment> {
        return realm.where(SyncAssignment::class.java).equalTo("profileId", profileId).equalTo("id", view).findAll()
    }

    // get assignments to sync
    @JvmStatic
    fun fetchAssignmentsToSync(id: String, view: String): OrderedRealmCollection<SyncAssignment> {
        return realm.where(SyncAssignment::class.java).equalTo("profileId", id).equalTo("id", view).findAll()
    }

    // get sync assignments
    @JvmStatic
    fun fetchSyncAssignments(id: String): RealmResults<SyncAssignment> {
        return realm.where(SyncAssignment::class.java).equalTo("profileId", id).findAll()
    }

    // get all sync objects of a profile
    @JvmStatic
    fun fetchAllSyncObjects(id: String): RealmResults<SyncObject> {
        // No type filter, so uploads and downloads alike are returned.
        return realm.where(SyncObject::class.java).equalTo("profileId", id).findAll()
    }

    @JvmStatic
    fun fetchAllSyncObjectWithAssignId(id: String, assignId: String): RealmResults<SyncObject> {
        return realm.where(SyncObject::class.java).equalTo("profileId", id).equalTo("assignId",assignId).findAll()
    }

    /**
     * Counts rows across all profiles and types; lacking JvmStatic, Java reaches it through
     * INSTANCE.
     */
    fun getAmountOfSyncObjects(): Int {
        Realm.getDefaultInstance().use { realm ->
            return realm.where(SyncObject::class.java).findAll().size
        }
    }

    // get all sync objects
    @JvmStatic
    val allSyncObjects: RealmResults<SyncObject>
        get() = realm.where(SyncObject::class.java).findAll()

    // add new feature sync object
    @JvmStatic
    fun addFeatureSyncObject(syncObject: FeatureSyncObject) {
        // Feature rows are only upserted; unlike addSyncObject, no assignment list is touched.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { realm.insertOrUpdate(syncObject) }
        }
    }

    @JvmStatic
    fun fetchFeatureSyncObjects(id: String): List<FeatureSyncObject> {
        // Copies the profile's feature rows out before use closes the instance.
        Realm.getDefaultInstance().use { realm ->
            return realm.copyFromRealm(
                realm.where(FeatureSyncObject::class.java).equalTo("profileId", id).findAll()
            )
        }
    }


}
