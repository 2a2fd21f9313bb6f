/*
 * Marks a list entry as a section header, in the HOME table by default.
 */
package com.app.module.domain.model

data class SectionItem(val title: String, override val isSection: Boolean = true, override val table: TABLE = TABLE.HOME) :
    Item
