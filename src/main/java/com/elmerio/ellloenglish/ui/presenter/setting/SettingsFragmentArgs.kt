/*
 * Holds the navigation argument title_args for the settings screen and converts it to and from a
 * Bundle or a SavedStateHandle under the same key. A value written by toBundle or
 * toSavedStateHandle is read back by the matching from function, and a missing key falls back to
 * "Settings".
 */
package com.elmerio.ellloenglish.ui.presenter.setting

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SettingsFragmentArgs(
  val titleArgs: String = "Settings"
) : NavArgs {
  fun toBundle(): Bundle {
    val __outBundle = Bundle()
    __outBundle.putString("title_args", this.titleArgs)
    return __outBundle
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val __outSavedStateHandle = SavedStateHandle()
    __outSavedStateHandle["title_args"] = this.titleArgs
    return __outSavedStateHandle
  }

  companion object {
    @JvmStatic
    fun fromBundle(__bundle: Bundle): SettingsFragmentArgs {
      // Setting the class loader first lets the Bundle unparcel its contents with this app's
      // classes.
      __bundle.classLoader = SettingsFragmentArgs::class.java.classLoader
      val __titleArgs : String?
      if (__bundle.containsKey("title_args")) {
        __titleArgs = __bundle.getString("title_args")
        // A key that is present with a null value is rejected, while a missing key gets the
        // default.
        if (__titleArgs == null) {
          throw IllegalArgumentException("Argument \"title_args\" is marked as non-null but was passed a null value.")
        }
      } else {
        __titleArgs = "Settings"
      }
      return SettingsFragmentArgs(__titleArgs)
    }

    @JvmStatic
    fun fromSavedStateHandle(__savedStateHandle: SavedStateHandle): SettingsFragmentArgs {
      val __titleArgs : String?
      if (__savedStateHandle.contains("title_args")) {
        __titleArgs = __savedStateHandle["title_args"]
        if (__titleArgs == null) {
          throw IllegalArgumentException("Argument \"title_args\" is marked as non-null but was passed a null value")
        }
      } else {
        __titleArgs = "Settings"
      }
      return SettingsFragmentArgs(__titleArgs)
    }
  }
}
