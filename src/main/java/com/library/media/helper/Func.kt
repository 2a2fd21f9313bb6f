/*
 * Builds the audio speed picker dialog and exposes the pause and play icon ids. The dialog
 * pre-selects the stored speed, passes the chosen entry value to the callback and then closes
 * itself.
 */
package com.library.media.helper

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

import com.app.module.preferences.Pref
import com.library.media.R

fun speedDialog(context: Context, onFinished: (String) -> Unit): Dialog {
    val builder = AlertDialog.Builder(context)
    val options = context.resources.getStringArray(R.array.speed_entries)
    val speed = Pref.getSpeed(context)
    return builder.setTitle("Select Audio Speed").setSingleChoiceItems(
        options, options.indexOf("${speed}x")
    ) { dialog, item ->
        val values = context.resources.getStringArray(R.array.speed_entryValues)
        // The value is looked up by the clicked position, so speed_entries and speed_entryValues
        // must list the same speeds in the same order.
        val value = values[item]
        onFinished(value)
        dialog.dismiss()
    }.setNegativeButton("Cancel") { dialog, _ ->
        dialog.cancel()
    }.create()
}

fun pauseIcon(): Int = R.drawable.ic_pause_arrow

fun playIcon(): Int = R.drawable.ic_play_arrow
