/*
 * Builds view, send and share intents from string resources and fires each through start, which
 * keeps a missing handler app from crashing the caller.
 */
package com.elmerio.ellloenglish.helper

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.elmerio.ellloenglish.R

/** Opens the store, mail, channel and share links of the drawer. */
object StoreHelper {
    /**
     * Rating opens this app's own store page by passing the running package name to viewApp.
     */
    fun rateApp(context: Context) = viewApp(context, context.packageName)

    fun moreApp(context: Context) =
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.developer_page_url))))

    fun sendEmail(context: Context) = start(
        context,
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)))
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
    )

    fun youTube(context: Context) =
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.channel_url))))

    /**
     * The shared text is the store URL resource followed directly by the package name, the same
     * link viewApp opens.
     */
    fun shareApp(context: Context) = start(
        context,
        Intent.createChooser(
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(
                Intent.EXTRA_TEXT,
                context.getString(R.string.store_page_url) + context.packageName
            ),
            context.getString(R.string.app_name)
        )
    )

    fun viewApp(context: Context, packageName: String) = start(
        context,
        Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.store_page_url) + packageName))
    )

    private fun start(context: Context, intent: Intent) {
        try {
            // NEW_TASK lets a non-activity Context start the screen; when no app can handle the
            // intent the call quietly does nothing.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: ActivityNotFoundException) {
        }
    }
}
