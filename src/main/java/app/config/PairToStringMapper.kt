/*
 * Formats a pair as key=value, e.g. ("model", "X") becomes model=X.
 */
package app.config

internal object PairToStringMapper : (Pair<String, String?>) -> CharSequence {

  override fun invoke(pair: Pair<String, String?>): CharSequence {
    return "${pair.first}=${pair.second}"
  }
}
