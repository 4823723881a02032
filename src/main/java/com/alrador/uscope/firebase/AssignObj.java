package com.alrador.uscope.firebase;

/**
 * Entry of a profile's assignsList: the assignment id and whether it was deleted.
 */
public class AssignObj {
    public String id;
    public boolean deleted;

    public AssignObj() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
