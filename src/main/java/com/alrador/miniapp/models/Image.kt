/*
 * Holds a selectable picture's Uri and category id, and lets it be written to and rebuilt from an
 * Android Parcel.
 */
package com.alrador.miniapp.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class Image(

    var isSelected: Boolean = false,

    var uri: Uri? = null,

    var categoryId: String? = null
) : Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is written as 1 or 0, and the field order here must match the read order in
        // createFromParcel.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeParcelable(uri, flags)
        dest.writeString(categoryId)
    }

    companion object {
        @JvmField
        val CREATOR :Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            override fun createFromParcel(source: Parcel): Image {
                // Fields are read in write order: any nonzero int means selected, then the Uri
                // using this class's loader, then the category id.
                return Image(
                    source.readInt() != 0,
                    source.readParcelable(Image::class.java.classLoader),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<Image?> {
                return arrayOfNulls(size)
            }
        }
    }
}
