/*
 * Round-trips the period and the upload settings through a PersistableBundle with the companion
 * SERIALIZER. It uses the same key strings that the collection configs use for their period and
 * upload entries.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.putBundleSerializable

/**
 * Pairs an upload period with the upload settings it runs; both are required on read.
 */
class ScheduledUpload(
    val periodMillis: Long,
    val upload: UploadConfig,
) : BundleSerializable<ScheduledUpload> {
    @JvmField
    val serializer = SERIALIZER

    override val bundler get() = serializer


    companion object {
        @JvmField
        val SERIALIZER: BundleSerializer<ScheduledUpload> = object : BundleSerializer<ScheduledUpload> {
            override fun write(bundle: PersistableBundle, obj: ScheduledUpload) {
                bundle.putLong("PiCLT6M0iN", obj.periodMillis)
                bundle.putBundleSerializable("0ke7S0VsTd", obj.upload)
            }

            // A missing period reads as 0 through getLong's default. Because the upload is
            // non-null here, a null lookup makes the !! throw NullPointerException.
            override fun read(bundle: PersistableBundle): ScheduledUpload {
                return ScheduledUpload(
                    periodMillis = bundle.getLong("PiCLT6M0iN"),
                    upload = bundle.getBundleSerializable("0ke7S0VsTd", UploadConfig.SERIALIZER)!!
                )
            }
        }
    }
}
