/*
 * A row of the More section, parcelled field by field; favorite and table are its only nullable
 * values.
 */
package com.app.module.domain.model

import android.os.Parcel
import android.os.Parcelable

data class MoreItem(
    val id: Int = 0,
    val title: String = "",
    val description: String = "",
    var favorite: String? = null,
    override val table: TABLE? = null,
    val uri: String = "",
    val image: String = "",
    val video: String = "",
    val htm: String = "",
    override val isSection: Boolean = false
) : Item, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(favorite)
        // A null table is written as a null string, which createFromParcel turns back into null
        // instead of passing it to valueOf.
        parcel.writeString(table?.name)
        parcel.writeString(uri)
        parcel.writeString(image)
        parcel.writeString(video)
        parcel.writeString(htm)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MoreItem> {
        /**
         * Reading follows the write order exactly, with !! on every string but favorite and table;
         * isSection is never written, so it comes back false.
         */
        override fun createFromParcel(parcel: Parcel): MoreItem = MoreItem(
            parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString(),
            parcel.readString()?.let { TABLE.valueOf(it) }, parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
        )

        override fun newArray(size: Int): Array<MoreItem?> = arrayOfNulls(size)
    }
}
