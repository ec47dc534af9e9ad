/*
 * Three outcomes a filter can give an item: keep it, skip it, or cancel.
 */
package app.filter

enum class FilterDecision {
    INCLUDE_ITEM,
    SKIP_ITEM,
    CANCEL,
}
