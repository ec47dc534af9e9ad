package app.config

import android.util.Base64
import app.model.RemoteConfig as ConfigApi
import app.collector.config2.DataToCollect
import app.collector.config2.RemoteConfig
import app.logging.Logger
import java.io.IOException

/**
 * Provides an up-to-date [RemoteConfig].
 * Fetches remote config from the server and store its parsed (and mapped) result.
 * Subsequently returns stored remote config as long as there was no successful fetched remote config update.
 */
class RemoteConfigProvider(
  val networkService: ConfigService,
  val configStore: ConfigStore,
  val configRequestParamsProvider: ConfigRequestParamsProvider,
  val initialBaseUrl: String
) {

  /**
   * Fetches remote config from the server, parses the result into a model and stores it.
   *
   * @return [RemoteConfig] if fetching and storing changes to fetched config was successful.
   */
  suspend fun getAndStoreNewConfig(): RemoteConfig? {
    // Network failures return null; I/O errors are expected and logged only as info.
    val configApi = try {
      getConfigFromNetwork()
    } catch (e: Exception) {
      when (e) {
        is IOException -> Logger.info("Fetching online remote config failed", e)
        else -> Logger.error("Fetching online remote config failed", e)
      }
      return null
    }

    // The config is mapped before anything is stored, so an unparseable or rejected response
    // never replaces the stored one.
    val config = try {
      configStore.mapper.toRemoteConfig(configApi) ?: return null
    } catch (e: Exception) {
      Logger.error("New config can't be parsed", e)
      return null
    }

    var returnValue: RemoteConfig? = null
    // NO_WRAP keeps the encoding free of line breaks, so equal configs give equal strings.
    val encoded = Base64.encodeToString(ConfigApi.ADAPTER.encode(configApi), Base64.NO_WRAP)
    // Null is returned when the fetched config equals the stored one, so callers only see actual
    // changes.
    if (encoded != configStore.persistentStore.getString("izOX94TsZR")) {
      // The memory cache is updated before the persisted copy, so readers never reload stale data.
      configStore.cachedConfig = config
      configStore.persistentStore.putString("izOX94TsZR", encoded)
      Logger.info("Received new config with version ${configApi.configuration_version}")
      returnValue = config
    }

    return returnValue
  }

  suspend fun getConfigFromNetwork(): ConfigApi {
    // Before any config is cached, an empty set is passed, so device fields gated by it may be
    // null and get filtered out.
    val dataToCollect = configStore.getCachedConfig()?.dataToCollect
      ?: DataToCollect(emptySet())

    val sdkVersion = configRequestParamsProvider.sdkVersion
    val installedPluginsDescription = configRequestParamsProvider.installedPluginsDescription
    val device = configRequestParamsProvider.androidDeviceProvider.collect(dataToCollect)

    val deviceDescription = sequenceOf(
      "system_version" to device.systemVersion,
      "model" to device.model,
      "manufacturer" to device.manufacturer,
      "product" to device.product,
      "sdk_version" to device.sdkVersion?.toString()
    ).filter(NonNullPairFilter).joinToString(separator = ";", transform = PairToStringMapper)

    val installationId = configRequestParamsProvider.installationIdProvider.getInstallationId()
    // A cached config can redirect later requests to its own base URL.
    val baseUrl = configStore.getCachedConfig()?.baseUrl
      ?: initialBaseUrl
    // The path is appended directly, so a missing slash would merge host and path.
    require(baseUrl.endsWith('/')) { "Base url must end with / but was: $baseUrl" }
    val path = "dsg/v2/client-configuration?platform=android"
    return networkService.fetchConfig(
      url = baseUrl + path,
      installationId = installationId,
      deviceDescription = deviceDescription,
      installedPlugins = installedPluginsDescription,
      sdkVersion = sdkVersion
    )
  }

  suspend fun getRemoteConfig(): RemoteConfig? {
    return try {
      // A cached config wins; the network is contacted only when nothing is cached.
      configStore.getCachedConfig() ?: getAndStoreNewConfig()
    } catch (e: Exception) {
      Logger.error("Fatal exception while getting config", e)
      null
    }
  }
}
