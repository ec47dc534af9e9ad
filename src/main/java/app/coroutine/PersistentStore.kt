package app.coroutine

import android.content.SharedPreferences

interface PersistentStore {
    fun getLong(key: String, defaultValue: Long): Long

    fun getString(key: String): String?

    fun putString(key: String, value: String?)

    fun edit(editions: SharedPreferences.Editor.() -> Unit)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun getStringSet(key: String): Set<String>

    fun putBoolean(key: String, value: Boolean)

    fun putLong(key: String, value: Long)
}
