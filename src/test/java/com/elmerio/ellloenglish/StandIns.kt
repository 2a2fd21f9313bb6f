package com.elmerio.ellloenglish

import com.elmerio.stubs.LessonServer
import com.elmerio.stubs.TranslateServer
import java.net.URI

/**
 * Starts the stand-in servers once for the test run and points the app's URL settings at them;
 * call start() from @BeforeClass, before the app reads the settings.
 */
object StandIns {
    private var lessons: LessonServer? = null
    private var translate: TranslateServer? = null
    private var lessonPort = 0

    fun start() {
        if (lessons == null) {
            lessons = LessonServer(lessonPort).also {
                lessonPort = URI(it.baseUrl()).port
                System.setProperty("lessons.url", it.baseUrl())
                System.setProperty("media.url", "http://127.0.0.1:$lessonPort/media")
                System.setProperty("videos.url", "http://127.0.0.1:$lessonPort/media/videos/")
            }
        }
        if (translate == null) {
            translate = TranslateServer(0).also { System.setProperty("translate.url", it.baseUrl()) }
        }
    }

    /** Runs [block] with the lesson server down, then starts it again at the same address. */
    fun <T> withLessonServerDown(block: () -> T): T {
        lessons?.stop()
        lessons = null
        try {
            return block()
        } finally {
            start()
        }
    }
}
