/*
 * Carries one position reading, made up of a timestamp, coordinates, altitude, floor, accuracies,
 * provider name, speed and bearing, as an immutable proto2 message with twelve optional fields.
 * The Wire adapter in the companion sizes, encodes (forward or in reverse), decodes and redacts
 * it, using tags 1 to 12 in declaration order. Absence is shown by null throughout: a null field
 * costs no bytes and is not written, and a tag missing from the input leaves its field null.
 * Unrecognised tags are held in unknownFields and written after the known fields, so they survive
 * a round trip; redact clears them and redacts the nested Timestamp.
 */
package device.scan

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.sanitize
import okio.ByteString

class PositionSample(
  @field:JvmField
  val location_time: Timestamp? = null,
  @field:JvmField
  val latitude: Double? = null,
  @field:JvmField
  val longitude: Double? = null,
  @field:JvmField
  val altitude: Double? = null,
  @field:JvmField
  val floor: Int? = null,
  @field:JvmField
  val horizontal_accuracy: Double? = null,
  @field:JvmField
  val vertical_accuracy: Double? = null,
  @field:JvmField
  val location_provider: String? = null,
  @field:JvmField
  val speed_mps: Double? = null,
  @field:JvmField
  val speed_accuracy: Double? = null,
  @field:JvmField
  val bearing: Double? = null,
  @field:JvmField
  val bearing_accuracy: Double? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<PositionSample, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws, so instances are created only by the constructor or by decode.
   */
  override fun newBuilder(): Nothing = throw AssertionError()

  /**
   * Double fields compare by IEEE 754 rules because they are statically Double?, so a NaN in any
   * of them makes two distinct instances unequal; only the identity check above treats an instance
   * as equal to itself.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is PositionSample) return false
    if (unknownFields != other.unknownFields) return false
    if (location_time != other.location_time) return false
    if (latitude != other.latitude) return false
    if (longitude != other.longitude) return false
    if (altitude != other.altitude) return false
    if (floor != other.floor) return false
    if (horizontal_accuracy != other.horizontal_accuracy) return false
    if (vertical_accuracy != other.vertical_accuracy) return false
    if (location_provider != other.location_provider) return false
    if (speed_mps != other.speed_mps) return false
    if (speed_accuracy != other.speed_accuracy) return false
    if (bearing != other.bearing) return false
    if (bearing_accuracy != other.bearing_accuracy) return false
    return true
  }

  /**
   * Each field folds in as result * 37 + its hash, with 0 for null and Int overflow simply
   * wrapping; if the unknown bytes hash to u and every field is null, the result is u * 37^12,
   * taken modulo 2^32.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (location_time?.hashCode() ?: 0)
      result = result * 37 + (latitude?.hashCode() ?: 0)
      result = result * 37 + (longitude?.hashCode() ?: 0)
      result = result * 37 + (altitude?.hashCode() ?: 0)
      result = result * 37 + (floor?.hashCode() ?: 0)
      result = result * 37 + (horizontal_accuracy?.hashCode() ?: 0)
      result = result * 37 + (vertical_accuracy?.hashCode() ?: 0)
      result = result * 37 + (location_provider?.hashCode() ?: 0)
      result = result * 37 + (speed_mps?.hashCode() ?: 0)
      result = result * 37 + (speed_accuracy?.hashCode() ?: 0)
      result = result * 37 + (bearing?.hashCode() ?: 0)
      result = result * 37 + (bearing_accuracy?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (location_time != null) result += """location_time=$location_time"""
    if (latitude != null) result += """latitude=$latitude"""
    if (longitude != null) result += """longitude=$longitude"""
    if (altitude != null) result += """altitude=$altitude"""
    if (floor != null) result += """floor=$floor"""
    if (horizontal_accuracy != null) result += """horizontal_accuracy=$horizontal_accuracy"""
    if (vertical_accuracy != null) result += """vertical_accuracy=$vertical_accuracy"""
    // Only the provider name is passed through sanitize; the numbers and the Timestamp print as
    // they are, and null fields are skipped entirely.
    if (location_provider != null) result += """location_provider=${sanitize(location_provider)}"""
    if (speed_mps != null) result += """speed_mps=$speed_mps"""
    if (speed_accuracy != null) result += """speed_accuracy=$speed_accuracy"""
    if (bearing != null) result += """bearing=$bearing"""
    if (bearing_accuracy != null) result += """bearing_accuracy=$bearing_accuracy"""
    return result.joinToString(prefix = "PositionSample{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<PositionSample> = object : ProtoAdapter<PositionSample>(
      FieldEncoding.LENGTH_DELIMITED, 
      PositionSample::class, 
      "type.googleapis.com/co.solretra.sdk.model.PositionSample", 
      Syntax.PROTO_2, 
      null, 
      "device_scan.proto"
    ) {
      // Every tag from 1 to 12 fits in a one-byte key, so each non-null Double costs 9 bytes; a
      // sample holding only latitude and longitude sizes to 18 bytes plus its unknown bytes.
      override fun encodedSize(value: PositionSample): Int {
        var size = value.unknownFields.size
        size += Timestamp.ADAPTER.encodedSizeWithTag(1, value.location_time)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.latitude)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.longitude)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(4, value.altitude)
        // floor is a plain int32 varint, so floor 3 takes 2 bytes with its key, while floor -1 is
        // sign-extended to a 10-byte varint and takes 11.
        size += ProtoAdapter.INT32.encodedSizeWithTag(5, value.floor)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(6, value.horizontal_accuracy)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(7, value.vertical_accuracy)
        size += ProtoAdapter.STRING.encodedSizeWithTag(8, value.location_provider)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(9, value.speed_mps)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(10, value.speed_accuracy)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(11, value.bearing)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(12, value.bearing_accuracy)
        return size
      }

      // Writes the keys in ascending order, 1 to 12, and then the unknown bytes last; the size
      // reported by encodedSize has to match this output.
      override fun encode(writer: ProtoWriter, value: PositionSample) {
        Timestamp.ADAPTER.encodeWithTag(writer, 1, value.location_time)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.latitude)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.longitude)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 4, value.altitude)
        ProtoAdapter.INT32.encodeWithTag(writer, 5, value.floor)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 6, value.horizontal_accuracy)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 7, value.vertical_accuracy)
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.location_provider)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 9, value.speed_mps)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 10, value.speed_accuracy)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 11, value.bearing)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 12, value.bearing_accuracy)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer builds its buffer back to front, so the unknown bytes go in first and
      // the fields from tag 12 down to tag 1, which leaves tag 1 at the front of the finished
      // bytes, as in the forward encoder.
      override fun encode(writer: ReverseProtoWriter, value: PositionSample) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 12, value.bearing_accuracy)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 11, value.bearing)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 10, value.speed_accuracy)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 9, value.speed_mps)
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.location_provider)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 7, value.vertical_accuracy)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 6, value.horizontal_accuracy)
        ProtoAdapter.INT32.encodeWithTag(writer, 5, value.floor)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 4, value.altitude)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.longitude)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.latitude)
        Timestamp.ADAPTER.encodeWithTag(writer, 1, value.location_time)
      }

      // Each local starts as null so that a field whose tag never appears ends up absent rather
      // than 0 or an empty string.
      override fun decode(reader: ProtoReader): PositionSample {
        var location_time: Timestamp? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var altitude: Double? = null
        var floor: Int? = null
        var horizontal_accuracy: Double? = null
        var vertical_accuracy: Double? = null
        var location_provider: String? = null
        var speed_mps: Double? = null
        var speed_accuracy: Double? = null
        var bearing: Double? = null
        var bearing_accuracy: Double? = null
        // forEachTag runs this block once per field key and returns the bytes of every tag sent to
        // readUnknownField; when a tag repeats, the later value overwrites the earlier one.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // A second tag-1 record replaces the whole Timestamp rather than merging into the
            // first one.
            1 -> location_time = Timestamp.ADAPTER.decode(reader)
            2 -> latitude = ProtoAdapter.DOUBLE.decode(reader)
            3 -> longitude = ProtoAdapter.DOUBLE.decode(reader)
            4 -> altitude = ProtoAdapter.DOUBLE.decode(reader)
            5 -> floor = ProtoAdapter.INT32.decode(reader)
            6 -> horizontal_accuracy = ProtoAdapter.DOUBLE.decode(reader)
            7 -> vertical_accuracy = ProtoAdapter.DOUBLE.decode(reader)
            8 -> location_provider = ProtoAdapter.STRING.decode(reader)
            9 -> speed_mps = ProtoAdapter.DOUBLE.decode(reader)
            10 -> speed_accuracy = ProtoAdapter.DOUBLE.decode(reader)
            11 -> bearing = ProtoAdapter.DOUBLE.decode(reader)
            12 -> bearing_accuracy = ProtoAdapter.DOUBLE.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return PositionSample(
          location_time = location_time,
          latitude = latitude,
          longitude = longitude,
          altitude = altitude,
          floor = floor,
          horizontal_accuracy = horizontal_accuracy,
          vertical_accuracy = vertical_accuracy,
          location_provider = location_provider,
          speed_mps = speed_mps,
          speed_accuracy = speed_accuracy,
          bearing = bearing,
          bearing_accuracy = bearing_accuracy,
          unknownFields = unknownFields
        )
      }

      // Unknown bytes are emptied and the Timestamp goes through its own redact, while all eleven
      // other fields, including the coordinates and provider name, are copied across unchanged.
      override fun redact(value: PositionSample): PositionSample = PositionSample(
        location_time = value.location_time?.let(Timestamp.ADAPTER::redact),
        latitude = value.latitude,
        longitude = value.longitude,
        altitude = value.altitude,
        floor = value.floor,
        horizontal_accuracy = value.horizontal_accuracy,
        vertical_accuracy = value.vertical_accuracy,
        location_provider = value.location_provider,
        speed_mps = value.speed_mps,
        speed_accuracy = value.speed_accuracy,
        bearing = value.bearing,
        bearing_accuracy = value.bearing_accuracy,
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
