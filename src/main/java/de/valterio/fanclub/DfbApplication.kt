/*
 * Holds process-wide application state. In onCreate it publishes itself as a static instance and
 * loads the two app fonts, while the Matomo tracker and the encrypted preference store are built
 * only on first use. The foreground and memory-trim callbacks flush queued tracking events, but
 * only once a tracker exists. The clear callbacks either drop the video ad config or empty the
 * three data singletons.
 */
package de.valterio.fanclub

import android.content.ComponentCallbacks2
import android.content.Context
import android.graphics.Typeface
import android.util.Log

import androidx.multidex.MultiDex

import at.laola1.l1videolibrary.ads.L1VideoAdLogicConfig
import at.laola1.l1videolibrary.utils.L1VideoHttpHelper
import at.laola1.lib.LaolaApp
import at.laola1.lib.parsing.dataprocessing.LaolaVolleyDataProcessor
import at.elralix.connection.LaolaURLConnection
import at.elralix.misc.LaolaCachedTypefaceSpan

import de.valterio.fanclub.providers.DfbParsingObjectData
import de.valterio.fanclub.providers.DfbTippspielData
import de.valterio.fanclub.providers.DfbUserData
import de.valterio.fanclub.utils.DfbTrackingHelper
import de.valterio.fanclub.utils.EncryptionSharedPref

import org.matomo.sdk.Matomo
import org.matomo.sdk.Tracker
import org.matomo.sdk.TrackerBuilder

class DfbApplication : LaolaApp() {
    /**
     * Stays null until initTypefaces runs in onCreate; getDfbFont dereferences both fonts with !!,
     * so calling it earlier throws.
     */
    private var mNormalFont: LaolaCachedTypefaceSpan? = null
    private var mBoldFont: LaolaCachedTypefaceSpan? = null
    /**
     * Remains null until getTracker is first called, so the dispatch calls below do nothing before
     * then.
     */
    var piwikTracker: Tracker? = null
    var videoAdLogicConfig: L1VideoAdLogicConfig? = null
        private set

    /**
     * Built on first access, then shared by every caller of this application object.
     */
    val encryptionSharedPref: EncryptionSharedPref by lazy { EncryptionSharedPref(this) }

    /**
     * Synchronized so that concurrent first calls build only one tracker; later calls return the
     * stored one.
     */
    @Synchronized
    fun getTracker(): Tracker? {
        if (piwikTracker == null) {
            val builder = TrackerBuilder.createDefault("https://tracking.example/matomo.php", 50)
            piwikTracker = builder.build(Matomo.getInstance(this))
        }
        return piwikTracker
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        initTypefaces()

        // disable certificate pinning
        LaolaURLConnection.useCertificatePinning = false
        LaolaVolleyDataProcessor.useCertificatePinning = false
        L1VideoHttpHelper.useCertificatePinning = false
    }

    /**
     * Runs before onCreate, so classes from secondary dex files can be loaded by the time onCreate
     * executes.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * The config stays null until setVideoAdConfigObject is called again.
     */
    override fun clearSystemData() {
        videoAdLogicConfig = null
    }

    /**
     * Prefers a typeface already cached by LaolaCachedTypefaceSpan and loads the asset file only
     * when that lookup returns null.
     */
    private fun initTypefaces() {
        @Suppress("DEPRECATION")
        var normalTypeface = LaolaCachedTypefaceSpan.findTypeface("dfb_font_regular.ttf")
        if (normalTypeface == null) {
            normalTypeface = Typeface.createFromAsset(assets, "dfb_font_regular.ttf")
        }
        @Suppress("DEPRECATION")
        var boldTypeface = LaolaCachedTypefaceSpan.findTypeface("dfb_font_bold.ttf")
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(assets, "dfb_font_bold.ttf")
        }
        mBoldFont = LaolaCachedTypefaceSpan(boldTypeface!!)
        mNormalFont = LaolaCachedTypefaceSpan(normalTypeface!!)
    }

    // 0 and 1 use the regular font, 2 the bold one
    fun getDfbFont(fontId: Int): Typeface? {
        // Any other id, such as 3 or -1, falls through and returns null.
        when (fontId) {
            0, 1 -> return mNormalFont!!.typeface
            2 -> return mBoldFont!!.typeface
        }
        return null
    }

    fun setVideoAdConfigObject(adConfigObject: L1VideoAdLogicConfig?) {
        videoAdLogicConfig = adConfigObject
    }

    /**
     * Fires the app start pixel before flushing queued Matomo events.
     */
    override fun onBecameForeground() {
        DfbTrackingHelper.getInstance(this).firePixel("appstart")
        piwikTracker?.dispatch()
        super.onBecameForeground()
    }

    override fun onTrimMemory(level: Int) {
        // Only these two levels flush events; for example, TRIM_MEMORY_RUNNING_LOW goes straight
        // to super.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            if (piwikTracker != null) {
                piwikTracker?.dispatch()
                Log.i("Tracking", "dispatch")
            }
        }
        super.onTrimMemory(level)
    }

    /**
     * Superclass cleanup runs first, then the three data singletons are emptied.
     */
    override fun clearAppExceptNotifications() {
        super.clearAppExceptNotifications()
        DfbParsingObjectData.getInstance().clearData()
        DfbTippspielData.getInstance().clearData()
        DfbUserData.getInstance().clearData()
    }

    companion object {
        /**
         * Assigned in onCreate; reading it or calling get() before then throws, because the
         * property is lateinit.
         */
        lateinit var instance // get instance of this class
                : DfbApplication
            private set

        fun get(): DfbApplication = instance
    }
}
