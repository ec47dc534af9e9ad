/*
 * Captures wall-clock time and the default time zone together as one ReportTime snapshot.
 */
package sysinfo

import report.ReportTime
import java.util.Date
import java.util.TimeZone

class ClockProvider {
  /** Retrieves current time and timezone. */
  fun now(): ReportTime {
    return ReportTime(
        time = Date(System.currentTimeMillis()),
        timeZone = TimeZone.getDefault(),
    )
  }
}
