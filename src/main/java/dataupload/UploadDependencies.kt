package dataupload

import device.scan.DeviceScan
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Backend upload endpoint; the scan is sent Wire-encoded and a non-2xx answer throws.
 */
interface UploadDependencies {
    @POST
    suspend fun upload(@Url url: String, @Body scan: DeviceScan)
}
