/*
 * Accepts every element of any type, so nothing is filtered out.
 */
package report.cache

internal class AcceptAllFilter : ReportFilter<Any> {
    override fun accept(element: Any) = true
}
