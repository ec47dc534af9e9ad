package collection.scheduling

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.SystemClock
import app.collector.config2.PeriodicCollectionConfig
import co.solretra.sdk.internal.scheduling.CollectorAlarmReceiver
import sysinfo.ReceiverPendingIntentFactory

/**
 * Sets a repeating alarm every `periodMillis` (the minimum interval) milliseconds that fires
 * [CollectorAlarmReceiver] with the config; `enabled` lets the alarm wake the device.
 */
class CollectorAlarmScheduler(private val context: Context) :
    SectionScheduler<PeriodicCollectionConfig>({ it.scheduling?.collectorAlarm }) {
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // Request code 0 and the same receiver make every call match one PendingIntent, because extras
    // take no part in matching. Arming with FLAG_UPDATE_CURRENT replaces its extras, and cancel
    // with a null config still finds it.
    private fun pendingIntent(config: PeriodicCollectionConfig?) = ReceiverPendingIntentFactory(context)
        .createPendingIntent(CollectorAlarmReceiver::class, 0, config, PendingIntent.FLAG_UPDATE_CURRENT)

    override suspend fun arm(section: PeriodicCollectionConfig) {
        val type = if (section.enabled) AlarmManager.ELAPSED_REALTIME_WAKEUP else AlarmManager.ELAPSED_REALTIME
        // The first fire comes one period from now, not at once. For example, a periodMillis of
        // 900000 fires about every 15 minutes, inexactly, from then on.
        alarmManager.setInexactRepeating(type, SystemClock.elapsedRealtime() + section.periodMillis, section.periodMillis, pendingIntent(section))
    }

    override suspend fun cancel() = alarmManager.cancel(pendingIntent(null))
}
