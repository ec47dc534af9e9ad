/*
 * Predicate that keeps only pairs with a non-null value.
 */
package app.config

internal object NonNullPairFilter : (Pair<String, String?>) -> Boolean {

  override fun invoke(pair: Pair<String, String?>): Boolean {
    return pair.second != null
  }
}
