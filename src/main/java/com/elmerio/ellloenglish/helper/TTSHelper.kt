/*
 * Keeps one TextToSpeech built on the application context and reuses it for every speak call.
 */
package com.elmerio.ellloenglish.helper

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/** Speaks English text through the shared Android TextToSpeech engine. */
object TTSHelper {
    private var textToSpeech: TextToSpeech? = null

    fun getInstance(context: Context): TextToSpeech =
        textToSpeech ?: TextToSpeech(context.applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) textToSpeech?.language = Locale.US
        }.also { textToSpeech = it }

    fun speak(text: String, context: Context) {
        // QUEUE_FLUSH cuts off whatever is still being spoken; the text doubles as the utterance
        // id.
        getInstance(context).speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
    }
}
