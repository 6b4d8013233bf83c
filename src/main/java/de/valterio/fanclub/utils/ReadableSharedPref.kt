package de.valterio.fanclub.utils

/**
 * Read-only view, so code that only reads can depend on this instead of the writer.
 */
interface ReadableSharedPref {

    /**
     * returns the value stored under [stringKey] if is available, default value is empty string
     */
    fun getString(stringKey: String, defName:String = ""): String

    fun getLong(stringKey: String): Long

    fun getBoolean(stringKey: String, defValue: Boolean = false): Boolean

    fun getInt(stringKey: String): Int

    /**
     * returns list of strings
     */
    fun getList(stringKey: String): ArrayList<String>
}
