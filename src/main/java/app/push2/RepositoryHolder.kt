package app.push2

import android.content.Context

/**
 * Pairs a context with its push repository and holds no logic.
 */
class RepositoryHolder(
    val context: Context,
    val repository: PushRepository
)
