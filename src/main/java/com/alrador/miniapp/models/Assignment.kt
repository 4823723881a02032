package com.alrador.miniapp.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Assignment fields sent to and returned by the create-assignment API. The inspection type
 * travels in claimInsuredAddress2.
 */
class Assignment(

    @field:SerializedName("templateId")
    var templateId: String? = null,

    @field:SerializedName("claimInsuredName")
    var claimInsuredName: String? = null,

    @field:SerializedName("claimInsuredAddress1")
    var claimInsuredAddress1: String? = null,

    @field:SerializedName("claimInsuredAddress2")
    var claimInsuredAddress2: String? = null
) : Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    // The write order must match the reads in createFromParcel.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(templateId)
        dest.writeString(claimInsuredName)
        dest.writeString(claimInsuredAddress1)
        dest.writeString(claimInsuredAddress2)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Assignment> = object : Parcelable.Creator<Assignment> {
            override fun createFromParcel(source: Parcel): Assignment {
                return Assignment(source.readString(), source.readString(), source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<Assignment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
