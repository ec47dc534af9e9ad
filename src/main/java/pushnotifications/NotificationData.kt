package pushnotifications

import android.os.Parcel
import android.os.Parcelable

/** What the click intent of an SDK notification carries: the id of the push it shows. */
class NotificationData(val id: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    override fun describeContents(): Int = 0

    /**
     * Parcelable needs a static CREATOR; naming the companion CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<NotificationData> {
        /**
         * Reads in the order writeToParcel wrote; a null string throws.
         */
        override fun createFromParcel(source: Parcel): NotificationData = NotificationData(source.readString()!!)

        override fun newArray(size: Int): Array<NotificationData?> = arrayOfNulls(size)
    }
}
