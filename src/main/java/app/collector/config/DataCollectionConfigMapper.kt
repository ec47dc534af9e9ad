/*
 * Holds the PositionConfigMapper that CollectorConfigMapper uses for fused providers.
 */
package app.collector.config

class DataCollectionConfigMapper(
    val positionConfigMapper: PositionConfigMapper,
)
