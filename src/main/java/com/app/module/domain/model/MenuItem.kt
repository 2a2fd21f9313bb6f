/*
 * A menu row that travels between screens as a Parcelable, defaulting to TABLE.HOME and to not
 * being a section.
 */
package com.app.module.domain.model

import android.os.Parcel
import android.os.Parcelable

data class MenuItem(
    val id: Int = 0,
    val title: String = "",
    val description: String = "",
    val image: Int = 0,
    override val table: TABLE = TABLE.HOME,
    override val isSection: Boolean = false
) : Item, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(image)
        // isSection is not written, so a MenuItem read back from a parcel always has its default
        // of false.
        parcel.writeString(table.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MenuItem> {
        /**
         * Reads in the order written; the table name goes back through TABLE.valueOf.
         */
        override fun createFromParcel(parcel: Parcel): MenuItem = MenuItem(
            parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
            TABLE.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<MenuItem?> = arrayOfNulls(size)
    }
}
