/*
 * Stores key-value data in an EncryptedSharedPreferences file named after the package. Keys are
 * encrypted with AES256-SIV and values with AES256-GCM under an AES256-GCM master key. The file is
 * opened on first use and reused after that. Every write is applied asynchronously, null values
 * are stored as an empty string, 0 or false, and string lists are kept as Gson JSON strings.
 */
package de.valterio.fanclub.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class EncryptionSharedPref(private val applicationContext: Context) : WriteableSharedPref {

    /**
     * Built lazily, so the master key is created only when the preference file is first opened.
     */
    private val masterKey: MasterKey by lazy { MasterKey.Builder(applicationContext).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build() }
    private var encryptedSharedPreferences: SharedPreferences? = null

    /**
     * Opens the file on the first call and returns the same instance afterwards.
     */
    fun getEncryptedSharedPreference() : SharedPreferences {
        if(encryptedSharedPreferences == null) {
            encryptedSharedPreferences = EncryptedSharedPreferences.create(
                applicationContext,
                "${applicationContext.packageName}.encrypted_pref",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
        return encryptedSharedPreferences!!
    }

    override fun putString(stringKey: String, stringValue: String?) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        getEncryptedSharedPreference().edit().putString(stringKey, stringValue ?: "").apply()
    }

    override fun getString(stringKey: String, defName:String): String =
        getEncryptedSharedPreference().getString(stringKey, defName).toString()

    override fun putLong(stringKey: String, stringValue: Long?) {
        getEncryptedSharedPreference().edit().putLong(stringKey, stringValue ?: 0L).apply()
    }

    override fun getLong(stringKey: String): Long {
        // A missing key reads as 0, the same value a stored null becomes.
        return getEncryptedSharedPreference().getLong(stringKey, 0)
    }

    override fun putBoolean(stringKey: String, stringValue: Boolean?) {
        getEncryptedSharedPreference().edit().putBoolean(stringKey, stringValue ?: false)
            .apply()
    }

    override fun getBoolean(stringKey: String, defValue: Boolean) =
        getEncryptedSharedPreference().getBoolean(stringKey, defValue)

    override fun putInt(stringKey: String, value: Int?) {
        getEncryptedSharedPreference().edit().putInt(stringKey, value ?: 0).apply()
    }

    override fun getInt(stringKey: String) = getEncryptedSharedPreference().getInt(stringKey, 0)

    override fun removeItem(stringKey: String) {
        getEncryptedSharedPreference().edit().remove(stringKey).apply()
    }

    override fun saveList(stringKey: String, list: ArrayList<String>) {
        // For example, a list of "a" and "b" is saved as the JSON array string ["a","b"].
        putString(stringKey, Gson().toJson(list))
    }

    override fun getList(stringKey: String): ArrayList<String> {
        // Reads with the default value and turns a null parse result into an empty list.
        return Gson().fromJson<ArrayList<String>>(getString(stringKey), object: TypeToken<ArrayList<String?>?>() {}.type) ?: ArrayList()
    }
}
