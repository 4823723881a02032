/*
 * Holds a file status string and a generation date as a boxed Double, so an unset date stays null
 * instead of zero.
 */
package com.alrador.uscope.firebase;

public class FileFB {
    public String fileStatus;
    public Double generationDate;

    public String getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    public Double getGenerationDate() {
        return generationDate;
    }

    public void setGenerationDate(Double generationDate) {
        this.generationDate = generationDate;
    }
}
