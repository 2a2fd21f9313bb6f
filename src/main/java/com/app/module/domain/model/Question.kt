/*
 * A quiz question: its title and the id QComparator sorts by.
 */
package com.app.module.domain.model

data class Question(val title: String, val id: Int)
