/*
 * Exercises Data.repository end to end: lesson lists per table, videos with their content, word
 * lists with the favourite flag, and quiz questions. Flows that may first emit an empty list are
 * awaited until a non-empty one arrives, within ten seconds. One test stops the lesson server and
 * checks that the home lessons are still returned from what was stored earlier.
 */
package com.app.module.data

import com.app.module.data.di.Data
import com.app.module.domain.model.MenuItem
import com.app.module.domain.model.TABLE
import com.elmerio.ellloenglish.StandIns
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repository as UIApplication provides it, with the stand-in lesson server and the asset database. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    companion object {
        /**
         * Runs once before any test in the class, so the server addresses are set as system
         * properties before Data.repository is first used.
         */
        @JvmStatic
        @BeforeClass
        fun startServers() = StandIns.start()
    }

    private fun lessons(item: MenuItem) = runBlocking {
        // first with a predicate skips empty emissions and stops collecting at the first non-empty
        // list; if no such list arrives within ten seconds, withTimeout throws.
        withTimeout(10_000) { Data.repository.getLessonsByItem(item).first { it.isNotEmpty() } }
    }

    @Test
    fun homeLessonsAreFetchedStoredAndServedFromTheCacheWhenTheServerIsDown() {
        val group = MenuItem(id = 0, title = "TALKS", table = TABLE.HOME)
        val fetched = lessons(group)
        assertEquals(listOf("h1", "h2", "h3"), fetched.map { it.id })
        assertTrue(fetched.all { it.groupId == 0 && it.tab == TABLE.HOME })

        // The same group must give an equal list while the server is stopped, and
        // withLessonServerDown restarts the server even if this call throws.
        val cached = StandIns.withLessonServerDown { lessons(group) }
        assertEquals(fetched, cached)
    }

    @Test
    fun audioGroupsAreFetchedByType() {
        val views = lessons(MenuItem(id = 31, table = TABLE.VIEWS))
        assertEquals(setOf("v1", "v2"), views.map { it.id }.toSet())
        // The audio address of each lesson must end with the lesson path served under the media
        // address.
        assertTrue(views.all { it.type == "View" && it.uri.endsWith("/media/lesson.wav") })

        val mixers = lessons(MenuItem(id = 6, table = TABLE.MIXER))
        assertEquals(listOf("m1"), mixers.map { it.id })
        assertEquals("Mixer", mixers[0].type)
    }

    @Test
    fun videosOfAGroupAreFetchedWithTheirVideoAddressAndContent() = runBlocking {
        val videos = withTimeout(10_000) { Data.repository.getVideoByGroup(17).first { it.isNotEmpty() } }
        assertEquals(setOf("vid1", "vid2"), videos.map { it.id }.toSet())
        // The prefix is the address that StandIns.start sets as videos.url.
        assertTrue(videos.all { it.uri.startsWith(System.getProperty("videos.url")!!) && it.uri.endsWith(".mp4") })
        val content = Data.repository.getContentById(videos.first { it.id == "vid1" }).first()
        // content doubles as the failure message, so a failed check prints the text that was
        // received.
        assertTrue(content, content.contains("latte"))
    }

    @Test
    fun wordListFavoriteToggleAndFavoritesOnlyList() = runBlocking {
        val idioms = MenuItem(title = "Idioms", table = TABLE.IDIOMS)
        val all = Data.repository.getMainItems(idioms, false).first()
        assertEquals(4, all.size)
        assertEquals(listOf("Piece of cake"), Data.repository.getMainItems(idioms, true).first().map { it.title })

        val breakTheIce = all.first { it.title == "Break the ice" }
        // Toggling an idiom that is not yet a favourite must report 1, and the idiom must then
        // appear in the favourites-only list.
        assertEquals(1, Data.repository.updateFavorite(breakTheIce))
        assertEquals(
            setOf("Piece of cake", "Break the ice"),
            Data.repository.getMainItems(idioms, true).first().map { it.title }.toSet()
        )

        val proverbs = Data.repository.getMainItems(MenuItem(table = TABLE.PROVERB), false).first()
        assertEquals("Practice makes perfect", proverbs[0].title)
        assertEquals(listOf("go", "eat", "write", "see"), Data.repository.getMainItems(MenuItem(table = TABLE.IVERB), false).first().map { it.title })
    }

    @Test
    fun quizQuestionsOfATableEachHaveFourAnswersOneCorrect() = runBlocking {
        // single requires the flow to emit exactly one list and then complete; otherwise it
        // throws.
        val questions = Data.repository.getQuestions(TABLE.PROVERB).single()
        assertEquals(4, questions.size)
        questions.forEach { (question, answers) ->
            assertEquals(question.title, 4, answers.size)
            assertEquals(question.title, 1, answers.count { it.compare })
        }
    }
}
