package com.app.module.domain.model

/** An answer; [correct] holds the correct answer's title, or "1" where the row itself is the correct one. */
data class Answer(val title: String, val correct: String) {
    var isChecked: Boolean = false

    val compare: Boolean
        get() = title == correct || correct == "1"
}
