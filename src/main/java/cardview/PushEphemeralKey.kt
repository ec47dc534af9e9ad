/*
 * Wraps an ephemeral key string as a Parcelable push-provisioning key provider; the key is written
 * as one string and read back by CREATOR through the private Parcel constructor.
 */
package cardview

import android.os.Parcel
import android.os.Parcelable
import com.stripe.android.pushProvisioning.PushProvisioningEphemeralKeyProvider

class PushEphemeralKey(private val ephemeralKey: String) : PushProvisioningEphemeralKeyProvider {

    /**
     * A null string read from the parcel becomes an empty key.
     */
    private constructor(parcel: Parcel) : this(parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ephemeralKey)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PushEphemeralKey> {
        override fun createFromParcel(parcel: Parcel): PushEphemeralKey {
            return PushEphemeralKey(parcel)
        }

        override fun newArray(size: Int): Array<PushEphemeralKey?> {
            return arrayOfNulls(size)
        }
    }

}
