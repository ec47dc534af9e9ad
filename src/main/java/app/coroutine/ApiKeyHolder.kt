package app.coroutine

import android.content.Context
import android.content.SharedPreferences

class ApiKeyHolder(context: Context, preferencesName: String): PersistentStore {
    private val prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    override fun getLong(key: String, defaultValue: Long): Long {
        return prefs.getLong(key, defaultValue)
    }

    override fun getString(key: String): String? {
        return prefs.getString(key, null)
    }

    /**
     * A null value removes the key.
     */
    override fun putString(key: String, value: String?) {
        edit {
            putString(key, value)
        }
    }

    /**
     * Edits are saved with apply(), which updates memory at once and writes to disk in the
     * background, so no write error reaches the caller.
     */
    override fun edit(editions: SharedPreferences.Editor.() -> Unit) {
        val editor = prefs.edit()
        editions.invoke(editor)
        editor.apply()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    override fun getStringSet(key: String): Set<String> {
        // A missing set comes back empty, never null.
        return prefs.getStringSet(key, null) ?: emptySet()
    }

    override fun putBoolean(key: String, value: Boolean) {
        edit {
            putBoolean(key, value)
        }
    }

    override fun putLong(key: String, value: Long) {
        edit {
            putLong(key, value)
        }
    }
}
