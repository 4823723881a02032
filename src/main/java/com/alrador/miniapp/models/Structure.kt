/*
 * Holds a map of categories plus title and order strings, and moves it through a Parcel. The
 * parcel holds a presence flag, then a count and key/category pairs, then title and order.
 * createFromParcel must read in exactly that sequence.
 */
package com.alrador.miniapp.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Structure(

    @field:SerializedName("categories")
    var categories: HashMap<String, Category>? = null,

    @field:SerializedName("title")
    var title: String? = null,

    @field:SerializedName("order")
    var order: String? = null
) : Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0 marker records a null map so the reader can tell it from an empty one, which writes
        // 1 then 0.
        if (this.categories == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(categories!!.size)
            for ((key, value) in this!!.categories!!) {
                dest.writeString(key)
                // Each category writes itself inline, so Category.CREATOR must consume exactly
                // what this writes before the next key.
                value.writeToParcel(dest, flags)
            }
        }
        dest.writeString(title)
        dest.writeString(order)
    }

    companion object {
        @JvmField
        val CREATOR :Parcelable.Creator<Structure> = object : Parcelable.Creator<Structure> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): Structure {
                var categories: HashMap<String?, Category>? = null
                if (source.readInt() == 0)
                    categories = null
                else {
                    val size = source.readInt()
                    categories = HashMap(size)
                    for (i in 0 until size) {
                        // For example, a map of two entries reads 1 and 2, then two rounds of key
                        // and category.
                        categories[source.readString()] =
                            Category.CREATOR.createFromParcel(source)
                    }
                }

                // The cast drops the nullable key type, and title then order are read last to
                // match the write order.
                return Structure(categories as HashMap<String, Category>?, source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<Structure?> {
                return arrayOfNulls(size)
            }
        }
    }
}
