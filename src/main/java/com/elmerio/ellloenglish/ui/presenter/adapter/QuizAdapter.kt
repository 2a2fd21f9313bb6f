/*
 * Displays a quiz as rows of questions, each with its answers inflated as checkable lines, driven
 * by a Question-to-answers map instead of ListAdapter's own list. submitData swaps in the map and
 * redraws every row, and getItem and getItemCount read the map's keys, so row order follows the
 * map's iteration order. Selection state lives on the Answer objects: notifyItemChecked leaves one
 * checked answer per question, notifyAgain clears them all, and compareAnswer switches every row
 * to colouring checked answers by their compare flag. A click only calls onItemClick, and state
 * changes only through these methods.
 */
package com.elmerio.ellloenglish.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Question
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.SectionQuizBinding

class QuizAdapter(val onItemClick: (Question, Answer) -> Unit) :
    ListAdapter<Question, QuizAdapter.ViewHolder>(QuizDiffCallback) {

    /**
     * This mode flag is read at bind time for all rows.
     */
    private var isCompareAnswer: Boolean = false

    /**
     * With answers A, B and C and a click on B, A and C become unchecked and B becomes checked,
     * giving single choice per question; then only that question's row is redrawn, at its position
     * among the keys.
     */
    fun notifyItemChecked(question: Question, answer: Answer) {
        questionsMap[question]?.forEach {
            it.isChecked = it == answer
        }
        notifyItemChanged(questionsMap.keys.indexOf(question))
    }

    fun compareAnswer(compare: Boolean) {
        isCompareAnswer = compare
        // Every row is redrawn so that all rows show the new mode at once.
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * This clears every answer and refreshes each row by its index in the map's values.
     */
    fun notifyAgain() {
        questionsMap.values.forEachIndexed { index, answers ->
            answers.forEach {
                it.isChecked = false
            }
            notifyItemChanged(index)
        }
    }

    /**
     * This replaces ListAdapter's lookup; elementAt walks the key set, so the cost grows with
     * position.
     */
    override fun getItem(position: Int): Question {
        return questionsMap.keys.elementAt(position)
    }

    var questionsMap: Map<Question, List<Answer>> = hashMapOf()

    fun submitData(maps: Map<Question, List<Answer>>) {
        // The caller's map is kept by reference, so the Answer objects later changed in place are
        // the caller's own.
        this.questionsMap = maps
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = questionsMap.keys.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(SectionQuizBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.section_quiz, parent, false)), parent, onItemClick)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // A question with no entry gets an empty list and shows no answer lines.
        holder.bindView(item, questionsMap[item] ?: emptyList(), isCompareAnswer)
    }

    /**
     * viewGroup serves only as the layout parent when inflating answer lines.
     */
    class ViewHolder(val binding: SectionQuizBinding, private val viewGroup: ViewGroup, val onItemClick: (Question, Answer) -> Unit) : RecyclerView.ViewHolder(binding.root) {
        fun bindView(
            item: Question,
            answers: List<Answer>,
            compare: Boolean
        ) {
            binding.apply {
                titleTextView.setText(item.title)
                // Holders are recycled, so the old answer lines are removed before new ones are
                // added; otherwise they would pile up.
                if (answersGroupLayout.childCount > 0) answersGroupLayout.removeAllViews()
                answers.forEach { answer ->
                    val itemView = LayoutInflater.from(itemView.context).inflate(R.layout.quiz_item, viewGroup,false)
                    val imageView: ImageView = itemView.findViewById(R.id.answerImageView)
                    val titleTextView: TextView = itemView.findViewById(R.id.answerTextView)
                    titleTextView.setText(answer.title)
                    val checkBox: CheckBox = itemView.findViewById(R.id.quizCheckBox)
                    checkBox.isChecked = answer.isChecked
                    // The default colour and icon are set first so that compare styling from an
                    // earlier bind does not carry over.
                    titleTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorSecond))
                    imageView.setImageResource(R.drawable.ic_question_mark_24)
                    // In compare mode, a checked answer with compare true gets the accent colour
                    // and the right icon, a checked answer with compare false gets red and the
                    // wrong icon, and an unchecked answer keeps the defaults.
                    if (compare) {
                        if (answer.isChecked && answer.compare) {
                            titleTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.ellloColor))
                            imageView.setImageResource(R.drawable.ic_right_answer_24)
                        } else if (answer.isChecked && !answer.compare) {
                            titleTextView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.holo_red_dark))
                            imageView.setImageResource(R.drawable.ic_wrong_answer_24)
                        }
                    }
                    answersGroupLayout.addView(itemView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                    // The checkbox and the whole line report the same pair, so a tap on either
                    // goes through one path.
                    checkBox.setOnClickListener { onItemClick.invoke(item, answer) }
                    itemView.setOnClickListener { onItemClick.invoke(item, answer) }
                }
            }
        }
    }

    /**
     * Questions match by equality, and their contents are compared by title only.
     */
    object QuizDiffCallback : DiffUtil.ItemCallback<Question>() {
        override fun areItemsTheSame(oldItem: Question, newItem: Question): Boolean = (oldItem == newItem)
        override fun areContentsTheSame(oldItem: Question, newItem: Question): Boolean = (oldItem.title == newItem.title)
    }
}
