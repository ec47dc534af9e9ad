package time

import report.ReportTime
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Formats a report time as ISO 8601 with milliseconds and the time's own zone offset,
 * e.g. 2024-05-01T12:30:00.000+02:00.
 */
class DateFormatter(private val pattern: String) {

  /**
   * Locale.US keeps ASCII digits whatever the device locale is.
   */
  fun format(time: ReportTime): String {
    // SimpleDateFormat is not thread-safe, so each call makes its own.
    return SimpleDateFormat(pattern, Locale.US)
        .apply { timeZone = time.timeZone }
        .format(time.time)
  }

  companion object {
    /**
     * XXX prints the offset as +02:00, and Z for UTC.
     */
    val DEFAULT = DateFormatter("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
  }
}
