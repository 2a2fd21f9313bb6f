package com.elmerio.ellloenglish.helper

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.app.module.preferences.Pref

object ThemeHelper {
    /** Saves the night-mode choice and applies it to the app. */
    fun setNightMode(context: Context, on: Boolean) {
        Pref.saveDarkMode(context, on)
        AppCompatDelegate.setDefaultNightMode(
            if (on) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
