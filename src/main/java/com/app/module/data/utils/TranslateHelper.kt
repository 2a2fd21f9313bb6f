/*
 * Translates English text into the language stored in preferences by calling a public translation
 * endpoint, and reports the outcome through a callback. Work starts on the main scope, the request
 * and JSON parsing move to the IO dispatcher, and the callback then runs back on the main thread.
 * The system property "translate.url" points the endpoint elsewhere (at a local server in tests).
 */
package com.app.module.data.utils

import android.content.Context

import com.app.module.preferences.Pref

import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

object TranslateHelper : CoroutineScope by MainScope() {

    fun translateText(txt: String?, context: Context, callback: (await: Boolean, text: String) -> Unit) {

        launch {

            try {
                val url =
                    "${System.getProperty("translate.url", "https://translate.googleapis.com/")}translate_a/single?client=gtx&dt=t&dj=1&sl=en&tl=${Pref.getTranslate(context)}&q=${
                        URLEncoder.encode(txt, "UTF-8")
                    }"

                val request = Request.Builder().url(url).build()
                val builder = StringBuilder()

                // The network call and parsing run off the main thread
                withContext(Dispatchers.IO) {
                    val client = OkHttpClient()
                    // A null body throws here, which lands in the catch block and reports failure.
                    val body = client.newCall(request).execute().body!!

                    val json = JSONObject(body.string()).getJSONArray("sentences")
                    // The response splits the text into sentences, so concatenating each trans
                    // field rebuilds the full translation.
                    for (i in 0 until json.length())
                        builder.append(json.getJSONObject(i).getString("trans"))
                }

                callback(true, builder.toString())
            } catch (e: Exception) {
                callback(false, "Error${e.message}")
            }
        }

    }

}
