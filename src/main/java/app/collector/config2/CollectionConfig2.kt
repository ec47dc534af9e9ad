package app.collector.config2

interface CollectionConfig2 {
    val realtimeConfig: CollectionSettings?
}
