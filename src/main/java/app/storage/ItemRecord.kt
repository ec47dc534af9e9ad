/*
 * Metadata for one row, stored beside the encoded report payload.
 */
package app.storage

import device.scan.AppState

class ItemRecord internal constructor(
    val dataSource: String,
    val timestamp: Long,
    val createdTime: Long,
    val appState: AppState
)
