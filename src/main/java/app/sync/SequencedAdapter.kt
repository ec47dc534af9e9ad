package app.sync

import com.squareup.wire.ProtoAdapter

/** A report's proto adapter and the function that writes a row id into it as its sequence number. */
class SequencedAdapter<T>(val protoAdapter: ProtoAdapter<T>, val sequenceNumberSetter: (T, Long) -> T)
