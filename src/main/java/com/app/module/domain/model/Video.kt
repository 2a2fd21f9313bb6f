/*
 * Holds one video entry and lets Android pass it between components as a Parcelable; writeToParcel
 * and CREATOR.createFromParcel must keep the same field order.
 */
package com.app.module.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Video(
    override val id: String, override val groupId: Int, override val title: String,
    override val uri: String, override val image: String, override val tab: TABLE = TABLE.VIDEO
) : Wrap, Parcelable {
    /**
     * The write order here must match the read order in createFromParcel, or every later value
     * lands in the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(groupId)
        parcel.writeString(title)
        parcel.writeString(uri)
        parcel.writeString(image)
        // The enum is stored by its name and rebuilt with TABLE.valueOf, which throws if no
        // constant has that name.
        parcel.writeString(tab.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                TABLE.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }

}
