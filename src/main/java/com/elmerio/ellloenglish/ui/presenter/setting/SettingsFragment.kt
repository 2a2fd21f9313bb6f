/*
 * Builds the settings screen from the root_preferences XML and ties each entry to the Pref store.
 * Switches and lists start from their stored values, and their change listeners write the new
 * value back. onCreatePreferences runs before onCreateView, so the preferences already exist when
 * onCreateView looks them up and attaches listeners, before the superclass builds the view.
 * Clearing the cache and resetting the database both go through an OK/Cancel dialog before calling
 * FileHelper.
 */
package com.elmerio.ellloenglish.ui.presenter.setting

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.app.module.preferences.Pref
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.helper.FileHelper
import java.util.Locale

class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The click result is popBackStack's Boolean, so the click counts as handled only if a
        // destination was popped.
        findPreference<Preference>("toolbar")?.setOnPreferenceClickListener {
            findNavController().popBackStack()
        }

        // Keys come from Pref getters, so the XML keys must match what they return; otherwise
        // findPreference yields null and the whole block is skipped.
        findPreference<SwitchPreferenceCompat>(Pref.getScreenOnString(requireContext()))?.let {
            it.isChecked = Pref.isKeepScreenOn(requireContext())

            // Returning true lets the switch accept the change; the cast relies on a switch
            // delivering a Boolean as its new value.
            it.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    Pref.saveScreenOn(requireContext(), newValue as Boolean)
                    true
                }
        }

        findPreference<ListPreference>(Pref.getTranslateString(requireContext()))?.let {
            // The stored language tag is shown as a language name in the device's default locale:
            // a stored "fr" shows as French under an English locale.
            it.summary = Locale.forLanguageTag(Pref.getTranslate(requireContext())).displayLanguage

            it.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    val langsArray = requireContext().resources.getStringArray(R.array.languages_name)
                    // The name and code arrays are read as parallel: if the chosen name is the
                    // third entry of languages_name, index 2 picks the third entry of
                    // languages_code.
                    val index = langsArray.indexOf(newValue)
                    val langCode = requireContext().resources.getStringArray(R.array.languages_code)[index]
                    if (Pref.getTranslate(requireContext()) != langCode) {
                        // Stored language different with the chosen one
                        Pref.saveTranslate(requireContext(), langCode)
                    }
                    // After a change the summary shows the chosen list entry as given, not a name
                    // rebuilt from the code.
                    it.summary = newValue.toString()
                    true
                }
        }

        findPreference<SwitchPreferenceCompat>(Pref.getDownloadString(requireContext()))?.let {
            it.isChecked = Pref.isDownloadOn(requireContext())

            it.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    Pref.saveDownload(requireContext(), newValue as Boolean)
                    true
                }
        }

        findPreference<SwitchPreferenceCompat>(Pref.getAutoStartStr(requireContext()))?.let {
            it.isChecked = Pref.isAutoStartOn(requireContext())

            it.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    Pref.saveAutoStart(requireContext(), newValue as Boolean)
                    true
                }
        }

        findPreference<ListPreference>(Pref.getTextSizeStr(requireContext()))?.let {
            it.summary = "Default: ${Pref.getTextSize(requireContext())}"

            it.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    if (Pref.getTextSize(requireContext()) != newValue.toString()) {
                        // Stored text size different with the chosen one
                        Pref.saveTextSize(requireContext(), newValue.toString())
                        // The store and summary are updated only when the size actually changed;
                        // choosing the stored value again leaves both as they were.
                        it.summary = "Default: ${newValue}"
                    }
                    true
                }
        }

        findPreference<Preference>(Pref.getClearCacheStr(requireContext()))?.let {
            it.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    // OK deletes the cache through FileHelper; Cancel only dismisses, so nothing
                    // is removed without confirmation.
                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.pref_clearCache_summary))
                        .setMessage(getString(R.string.pref_clearCache_confirm))
                        .setPositiveButton(android.R.string.ok) { _,_ ->
                            FileHelper.deleteCache(requireContext()) }
                        .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                            dialog.dismiss() }
                        .create()
                        .show()
                    // Returning true marks the click handled as soon as the dialog is shown,
                    // before the user answers.
                    true
                }
        }

        findPreference<Preference>(Pref.getResetDataStr(requireContext()))?.let {
            it.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    // Same confirm-then-act pattern as the cache entry, but OK calls
                    // FileHelper.deleteDatabase.
                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.pref_resetDatabase_summary))
                        .setMessage(getString(R.string.pref_resetDatabase_confirm))
                        .setPositiveButton(android.R.string.ok) { _,_ ->
                            FileHelper.deleteDatabase(requireContext()) }
                        .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                            dialog.dismiss() }
                        .create()
                        .show()
                    true
                }
        }

        // All listeners are attached to the preference objects first; the superclass then inflates
        // the list view that shows them.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
