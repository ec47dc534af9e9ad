package report

import java.util.Date
import java.util.TimeZone

/** The moment a report is made and the device's time zone at that moment. */
data class ReportTime(val time: Date, val timeZone: TimeZone)
