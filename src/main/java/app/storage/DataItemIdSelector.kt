/*
 * Selector that turns a stored item's numeric id into its string form.
 */
package app.storage

object DataItemIdSelector : (DataItemEntity) -> String {
    override fun invoke(value: DataItemEntity) = value.id.toString()
}
