/*
 * Adds a Request-Time header holding the clock's current time, formatted as each request is sent.
 */
package app.network

import sysinfo.ClockProvider
import time.DateFormatter

internal class RequestTimeInterceptor(clock: ClockProvider) : HeaderInterceptor(
        headerName = "Request-Time",
        valueProvider = {
            DateFormatter.DEFAULT.format(clock.now())
        }
)
