/*
 * Holds one assignment row as loaded from the database, with plain getters and setters, plus one
 * method that rewrites its state and status and pushes them back. updateDataBaseStatus turns a
 * short state label into the long label and a three-digit status code, sets both fields and writes
 * the pair for assignmentId through DbOps. Callers such as the list fragment run it on each item
 * before handing the list to an adapter, so adapters see the long labels.
 */
package com.alrador.uscope.firebase;

public class SimpleAssignmentsFB {
	private boolean deleted;
    private String creationDate;
    private String assignmentId;
	private String claimInsuredAddress;
	private String claimInsuredName;
	/**
	 * Holds either a short label ("Done", "In Progress", "Not Started") or, after
	 * updateDataBaseStatus, the long label that goes with the status field.
	 */
	private String state;
	private String status;
	private String image;
    private String contactDate;
    private String owner;
    private boolean assignmentBeingWorkedOn;

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public String getClaimInsuredAddress() {
        return claimInsuredAddress;
    }

    public void setClaimInsuredAddress(String claimInsuredAddress) {
        this.claimInsuredAddress = claimInsuredAddress;
    }

    public String getClaimInsuredName() {
        return claimInsuredName;
    }

    public void setClaimInsuredName(String claimInsuredName) {
        this.claimInsuredName = claimInsuredName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the same value as getClaimInsuredAddress; no other fields are joined in.
     */
    public String getFullAddress() {
		return claimInsuredAddress;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

    public String getContactDate() {
        return contactDate;
    }

    public void setContactDate(String contactDate) {
        this.contactDate = contactDate;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isAssignmentBeingWorkedOn() {
        return assignmentBeingWorkedOn;
    }

    public void setAssignmentBeingWorkedOn(boolean assignmentBeingWorkedOn) {
        this.assignmentBeingWorkedOn = assignmentBeingWorkedOn;
    }

    // Maps short state names to full state names with status codes and stores them in the database
    public void updateDataBaseStatus() {
        // Reads through the getter into a local that shadows the field, so the assignments below
        // still reach the fields through this.
        String state = this.getState();
        // A null state or any label other than the three listed leaves both fields alone and
        // writes nothing. A second call on a "Done" assignment finds "Report Completed", matches
        // nothing and makes no database call.
        if (state != null) {
            if (state.equals("Done")) {
                this.state = "Report Completed";
                this.status = "060";
                DbOps.updateAssignmentStatus(assignmentId,"Report Completed","060");
            } else if (state.equals("In Progress")) {
                this.state = "Inspection In Progress";
                this.status = "040";
                DbOps.updateAssignmentStatus(assignmentId,"Inspection In Progress","040");
            } else if (state.equals("Not Started")) {
                // "Not Started" keeps its label but still gets status "020" and is written to the
                // database again on each call.
                this.state = "Not Started";
                this.status = "020";
                DbOps.updateAssignmentStatus(assignmentId,"Not Started","020");
            }
        }
    }

}
