package app.push

import android.app.job.JobInfo
import app.push2.JobSchedulerHolder
import co.solretra.sdk.internal.plugins.push.PushMessage
import co.solretra.sdk.internal.push.token.PushTokenRegistrationJobService

/**
 * Installed in SolretraPushBridge when the SDK starts: a new token is registered with the backend by
 * a job, a message goes to the delivery handler.
 */
class PushHandler(
    val jobSchedulerHolder: JobSchedulerHolder,
    val pushDeliveryHandler: PushDeliveryHandler,
) : pushhandling.PushHandler {

    /**
     * The job gets only its id, 7002, and not the token, and it starts only once any network is
     * available.
     */
    override fun onToken(token: String) {
        val jobBuilder = jobSchedulerHolder.jobInfoBuilderFactory
            .createJobBuilder(7002, PushTokenRegistrationJobService::class)
        // The token is uploaded as soon as any network is available.
        jobBuilder.builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        jobSchedulerHolder.jobScheduler.scheduleIfNotPending(jobBuilder.build())
    }

    /**
     * The delivery handler's Boolean is returned to the bridge unchanged.
     */
    override fun onMessage(message: PushMessage): Boolean = pushDeliveryHandler.handle(message)
}
