package app.solretra.injection

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteOpenHelper
import app.collector.config.CircularRegionMapper
import app.collector.config.CollectorConfigMapper
import app.collector.config.DataCollectionConfigMapper
import app.collector.config.PositionConfigMapper
import app.collector.config.RealtimeConfigMapper
import app.collector.config.RemoteConfigMapper
import app.collector.config.UploadConfigMapper
import app.config.ConfigApplier
import app.config.ConfigRequestParamsProvider
import app.config.ConfigService
import app.config.ConfigStore
import app.config.RemoteConfigProvider
import app.coroutine.ApiKeyHolder
import app.coroutine.MainThreadChecker
import app.network.FalseValueProvider
import app.network.Transport
import app.push2.JobSchedulerHolder
import app.push2.PushRepository
import app.push2.RepositoryHolder
import app.state.ForegroundStateObserver
import app.state.SdkStateStore
import app.storage.DataItemsOpenHelper
import app.storage.DatabaseHolder
import app.storage.SerializerAdapter
import app.sync.EventEncoder
import appevents.AppEventsRecorder
import co.solretra.sdk.internal.plugins.SolretraPlugin
import co.solretra.sdk.internal.plugins.imei.ImeiProvider
import co.solretra.sdk.internal.plugins.location.FusedPositionClientFactory
import co.solretra.sdk.internal.plugins.location.GeofencingClientFactory
import collection.scheduling.collectionSchedulers
import concurrency.AppCoroutines
import datacollection.CollectAndUploadTask
import dataupload.DataUploadTask
import dataupload.DeviceScanFactory
import dataupload.UploadDependencies
import dataupload.UploadPipeline
import device.ids.AdvertisingIdProvider
import device.ids.DeviceIdProvider
import device.ids.DeviceIdentifiers
import device.ids.GmsAdvertisingIdClient
import device.ids.HmsAdvertisingIdClient
import device.ids.RandomUuidGenerator
import device.ids.RefreshCachedValueTask
import diagnostics.BackgroundLocationPermissionChecker
import diagnostics.DeviceInfoProvider
import diagnostics.DiagnosticsContext
import diagnostics.PermissionContext
import diagnostics.PermissionProvider
import kotlinx.coroutines.launch
import pushnotifications.CollectorSession
import sdk.launch.SdkSettings
import sdk.launch.StaticClientConfigurationStore
import sysinfo.AppInfoReader
import sysinfo.Base64Decoder
import sysinfo.ClockProvider
import sysinfo.JobInfoBuilderFactory
import sysinfo.JobSchedulerWrapper
import sysinfo.PermissionChecker
import sysinfo.RequestedPermissionReader
import userchoices.UserChoicesHandler

/**
 * Process-wide registry; the functions build their object on first use and keep it.
 */
object ServiceLocator {
    /**
     * Always holds the application context, so keeping it for the process lifetime never retains
     * an activity. Reading it before setContext throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    /** Set by the launcher before anything reads the base URL or the key. */
    lateinit var sdkSettings: SdkSettings

    /**
     * These stay empty or null when no plug-in supplies them. The schedulers' isEnabled checks
     * read the factories at call time.
     */
    var installedPlugins: List<SolretraPlugin> = emptyList()
    var imeiProvider: ImeiProvider? = null
    var gmsFusedPositionClientFactory: FusedPositionClientFactory? = null
    var hmsFusedPositionClientFactory: FusedPositionClientFactory? = null
    var gmsGeofencingClientFactory: GeofencingClientFactory? = null
    var hmsGeofencingClientFactory: GeofencingClientFactory? = null

    /**
     * Each name given to single must be unique. A second factory under a used name gets the first
     * object back, and the cast then fails.
     */
    private val instances = HashMap<String, Any>()

    /**
     * The lock is held while create runs. Monitors are reentrant and getOrPut puts only after
     * create returns, so a factory may call other single functions on the same thread.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> single(name: String, create: () -> T): T =
        synchronized(instances) { instances.getOrPut(name, create) as T }

    fun setContext(context: Context) {
        // The application context is stored so that passing an Activity never retains it.
        this.context = context.applicationContext
    }

    /**
     * The cast relies on context being the application context set by setContext.
     */
    fun application(): Application = context as Application

    /** The host app's manifest meta-data "co.solretra.sdk.BASE_URL" overrides the base URL. */
    fun devOverrides(): DevOverrides = DevOverrides(
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("co.solretra.sdk.BASE_URL")
    )

    fun staticClientConfigurationStore(): StaticClientConfigurationStore = single("static") {
        StaticClientConfigurationStore(ApiKeyHolder(context, "Lw2sF8dNgE"), Base64Decoder())
    }

    fun sdkStateStore(): SdkStateStore = single("state") { SdkStateStore(context) }

    fun foregroundStateObserver(): ForegroundStateObserver =
        single("foreground") { ForegroundStateObserver(application()) }

    /**
     * Calling configApplier() here builds the schedulers and the config provider the first time.
     */
    fun userChoicesHandler(): UserChoicesHandler = single("choices") { UserChoicesHandler(sdkStateStore(), configApplier()) }

    fun deviceIdentifiers(): DeviceIdentifiers =
        single("ids") { DeviceIdentifiers(ApiKeyHolder(context, "Tz6yR1vJqM"), RandomUuidGenerator) }

    /**
     * The nested mappers share one PositionConfigMapper and one UploadConfigMapper.
     */
    fun configStore(): ConfigStore = single("config") {
        val positionConfigMapper = PositionConfigMapper()
        val uploadConfigMapper = UploadConfigMapper()
        ConfigStore(
            ApiKeyHolder(context, "Hc4nW9eKsA"),
            RemoteConfigMapper(
                CollectorConfigMapper(DataCollectionConfigMapper(positionConfigMapper), positionConfigMapper, uploadConfigMapper),
                uploadConfigMapper,
                CircularRegionMapper,
                RealtimeConfigMapper()
            )
        )
    }

    /**
     * Reads sdkSettings, so the launcher must set it before the first call.
     */
    internal fun networking(): Transport = single("transport") {
        Transport(context, ClockProvider(), sdkSettings, FalseValueProvider())
    }

    /**
     * This is not kept in single, so every call builds a new provider. The transport, config store
     * and identifiers it uses are still the shared ones.
     */
    private fun remoteConfigProvider(): RemoteConfigProvider = RemoteConfigProvider(
        networking().retrofitService.create(ConfigService::class.java),
        configStore(),
        ConfigRequestParamsProvider(deviceIdentifiers(), DeviceInfoProvider(), installedPlugins),
        sdkSettings.baseUrl
    )

    /**
     * Gets a coroutine scope of its own, created once, when the applier is first built.
     */
    fun configApplier(): ConfigApplier = single("applier") {
        ConfigApplier(
            collectionSchedulers(application(), sdkStateStore()),
            remoteConfigProvider(),
            JobSchedulerHolder(
                JobInfoBuilderFactory(application(), PermissionChecker(application())),
                JobSchedulerWrapper(application())
            ),
            sdkStateStore(),
            AppCoroutines.createScope(),
            MainThreadChecker()
        )
    }

    /**
     * The upload task is passed as a factory, so each upload builds a new DataUploadTask. The user
     * id lambda is read when the task uses it, not here.
     */
    fun collectAndUploadTask(): CollectAndUploadTask = single("collect") {
        CollectAndUploadTask(application(), eventStore(), sdkStateStore(), { userChoicesHandler().userId },
            foregroundStateObserver()) { dataUploadTask() }
    }

    /** Built for each upload, so the scan reports the permissions and device state of that moment. */
    private fun dataUploadTask() = DataUploadTask(
        UploadPipeline(eventStore(), ClockProvider()),
        eventStore(),
        DeviceScanFactory(
            deviceIdProvider(),
            DiagnosticsContext(
                sdkStateStore(),
                DeviceInfoProvider(),
                PermissionContext(
                    AppInfoReader(application()),
                    PermissionProvider(RequestedPermissionReader(application()), PermissionChecker(application())),
                    BackgroundLocationPermissionChecker(AppInfoReader(application()), PermissionChecker(application()))
                )
            )
        ),
        networking().retrofitService.create(UploadDependencies::class.java)
    )

    /**
     * Uses the shared AppCoroutines.scope, while configApplier and deviceIdProvider create scopes
     * of their own.
     */
    fun appEventsRecorder(): AppEventsRecorder = single("events") {
        AppEventsRecorder(collectAndUploadTask(), remoteConfigProvider(), sdkStateStore(), AppCoroutines.scope)
    }

    fun databaseHelper(): SQLiteOpenHelper = single("database") { DataItemsOpenHelper(context, "Vb5mK8rXcE") }

    fun eventStore(): DatabaseHolder = single("eventStore") { DatabaseHolder(databaseHelper(), SerializerAdapter(EventEncoder())) }

    /** The advertising ids are read in the background once, when the provider is first built. */
    fun deviceIdProvider(): DeviceIdProvider = single("deviceIds") {
        // Both providers share this scope. The two refreshes run concurrently, and the provider is
        // returned before they finish.
        val scope = AppCoroutines.createScope()
        val gms = AdvertisingIdProvider(GmsAdvertisingIdClient(context), scope)
        val hms = AdvertisingIdProvider(HmsAdvertisingIdClient(context), scope)
        listOf(gms, hms).forEach { scope.launch { RefreshCachedValueTask(it).run() } }
        // imeiProvider is read only when this is first built. A value set later is not seen by the
        // cached provider.
        DeviceIdProvider(deviceIdentifiers(), gms, hms, RepositoryHolder(context, PushRepository()), imeiProvider, null)
    }

    /** The session is the same for every activity that handles a notification. */
    fun collectorSession(@Suppress("UNUSED_PARAMETER") activity: Activity): CollectorSession =
        CollectorSession(appEventsRecorder())
}
