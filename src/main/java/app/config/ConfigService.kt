package app.config

import app.model.RemoteConfig
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * Downloads the remote configuration; the request values travel as headers.
 */
interface ConfigService {
  @GET
  suspend fun fetchConfig(
    @Url url: String,
    @Header("Installation-Id") installationId: String,
    @Header("Device-Description") deviceDescription: String,
    @Header("Installed-Plugins") installedPlugins: String,
    @Header("Sdk-Version") sdkVersion: String
  ): RemoteConfig
}
