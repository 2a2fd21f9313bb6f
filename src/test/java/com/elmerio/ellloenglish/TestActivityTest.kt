/*
 * Drives TestActivity through intents under Robolectric. The helpers start it, wait for the
 * question list to fill, and read the ExpandableListView's adapter directly for questions, answer
 * items and fresh child views. The tests cover scoring and the right or wrong marks, loaded
 * questions reaching the list only through the main looper, the vocabulary questions chosen by the
 * type extra, and the screen with no extras.
 */
package com.elmerio.ellloenglish

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import com.elmerio.ellloenglish.common.AnswerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPausedAsyncTask

/** The older quiz screen, started by an intent with its extras. */
@RunWith(RobolectricTestRunner::class)
class TestActivityTest {
    /**
     * The extras lambda configures the intent; when it adds any extras, the helper waits until the
     * adapter has a group, because loading finishes later.
     */
    private fun start(extras: Intent.() -> Unit = {}): TestActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TestActivity::class.java).apply(extras)
        val activity = Robolectric.buildActivity(TestActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ExpandableListView>(android.R.id.list)
        // Without extras nothing loads, so waiting here would only time out.
        if (intent.extras != null) waitFor { list.expandableListAdapter.groupCount > 0 }
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun TestActivity.answer(group: Int, child: Int): View {
        val list = findViewById<ExpandableListView>(android.R.id.list)
        // A null convertView makes the adapter build a new view on each call, so the view reflects
        // that answer's current state.
        return list.expandableListAdapter.getChildView(group, child, false, null, list)
    }

    private fun TestActivity.answers(group: Int): List<AnswerItem> {
        val adapter = findViewById<ExpandableListView>(android.R.id.list).expandableListAdapter
        // Every child must be an AnswerItem, or the cast throws.
        return (0 until adapter.getChildrenCount(group)).map { adapter.getChild(group, it) as AnswerItem }
    }

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    @Test
    fun aLessonsQuestionsAreListedScoredComparedAndCleared() {
        val activity = start {
            putExtra("EXTRAS", """{"type": "View", "id": 1}""")
            putExtra("type", 0)
        }
        val adapter = activity.findViewById<ExpandableListView>(android.R.id.list).expandableListAdapter
        assertEquals(listOf("Where are they going on Saturday?", "Who is coming with them?"),
            (0 until adapter.groupCount).map { adapter.getGroup(it) })
        assertEquals(listOf("To the beach", "To the cinema", "To a museum"), activity.answers(0).map { it.title })

        // The right answer to the first question, a wrong one to the second
        activity.answer(0, 0).performClick()
        activity.answer(1, 0).performClick()
        activity.findViewById<View>(R.id.fab).performClick()
        // The fab opens the result dialog, and one right answer out of two gives this message.
        assertEquals("You answered 1 of 2 questions correctly.", shadowOf(dialog()).message)

        // The neutral button marks the answers: in the second question the right choice gets the
        // right icon and the chosen wrong one gets the false icon.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.drawable.ic_right_answer, shadowOf(activity.answer(1, 1).findViewById<ImageView>(R.id.avatar).drawable).createdFromResId)
        assertEquals(R.drawable.ic_false_answer, shadowOf(activity.answer(1, 0).findViewById<ImageView>(R.id.avatar).drawable).createdFromResId)

        dialog().dismiss()
        activity.findViewById<View>(R.id.fab).performClick()
        // The positive button clears the choices, unchecking every answer and restoring the
        // question-mark icon.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue((0..1).flatMap { activity.answers(it) }.none { it.isChecked })
        assertEquals(R.drawable.ic_question_mark, shadowOf(activity.answer(1, 1).findViewById<ImageView>(R.id.avatar).drawable).createdFromResId)
    }

    @Test
    fun theLoadedQuestionsReachTheListOnTheMainThread() {
        val loads = mutableListOf<Runnable>()
        // AsyncTask runnables are kept instead of run, so the test decides when loading happens.
        ShadowPausedAsyncTask.overrideExecutor { loads.add(it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), TestActivity::class.java)
            .putExtra("EXTRAS", """{"type": "View", "id": 1}""").putExtra("type", 0)
        val activity = Robolectric.buildActivity(TestActivity::class.java, intent).setup().get()
        val adapter = activity.findViewById<ExpandableListView>(android.R.id.list).expandableListAdapter
        loads.forEach { it.run() }
        // Running the loads on the test thread does not fill the list yet; the adapter only gets
        // the questions once the main looper runs the posted work.
        assertEquals(0, adapter.groupCount)
        ShadowLooper.idleMainLooper()
        assertEquals(2, adapter.groupCount)
    }

    @Test
    fun otherwiseTheQuestionsAreVocabulary() {
        val activity = start {
            putExtra("EXTRAS", """{"type": "View", "id": 1}""")
            // A type of 1 instead of 0 selects vocabulary questions for the same lesson.
            putExtra("type", 1)
        }
        val adapter = activity.findViewById<ExpandableListView>(android.R.id.list).expandableListAdapter
        assertEquals("Which word means \"the power to do something\"?", adapter.getGroup(0))
        // Only the first answer is correct.
        assertEquals(listOf(true, false, false), activity.answers(0).map { it.compare() })
    }

    @Test
    fun withoutExtrasItStaysLoading() {
        val activity = start()
        assertEquals(0, activity.findViewById<ExpandableListView>(android.R.id.list).expandableListAdapter.groupCount)
        // With no extras, the list has no groups and the empty view stays visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(android.R.id.empty).visibility)
    }
}
