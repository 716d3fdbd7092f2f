/*
 * Property delegates that each read and write one SharedPreferences entry for a Boolean, Int, Long
 * or String property. The key is the key argument when given, otherwise the property's name, so
 * renaming the property changes the stored key. Reads return def when the key is absent. Writes go
 * through apply(), so they are visible in memory at once and written to disk asynchronously.
 */
package fr.ixsadex.util

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun SharedPreferences.boolean(def: Boolean = false, key: String? = null): ReadWriteProperty<Any, Boolean> {
    return object : ReadWriteProperty<Any, Boolean> {

        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
            val name = key ?: property.name
            // If a value of another type is stored under this key, the getter throws
            // ClassCastException.
            return getBoolean(name, def)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            val name = key ?: property.name
            edit()?.putBoolean(name, value)?.apply()
        }
    }
}

fun SharedPreferences.int(def: Int = 0, key: String? = null): ReadWriteProperty<Any, Int> {
    return object : ReadWriteProperty<Any, Int> {

        override fun getValue(thisRef: Any, property: KProperty<*>): Int {
            val name = key ?: property.name
            return getInt(name, def)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            val name = key ?: property.name
            edit()?.putInt(name, value)?.apply()
        }
    }
}

fun SharedPreferences.long(def: Long = 0L, key: String? = null): ReadWriteProperty<Any, Long> {
    return object : ReadWriteProperty<Any, Long> {

        override fun getValue(thisRef: Any, property: KProperty<*>): Long {
            val name = key ?: property.name
            return getLong(name, def)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
            val name = key ?: property.name
            edit()?.putLong(name, value)?.apply()
        }
    }
}

fun SharedPreferences.string(def: String = "", key: String? = null): ReadWriteProperty<Any, String?> {
    return object : ReadWriteProperty<Any, String?> {

        override fun getValue(thisRef: Any, property: KProperty<*>): String? {
            val name = key ?: property.name
            return getString(name, def)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            val name = key ?: property.name
            // Writing null removes the key, so the next read returns def.
            edit()?.putString(name, value)?.apply()
        }
    }
}
