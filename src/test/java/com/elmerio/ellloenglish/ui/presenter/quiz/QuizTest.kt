/*
 * Exercises the vocabulary quiz. startQuiz opens it from the drawer, picks a word list in the
 * dialog that appears and confirms with the positive button. Tests then read each question's
 * answers from the adapter's questionsMap, where compare marks the right one, and click the
 * matching rows on screen. The floating button shows a result dialog. Its neutral button brings up
 * right and wrong icons, and a positive press on a later result dialog clears every check. The
 * number of questions comes from a value the settings menu writes and the refresh action reads.
 */
package com.elmerio.ellloenglish.ui.presenter.quiz

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.module.preferences.Pref
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.Screens
import com.elmerio.ellloenglish.StandIns
import com.elmerio.ellloenglish.ui.presenter.adapter.QuizAdapter
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class QuizTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = StandIns.start()
    }

    private val screens = Screens()

    /**
     * Re-read on every access; the adapter cast fails the test if the list holds any other
     * adapter.
     */
    private val list: RecyclerView get() = screens.fragment.requireView().findViewById(R.id.recyclerView)
    private val adapter get() = list.adapter as QuizAdapter

    /**
     * Always the most recently shown dialog, so the same helper reaches the list dialog first and
     * result dialogs later.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /** Opens the vocabulary quiz and picks the word list at this position of the dialog. */
    private fun startQuiz(list: Int) {
        screens.activity.findViewById<NavigationView>(R.id.navigationView).menu
            .performIdentifierAction(R.id.navigation_vocabulary_quiz, 0)
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.quizFragment }
        // Position and id are both the list index; index 3 is the list whose quiz toolbar reads
        // "Proverbs".
        dialog().listView.performItemClick(null, list, list.toLong())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screens.waitFor { adapter.itemCount > 0 }
    }

    /** The answer rows of the question at this position. */
    private fun answers(position: Int): List<View> {
        // Children in display order; the tests index these rows with positions taken from
        // questionsMap's answer lists, so both orders must agree.
        val group = screens.row(list, position).findViewById<ViewGroup>(R.id.answersGroupLayout)
        return (0 until group.childCount).map { group.getChildAt(it) }
    }

    @Test
    fun aListsQuestionsEachHaveFourAnswersWithOneCorrect() {
        startQuiz(3)
        assertEquals("Proverbs", screens.fragment.requireView().findViewById<MaterialToolbar>(R.id.toolbar).title)
        // Four questions here come from the quiz-number setting as it stands before any test
        // changes it.
        assertEquals(4, adapter.itemCount)
        adapter.questionsMap.values.forEach { answers ->
            assertEquals(4, answers.size)
            assertEquals(1, answers.count { it.compare })
        }
    }

    @Test
    fun scoringCountsTheRightAnswersCompareMarksThemAndAgainClearsThem() {
        startQuiz(3)
        // Keys in questionsMap's iteration order, which the test treats as matching adapter
        // positions.
        val questions = adapter.questionsMap.keys.toList()
        // The right answer of the first two questions, a wrong one of the third
        for (position in 0..2) {
            val answers = adapter.questionsMap.getValue(questions[position])
            // Picks right answers at positions 0 and 1 and a wrong one at 2, and leaves position 3
            // unanswered, which gives "2 of 4".
            val pick = if (position < 2) answers.indexOfFirst { it.compare } else answers.indexOfFirst { !it.compare }
            answers(position)[pick].performClick()
        }
        screens.fragment.requireView().findViewById<View>(R.id.floatingActionButton).performClick()
        assertEquals("You answered 2 of 4 questions correctly.", shadowOf(dialog()).message)

        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        screens.waitFor { true }
        // After the neutral button, the first question's right answer shows the right icon and the
        // third question's wrong pick shows the wrong icon.
        val right = adapter.questionsMap.getValue(questions[0]).indexOfFirst { it.compare }
        val rightRow = answers(0)[right]
        assertEquals(R.drawable.ic_right_answer_24, shadowOf(rightRow.findViewById<ImageView>(R.id.answerImageView).drawable).createdFromResId)
        val wrong = adapter.questionsMap.getValue(questions[2]).indexOfFirst { !it.compare }
        assertEquals(R.drawable.ic_wrong_answer_24, shadowOf(answers(2)[wrong].findViewById<ImageView>(R.id.answerImageView).drawable).createdFromResId)

        screens.fragment.requireView().findViewById<View>(R.id.floatingActionButton).performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screens.waitFor { true }
        // Both the data model and the visible checkboxes of the first question must be cleared,
        // and its icon returns to the question mark.
        assertTrue(adapter.questionsMap.values.flatten().none { it.isChecked })
        assertTrue(answers(0).none { it.findViewById<CheckBox>(R.id.quizCheckBox).isChecked })
        assertEquals(R.drawable.ic_question_mark_24, shadowOf(answers(0)[right].findViewById<ImageView>(R.id.answerImageView).drawable).createdFromResId)
    }

    @Test
    fun theNumberOfQuestionsSetsTheNextSet() {
        startQuiz(3)
        val toolbar = screens.fragment.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(R.id.menu_setting, 0)
        // Item 0 of the settings dialog stores 3; refresh then rebuilds the quiz with that many
        // questions.
        dialog().listView.performItemClick(null, 0, 0)
        assertEquals(3, Pref.getQuizNumber(screens.activity))
        toolbar.menu.performIdentifierAction(R.id.menu_refresh, 0)
        screens.waitFor { adapter.itemCount == 3 }
    }
}
