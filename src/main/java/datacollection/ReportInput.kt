package datacollection

/** An internal report, before it is mapped to the stored report model. */
interface ReportInput
