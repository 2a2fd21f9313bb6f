/*
 * Shared by MenuItem and MoreItem: a section flag and an optional TABLE.
 */
package com.app.module.domain.model

interface Item {
    val isSection: Boolean
    val table: TABLE?
}
