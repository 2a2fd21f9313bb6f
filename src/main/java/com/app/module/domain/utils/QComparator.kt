package com.app.module.domain.utils

import com.app.module.domain.model.Question

/** Orders quiz questions by their number. */
class QComparator : Comparator<Question> {
    override fun compare(a: Question, b: Question): Int = a.id.compareTo(b.id)
}
