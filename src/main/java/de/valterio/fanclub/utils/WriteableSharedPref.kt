/*
 * Adds write and remove operations to ReadableSharedPref; the put methods accept null values and
 * leave their handling to each implementation.
 */
package de.valterio.fanclub.utils

interface WriteableSharedPref: ReadableSharedPref {
    fun putString(stringKey: String, stringValue:String?)

    fun putLong(stringKey: String, stringValue:Long?)

    fun putBoolean(stringKey: String, stringValue:Boolean?)

    fun putInt(stringKey: String, value:Int?)

    fun removeItem(stringKey: String)

    fun saveList(stringKey: String, list: ArrayList<String>)
}
