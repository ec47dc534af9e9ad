/*
 * Defines eight event kinds with proto2 wire numbers 1 to 8, and its ADAPTER converts between the
 * constants and those numbers.
 */
package app.model

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class EventType(
  override val value: Int
) : WireEnum {
  IN_STORE_PAYMENT(1),
  IN_STORE_USE_OF_LOYALTY_CARD(2),
  IN_STORE_OTHER(3),
  PARCEL_DELIVERY(4),
  OTHER(5),
  PUSH_DELIVERY(6),
  PUSH_TAP(7),
  PUSH_DISCARD(8),
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<EventType> = object : EnumAdapter<EventType>(
      EventType::class, 
      Syntax.PROTO_2, 
      null
    ) {
      // Any number outside 1 to 8, such as 0, gives null, so the adapter's decode throws
      // EnumConstantNotFoundException for it.
      override fun fromValue(value: Int): EventType? = when (value) {
        1 -> IN_STORE_PAYMENT
        2 -> IN_STORE_USE_OF_LOYALTY_CARD
        3 -> IN_STORE_OTHER
        4 -> PARCEL_DELIVERY
        5 -> OTHER
        6 -> PUSH_DELIVERY
        7 -> PUSH_TAP
        8 -> PUSH_DISCARD
        else -> null
      }
    }
  }
}
