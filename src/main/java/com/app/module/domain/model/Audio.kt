/*
 * A lesson row that can pass between screens as a Parcelable. writeToParcel and createFromParcel
 * must keep the same field order, and only type may be null.
 */
package com.app.module.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Audio(
    override val id: String,
    override val groupId: Int,
    val orderId: Int,
    override val title: String,
    val description: String,
    val type: String?,
    override val uri: String,
    override val image: String,
    override val tab: TABLE
) : Wrap, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(groupId)
        parcel.writeInt(orderId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(type)
        parcel.writeString(uri)
        parcel.writeString(image)
        // tab travels as its constant name and comes back through TABLE.valueOf, which throws for
        // a name with no matching constant.
        parcel.writeString(tab.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Audio> {
        /**
         * Every string but type is read with !!, so a parcel holding null in any of those places
         * throws.
         */
        override fun createFromParcel(parcel: Parcel): Audio = Audio(
            parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readString()!!,
            parcel.readString()!!, parcel.readString(), parcel.readString()!!, parcel.readString()!!,
            TABLE.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<Audio?> = arrayOfNulls(size)
    }
}
