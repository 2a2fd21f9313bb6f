/*
 * Shared helpers for the app's screens. A coroutine wrapper runs blocking work on the IO
 * dispatcher between two callbacks. Builders wrap text, vocabulary or quiz script in full HTML
 * pages for a WebView. AlertDialog factories cover text size, quiz count, quiz table, results and
 * meanings. Page and dialog helpers read Pref for night mode, text size and quiz settings, and the
 * quiz dialogs write choices back through Pref, which quizTable later reads to pick a TABLE.
 */
package com.elmerio.ellloenglish.helper

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.Html
import android.webkit.WebView
import android.widget.Toast
import com.app.module.domain.model.TABLE
import com.app.module.preferences.Pref
import com.elmerio.ellloenglish.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs doInBackground on the IO dispatcher between the pre and post callbacks.
 */
fun <R> CoroutineScope.execute(onPreExecute: () -> Unit, doInBackground: () -> R, onPostExecute: (R) -> Unit) = launch {
    // Runs on the scope's own dispatcher before the switch to IO, so UI setup can happen here; the
    // returned Job lets the caller cancel the whole sequence.
    onPreExecute()
    // withContext suspends this coroutine until doInBackground returns; if it throws, the
    // exception leaves the coroutine and onPostExecute is never called.
    val result = withContext(Dispatchers.IO) {
        doInBackground()
    }
    // Runs back on the scope's dispatcher, so the result can be applied to views.
    onPostExecute(result)
}

fun wrapStringToHtml(context: Context?, title: String?, content: String?): String {
    val headerBuilder = StringBuilder()
    // With a null context nothing is appended and an empty string is returned, since night mode
    // can't be read.
    if (context != null) {
        // The meta refresh reloads the page every 1800 seconds, and the style keeps images within
        // the screen width.
        headerBuilder.append("<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><style type='text/css'>img { max-width: 100%; width: auto; height: auto; }</style><meta http-equiv=\"REFRESH\" content=\"1800\" /><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\" /></head>")
        // Night mode inverts the page: isNightMode true gives background #000000 here and font
        // colour #ffffff below.
        val bodyStyle = if (Pref.isNightMode(context)) {
            "#000000"
        } else {
            "#ffffff"
        }

        headerBuilder.append("<body style=\"background-color:$bodyStyle;\">")
        val color = if (Pref.isNightMode(context)) {
            "#ffffff" // white
        } else {
            "#000000" //black
        }
        // Title and content are each optional; a null one is skipped rather than printed.
        if (title != null) {
            headerBuilder.append("<h3><font color=\"").append(color).append("\">").append(title).append("</font></h3>")
        }
        if (content != null) {
            // In night mode, inline black in the content is rewritten to white so it stays
            // readable on the black background; for example color:#000000 becomes color:#FFFFFF.
            headerBuilder.append("<p><font color=\"").append(color).append("\">").append(if (Pref.isNightMode(context)) content.replace("#000000", "#FFFFFF")
            else "$content</font></p>")
        }
        headerBuilder.append("</body></html>")
    }
    return headerBuilder.toString()
}

/**
 * Wraps a vocabulary entry in an HTML page that loads the quiz JS files
 *
 * @param title
 * @param content
 */
fun wrapVocabToHtml(context: Context, title: String, content: String): String {
    val headerBuilder = StringBuilder()
    // Same header as wrapStringToHtml plus two asset scripts, so scripts in the vocabulary markup
    // run with those files loaded.
    headerBuilder.append("<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><style type='text/css'>img { max-width: 100%; width: auto; height: auto; }</style><meta http-equiv=\"REFRESH\" content=\"1800\" /><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\" /><script type=\"text/javascript\" src=\"file:///android_asset/js/quiz_functions.js\"></script><script type=\"text/javascript\" src=\"file:///android_asset/js/mootools-yui-compressed.js\"></script></head>")
    val bodyStyle = if (Pref.isNightMode(context)) {
        "#000000"
    } else {
        "#ffffff"
    }
    val color = if (Pref.isNightMode(context)) {
        "#ffffff"
    } else {
        "#000000"
    }
    // Unlike wrapStringToHtml, title and content are non-null and always written; content gets the
    // same night mode colour rewrite.
    headerBuilder.append("<body style=\"background-color:$bodyStyle;\">")
        .append("<h3><font color=\"$color\">$title</font></h3>")
        .append("<p><font color=\"$color\">")
        .append(
            if (Pref.isNightMode(context)) content.replace("#000000", "#FFFFFF")
            else "$content</font></p>"
        )
        .append("</body></html>")
    return headerBuilder.toString()
}

fun wrapQuizToHtml(context: Context, content: String): String {
    val headerBuilder = StringBuilder()
    // The quiz content goes inside a script element in the head, so it runs before the body's
    // renderQuiz() call; it must be JavaScript, not HTML.
    headerBuilder.append("<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><style type='text/css'>img { max-width: 100%; width: auto; height: auto; }</style><meta http-equiv=\"REFRESH\" content=\"1800\" /><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\" /><script type=\"text/javascript\" src=\"file:///android_asset/js/quiz_functions.js\"></script><script type=\"text/javascript\" src=\"file:///android_asset/js/mootools-yui-compressed.js\"></script><script type=\"text/javascript\">").append(content).append("</script></head>")
    val bodyStyle = if (Pref.isNightMode(context)) {
        "#000000"
    } else {
        "#ffffff"
    }
    headerBuilder.append("<body style=\"background-color:$bodyStyle;\">")
    val color = if (Pref.isNightMode(context)) {
        "#ffffff"
    } else {
        "#000000"
    }

    // The quiz markup is fixed; only the font colour changes with night mode.
    headerBuilder.append("<div class=\"quizbox\">")
        .append("<div class=\"sidequiz\">")
        .append("<p><font color=\"").append(color).append("\">")
        .append("<div class=\"instructions\">Answer the following questions about the interview.</div><script type=\"text/javascript\">renderQuiz();</script></font></p></div></div></body></html>")
    return headerBuilder.toString()
}

fun getResourceId(context: Context, image: String?): Int {
    // getIdentifier returns 0 when no drawable has this name.
    return context.resources.getIdentifier(image, "drawable", context.packageName)
}

fun textSizeDialog(context: Context, onFinished: (String) -> Unit): Dialog {
    val textSizeEntries = context.resources.getStringArray(R.array.web_textSize_entries)
    val textSizeEntryValues = context.resources.getStringArray(R.array.web_textSize_entryValues)
    val web_textSize = Pref.getTextSize(context)
    val builder = AlertDialog.Builder(context)
    builder.setTitle("Select Text Size")
    // The stored size is looked up among the values, not the labels; if it isn't found, indexOf
    // gives -1 and no item starts checked.
    builder.setSingleChoiceItems(textSizeEntries, textSizeEntryValues.indexOf(web_textSize)) { dialog, item ->
        val textSize = textSizeEntryValues[item] // get kee value
        onFinished(textSize)
        dialog.dismiss() // dismiss the alertbox after chose option
    }
    builder.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
    return builder.create()
}

fun quizNumDialog(context: Context): Dialog {
    val quiz_num_entries = context.resources.getStringArray(R.array.quiz_entries)
    val numQues = Pref.getQuizNumber(context)
    val builder = AlertDialog.Builder(context)
    builder.setTitle("Select Number Questions")
    // The current count is matched against the label text, e.g. 10 becomes "10 Questions", so an
    // item is only preselected when a label has exactly that form.
    builder.setSingleChoiceItems(quiz_num_entries, quiz_num_entries.indexOf("$numQues Questions")) { dialog, item ->
        val quiz_num_entryValues = context.resources.getStringArray(R.array.quiz_entryValues)
        // The value is parsed as Int and saved at once, and the dialog closes without a confirm
        // button.
        Pref.saveQuizNumber(context, quiz_num_entryValues[item].toInt()) // get kee value
        dialog.dismiss() // dismiss the alertbox after chose option
    }
    builder.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
    return builder.create()
}

fun quizDialog(context: Context, onFinished: (String) -> Unit): Dialog {
    val quiz_entries = context.resources.getStringArray(R.array.quiz_table)
    val quiz_entryValues = context.resources.getStringArray(R.array.quiz_table_value)
    val storedTable = Pref.getQuizTable(context)
    // getOrElse gives an empty title when the stored table is not among the values, so pressing
    // Quiz without choosing passes "".
    var quizTitle = quiz_entries.getOrElse(quiz_entryValues.indexOf(storedTable.toString())) { "" }
    val builder = AlertDialog.Builder(context)
    builder.setTitle("Select Quiz")
    builder.setSingleChoiceItems(quiz_entries, quiz_entryValues.indexOf(storedTable.toString())) { dialog, item ->
        Pref.saveQuizTable(context, quiz_entryValues[item].toInt()) // get kee value
        // This updates the captured quizTitle, which the Quiz button reads when pressed.
        quizTitle = quiz_entries[item] // get display value
    }
    builder.setPositiveButton("Quiz") { _, _ -> onFinished(quizTitle) }
    builder.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
    return builder.create()
}

fun resultDialog(context: Context, title: String, message: String, onFinished: (String) -> Unit): AlertDialog {
    val builder = AlertDialog.Builder(context)
    builder.setMessage(message)
        .setTitle(title)
    // Both buttons pass the which argument as text, the DialogInterface button constant, so Again
    // sends "-1" and Compare sends "-3" for the caller to tell apart.
    builder.setPositiveButton(R.string.again) { _, id -> onFinished(id.toString()) }
    builder.setNeutralButton(R.string.compare) { _, id -> onFinished(id.toString()) }
    builder.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }

    return builder.create()
}

fun quizTable(context: Context): TABLE {
    val quizTable = Pref.getQuizTable(context)
    // Maps the stored quiz table code to a TABLE; any code not listed falls back to OWN_WORD.
    return when (quizTable) {
        59 -> TABLE.IVERB
        60 -> TABLE.PROVERB
        61 -> TABLE.SLANG
        62 -> TABLE.PHRASAL_VERB
        63 -> TABLE.SAT
        64 -> TABLE.GRE
        65 -> TABLE.GMAT
        56 -> TABLE.IDIOMS
        57 -> TABLE.TOPIC_IDIOMS
        69 -> TABLE.VOCAB_3000
        else -> TABLE.OWN_WORD
    }

}

fun meaningDialog(context: Context, message: String): AlertDialog {
    val builder = AlertDialog.Builder(context)
    // The message is shown rendered from HTML, while Copy puts the unrendered message string, tags
    // included, on the clipboard.
    builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT))
        .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        .setNegativeButton(R.string.copy) { _, _ ->
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Copied", message)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Copied", Toast.LENGTH_LONG).show()
        }
    return builder.create()
}

/**
 * Prints with default PrintAttributes, leaving paper size and layout to the system print dialog.
 */
@SuppressLint("NewApi")
fun createWebPrintJob(context: Context, webView: WebView, jobName: String) {

    // Get a PrintManager instance
    val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager

    // Get a print adapter instance
    val printAdapter = webView.createPrintDocumentAdapter()

    // Create a print job with name and adapter instance
    printManager.print(
        jobName, printAdapter,
        PrintAttributes.Builder().build()
    )
}

/**
 * Short toast for brief status messages; meaningDialog uses a long one.
 */
fun showMessage(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
