/*
 * Shows a quiz as a list and scores the user's checked answers. The questions come from one of two
 * sources. If the navigation argument `item` is given, they are loaded from it right away.
 * Otherwise a toolbar with a menu appears, and a quiz dialog asks for the source before loading.
 * The view model's `state` flow feeds each list into `QuizAdapter`, which also keeps the checked
 * answers that the floating button counts. The result dialog then tells the adapter how to mark
 * the answers.
 */
package com.elmerio.ellloenglish.ui.presenter.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Question
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.FragmentQuizBinding
import com.elmerio.ellloenglish.helper.quizDialog
import com.elmerio.ellloenglish.helper.quizNumDialog
import com.elmerio.ellloenglish.helper.quizTable
import com.elmerio.ellloenglish.helper.resultDialog
import com.elmerio.ellloenglish.ui.presenter.adapter.QuizAdapter
import kotlinx.coroutines.launch
import java.util.Locale

class QuizFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroy. The `binding` getter throws if it is read
     * while this is null.
     */
    private var _binding: FragmentQuizBinding? = null
    internal val viewModel by viewModels<QuizViewModel>()
    internal val binding get() = _binding!!
    private val args by navArgs<QuizFragmentArgs>()
    internal lateinit var quizAdapter: QuizAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuizBinding.inflate(inflater, container, false)

        // The toolbar is only shown and wired when no `item` argument is passed. With an item,
        // onViewCreated loads the questions from it directly instead.
        if (args.item == null) {
            binding.toolbar.run {
                isVisible = true
                inflateMenu(R.menu.quiz_menu)
                setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.menu_refresh -> {
                            viewModel.getQuestions(quizTable(requireContext()))
                        }
                        R.id.menu_renew -> {
                            // Unlike refresh, renew first shows the dialog. Its callback reloads
                            // the questions and uses the value it receives as the toolbar title.
                            quizDialog(requireContext()) {
                                viewModel.getQuestions(quizTable(requireContext()))
                                binding.toolbar.title = it
                            }.show()
                        }
                        R.id.menu_setting -> {
                            quizNumDialog(requireContext()).show()
                        }
                    }
                    // Returning true marks every menu click as handled, including ids that none of
                    // the branches match.
                    true
                }
                setNavigationOnClickListener {
                    findNavController().popBackStack()
                }
            }
        }

        // The adapter has to exist before onViewCreated starts collecting, because the collector
        // calls submitData on this lateinit field.
        quizAdapter = QuizAdapter { question, answer ->
            onItemClick(question, answer)
        }
        binding.recyclerView.run {
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = quizAdapter
        }
        binding.floatingActionButton.setOnClickListener {
            // Counts answers, not questions. An answer adds one only when it is both checked and
            // has `compare` set. A question with two such answers therefore adds two.
            var correctNum = 0

            quizAdapter.questionsMap.forEach { (_, answers) ->
                answers.forEach { answer ->
                    if (answer.isChecked && answer.compare) {
                        correctNum++
                    }
                }
            }

            val title = getString(R.string.title_dialog_test)
            // Locale.US keeps the number formatting fixed on every device. The format gets
            // correctNum first and the adapter's itemCount second, for example 3 and 5.
            val message = String.format(
                Locale.US,
                getString(R.string.message_dialog_test),
                correctNum,
                quizAdapter.itemCount
            )

            resultDialog(
                requireContext(),
                title,
                message,
                onFinished = { input ->
                    if (input.toInt() == -1) {
                        // A result of -1 calls compareAnswer(false) and then notifyAgain. Any
                        // other value calls compareAnswer(true) only.
                        quizAdapter.compareAnswer(false)
                        quizAdapter.notifyAgain()
                    } else {
                        quizAdapter.compareAnswer(true)
                    }
                }).show()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and relaunched when it
            // returns. Each relaunch submits whatever the flow emits next.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state
                        .collect { list ->
                            quizAdapter.submitData(list)
                        }
                }
            }
        }

        // The first load happens here: through the dialog when there is no item, or straight from
        // the argument otherwise.
        if (args.item == null) {
            quizDialog(requireContext()) {
                viewModel.getQuestions(quizTable(requireContext()))
                binding.toolbar.title = it
            }.show()
        } else {
            // The `!!` depends on the null check in the branch above.
            viewModel.getQuestions(args.item!!)
        }
    }

    private fun onItemClick(question: Question, answer: Answer) {
        // Selection state is kept in the adapter, so the score the button computes reflects these
        // calls.
        quizAdapter.notifyItemChecked(question, answer)
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
