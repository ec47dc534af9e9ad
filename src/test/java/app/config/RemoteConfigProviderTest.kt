package app.config

import android.os.Build
import android.util.Base64
import app.collector.config.remoteConfigMapper
import app.collector.config.sampleModel
import app.coroutine.ApiKeyHolder
import app.logging.LogLevel
import app.logging.LogSink
import app.logging.Logger
import app.model.RemoteConfig
import app.network.FalseValueProvider
import app.network.Transport
import backend.Backend
import co.solretra.sdk.internal.plugins.SolretraPlugin
import device.ids.DeviceIdentifiers
import device.ids.RandomUuidGenerator
import diagnostics.DeviceInfoProvider
import kotlinx.coroutines.runBlocking
import okio.ByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.launch.ApiKey
import sdk.launch.SdkSettings
import sysinfo.ClockProvider

@RunWith(RobolectricTestRunner::class)
class RemoteConfigProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = Backend()
    private val logged = mutableListOf<String>()
    private val plugin = object : SolretraPlugin {
        override val artifactId = "plugin-gms"
        override val version = "1.0"
    }

    @Before
    fun setUp() {
        Logger.sinks = listOf(object : LogSink {
            override val level = LogLevel.VERBOSE
            override fun log(level: LogLevel, message: String, tag: String?) { logged += message }
        })
    }

    @After
    fun tearDown() {
        backend.close()
        Logger.sinks = emptyList()
    }

    /**
     * Reads what ConfigStore persisted in the preference file given to its ApiKeyHolder.
     */
    private fun storedConfig() = context.getSharedPreferences("Hc4nW9eKsA", 0).getString("izOX94TsZR", null)

    /** Built as ServiceLocator builds it, over the same preference files. */
    private fun provider(baseUrl: String = backend.baseUrl): RemoteConfigProvider {
        val settings = SdkSettings(baseUrl, ApiKey("secret", null, ByteString.EMPTY), false)
        return RemoteConfigProvider(
            Transport(context, ClockProvider(), settings, FalseValueProvider()).retrofitService.create(ConfigService::class.java),
            ConfigStore(ApiKeyHolder(context, "Hc4nW9eKsA"), remoteConfigMapper()),
            ConfigRequestParamsProvider(DeviceIdentifiers(ApiKeyHolder(context, "Tz6yR1vJqM"), RandomUuidGenerator), DeviceInfoProvider(), listOf(plugin)),
            settings.baseUrl
        )
    }

    @Test
    fun fetchesMapsStoresAndReadsBack() {
        backend.remoteConfig = sampleModel(baseUrl = backend.baseUrl)
        val config = runBlocking { provider().getRemoteConfig() }!!
        assertEquals(900_000L, config.scheduling!!.collectorJob!!.periodMillis)
        assertEquals(7_200_000L, config.scheduledUpload!!.periodMillis)
        val request = backend.requests.single()
        // The id comes from the same preference file, so it matches the one sent.
        assertEquals(DeviceIdentifiers(ApiKeyHolder(context, "Tz6yR1vJqM"), RandomUuidGenerator).getInstallationId(), request.getFirst("Installation-Id"))
        // The plugin's artifactId is sent without its plugin- prefix.
        assertEquals("gms", request.getFirst("Installed-Plugins"))
        // The API key goes out as Basic authorization.
        assertEquals("Basic secret", request.getFirst("Authorization"))
        assertNotNull(request.getFirst("Request-Time"))
        // Nothing of the device may be described before a configuration allows it.
        assertEquals("", request.getFirst("Device-Description"))
        // What is stored is the Base64 of the encoded model, not the mapped config.
        assertEquals(backend.remoteConfig, RemoteConfig.ADAPTER.decode(Base64.decode(storedConfig(), Base64.DEFAULT)))

        // A second provider finds the stored config and sends no request.
        val again = runBlocking { provider().getRemoteConfig() }!!
        assertEquals(1, backend.requests.size)
        // Apart from scheduling and upload, the read-back config equals the fetched one.
        assertEquals(config.copy(scheduling = null, scheduledUpload = null), again.copy(scheduling = null, scheduledUpload = null))
        assertEquals(900_000L, again.scheduling!!.collectorJob!!.periodMillis)

        // A refresh describes what the stored configuration allows.
        backend.remoteConfig = sampleModel(baseUrl = backend.baseUrl, version = "v2")
        // getAndStoreNewConfig fetches even when a config is already stored.
        assertEquals("v2", runBlocking { provider().getAndStoreNewConfig() }!!.name)
        // Lists system version and model, the points the stored data_to_collect allows, plus the
        // SDK version.
        assertEquals(
            "system_version=${Build.VERSION.RELEASE};model=${Build.MODEL};sdk_version=${Build.VERSION.SDK_INT}",
            backend.requests.last().getFirst("Device-Description")
        )
    }

    @Test
    fun rejectedConfigReplacesNothing() {
        backend.remoteConfig = sampleModel(baseUrl = backend.baseUrl)
        val provider = provider()
        val config = runBlocking { provider.getRemoteConfig() }
        val stored = storedConfig()
        // A missing android_enabled makes the fetched config invalid.
        backend.remoteConfig = sampleModel(baseUrl = backend.baseUrl, androidEnabled = null)
        assertNull(runBlocking { provider.getAndStoreNewConfig() })
        assertEquals(2, backend.requests.size)
        // The rejected fetch leaves the stored bytes untouched.
        assertEquals(stored, storedConfig())
        // The same instance comes back: the provider keeps the config it already read.
        assertSame(config, runBlocking { provider.getRemoteConfig() })
    }

    @Test
    fun failingOrUnreachableBackendGivesNullAndALogLine() {
        backend.remoteConfig = sampleModel(baseUrl = backend.baseUrl)
        // A 500 status counts as a failure, logged like an unreachable host.
        backend.failureStatus = 500
        assertNull(runBlocking { provider().getRemoteConfig() })
        assertTrue(logged.any { it.startsWith("Fetching online remote config failed") })

        logged.clear()
        val url = backend.baseUrl
        // Closing the backend makes its URL unreachable.
        backend.close()
        assertNull(runBlocking { provider(url).getRemoteConfig() })
        assertTrue(logged.any { it.startsWith("Fetching online remote config failed") })
        // Neither failure stores anything.
        assertNull(storedConfig())
    }
}
