/*
 * Persists the app's user settings and purchase flags in a single private SharedPreferences file
 * whose name comes from a string resource. Each public pair looks up its key in the resources,
 * then passes it to a private typed getter or setter. That helper opens the preferences afresh on
 * every call, so the object itself holds no state. Reads fall back to a per-setting default when
 * the key is absent. Writes go through apply(), which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.app.module.preferences

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

object Pref {

    /**
     * The file name is looked up on every call, so all settings land in the same file only while
     * R.string.STORAGE keeps its value; changing that resource leaves earlier values in a file
     * this code no longer opens.
     */
    private fun rootPreferences(context: Context): String {
        return context.getString(R.string.STORAGE)
    }

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(rootPreferences(context), Context.MODE_PRIVATE)
    }

    /**
     * A new editor is made for each write, so every store call applies on its own; saving several
     * settings together would need one shared editor.
     */
    private fun getEditor(context: Context): SharedPreferences.Editor {
        return getPreferences(context).edit()
    }

    private fun storeString(context: Context, key: String, value: String) {
        getEditor(context).putString(key, value).apply()
    }

    private fun getString(context: Context, key: String, defValue: String): String {
        // The elvis covers a key that was stored with a null value, for which getString returns
        // null rather than the default.
        return getPreferences(context).getString(key, defValue) ?: defValue
    }

    private fun storeInt(context: Context, key: String, value: Int) {
        getEditor(context).putInt(key, value).apply()
    }

    private fun getInt(context: Context, key: String, defValue: Int): Int {
        // SharedPreferences throws ClassCastException if this key was stored as another type, so
        // each key must keep one type across reads and writes.
        return getPreferences(context).getInt(key, defValue)
    }

    private fun storeBool(context: Context, key: String, value: Boolean) {
        getEditor(context).putBoolean(key, value).apply()
    }

    private fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean {
        return getPreferences(context).getBoolean(key, defValue)
    }

    // #region Pref NoAds
    fun isRemoveAd(context: Context): Boolean {
        // Return maybe IAP || SUB
        val keyIap = context.getString(R.string.PREFS_ITEM_IAP)
        // Ads count as removed if either flag is true, and both default to false, so with nothing
        // saved ads stay on. The subscription flag is read under the subscription SKU string
        // itself.
        return getBoolean(context, keyIap, false) || getBoolean(context, getSubItemSku(context), false)
    }

    fun setRemoveAd(context: Context, value: Boolean) {
        val keyIap = context.getString(R.string.PREFS_ITEM_IAP)
        // Only the in-app purchase flag is written here, so a true value under the subscription
        // key keeps isRemoveAd true even after setRemoveAd(false).
        storeBool(context, keyIap, value)
    }
    // #endregion

    // #region Pref Screen On
    fun getScreenOnString(context: Context): String {
        return context.getString(R.string.PREFS_SCREEN_ON)
    }

    fun isKeepScreenOn(context: Context): Boolean {
        val key = context.getString(R.string.PREFS_SCREEN_ON)
        // Keeping the screen on is the default until a false value is saved.
        return getBoolean(context, key, true)
    }

    fun saveScreenOn(context: Context, value: Boolean) {
        val key = context.getString(R.string.PREFS_SCREEN_ON)
        storeBool(context, key, value)
    }
    // #endregion

    // #region PrefTranslate
    fun getTranslateString(context: Context): String {
        return context.getString(R.string.PREFS_TRANSLATE)
    }

    fun getTranslate(context: Context): String {
        // With nothing saved, the device's current language code is returned, for example "en" on
        // an English locale, so the result follows locale changes until a value is saved.
        return getString(context, getTranslateString(context), Locale.getDefault().language)
    }

    fun saveTranslate(context: Context, value: String) {
        storeString(context, getTranslateString(context), value)
    }
    // #endregion

    // #region PrefDownload
    fun getDownloadString(context: Context): String {
        return context.getString(R.string.PREFS_DOWNLOAD_AUTO)
    }

    fun isDownloadOn(context: Context): Boolean {
        // Automatic download counts as on until the user turns it off.
        return getBoolean(context, getDownloadString(context), true)
    }

    fun saveDownload(context: Context, value: Boolean) {
        storeBool(context, getDownloadString(context), value)
    }
    // #endregion

    // #region PrefRepeat
    fun getRepeatString(context: Context): String {
        return context.getString(R.string.PREFS_REPEAT)
    }

    fun getRepeat(context: Context): Int {
        val key = context.getString(R.string.PREFS_REPEAT)
        // Reads the same key that getRepeatString returns and defaults to 1 when nothing is saved.
        return getInt(context, key, 1)
    }

    fun saveRepeat(context: Context, value: Int) {
        val key = context.getString(R.string.PREFS_REPEAT)
        storeInt(context, key, value)
    }
    // #endregion

    // #region PrefAutoStart
    fun getAutoStartStr(context: Context): String {
        return context.getString(R.string.PREFS_AUTO_START)
    }

    fun isAutoStartOn(context: Context): Boolean {
        val key = context.getString(R.string.PREFS_AUTO_START)
        return getBoolean(context, key, true)
    }

    fun saveAutoStart(context: Context, value: Boolean) {
        val key = context.getString(R.string.PREFS_AUTO_START)
        storeBool(context, key, value)
    }
    // #endregion

    // #region PrefDarkMode
    fun getDarkModeStr(context: Context): String {
        return context.getString(R.string.PREFS_NIGHT_MODE)
    }

    fun isNightMode(context: Context): Boolean {
        val key = context.getString(R.string.PREFS_NIGHT_MODE)
        // Unlike the other switches, this one defaults to false.
        return getBoolean(context, key, false)
    }

    fun saveDarkMode(context: Context, value: Boolean) {
        val key = context.getString(R.string.PREFS_NIGHT_MODE)
        storeBool(context, key, value)
    }
    // #endregion

    // #region PrefSpeed
    fun getSpeedStr(context: Context): String {
        return context.getString(R.string.PREFS_SPEED)
    }

    fun getSpeed(context: Context): String {
        val key = context.getString(R.string.PREFS_SPEED)
        // Speed is kept as text, so callers must parse it; with nothing saved the result is "1.0".
        return getString(context, key, "1.0")
    }

    fun saveSpeed(context: Context, value: String) {
        val key = context.getString(R.string.PREFS_SPEED)
        storeString(context, key, value)
    }
    // #endregion

    // #region PrefTextSize
    fun getTextSizeStr(context: Context): String {
        return context.getString(R.string.PREFS_WEB_TEXT_SIZE)
    }

    fun getTextSize(context: Context): String {
        val key = context.getString(R.string.PREFS_WEB_TEXT_SIZE)
        // The value comes back exactly as stored, with "NORMAL" when nothing was saved.
        return getString(context, key, "NORMAL")
    }

    fun saveTextSize(context: Context, value: String) {
        val key = context.getString(R.string.PREFS_WEB_TEXT_SIZE)
        storeString(context, key, value)
    }
    // #endregion

    // #region PrefQuizNumber
    fun getQuizNumberString(context: Context): String {
        return context.getString(R.string.PREFS_QUIZ_NUMBER)
    }

    fun getQuizNumber(context: Context): Int {
        // Falls back to 10 when no count has been saved.
        return getInt(context, getQuizNumberString(context), 10)
    }

    fun saveQuizNumber(context: Context, value: Int) {
        storeInt(context, getQuizNumberString(context), value)
    }
    // #endregion

    // #region PrefQuizTable
    fun getQuizTable(context: Context): Int {
        val key = context.getString(R.string.PREFS_QUIZ_TABLE)
        // When no table has been saved, 99 is returned.
        return getInt(context, key, 99)
    }

    fun saveQuizTable(context: Context, value: Int) {
        val key = context.getString(R.string.PREFS_QUIZ_TABLE)
        storeInt(context, key, value)
    }
    // #endregion

    // #region PrefClearCache / Reset Data
    fun getClearCacheStr(context: Context): String {
        // Only the key string is provided; nothing is stored under it by this object.
        return context.getString(R.string.PREFS_CLEAR_CACHE)
    }

    fun getResetDataStr(context: Context): String {
        return context.getString(R.string.PREFS_RESET_DATA)
    }
    // #endregion

    // #region Insight
    fun saveRecent(context: Context, value: String) {
        val key = context.getString(R.string.PREFS_RECENT_OBJECT)
        // The whole value is kept as one string and overwrites any earlier one.
        storeString(context, key, value)
    }

    fun getRecent(context: Context): String {
        val key = context.getString(R.string.PREFS_RECENT_OBJECT)
        return getString(context, key, "")
    }
    // #endregion

    fun getItemSku(context: Context): String {
        // This SKU string is the same resource that isRemoveAd and setRemoveAd use as the purchase
        // flag key.
        return context.getString(R.string.PREFS_ITEM_IAP)
    }

    fun getSubItemSku(context: Context): String {
        // This string also serves as the preference key for the subscription flag read in
        // isRemoveAd.
        return context.getString(R.string.PREFS_ITEM_SUB)
    }
}
