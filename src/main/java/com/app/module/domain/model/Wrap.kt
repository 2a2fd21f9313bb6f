/*
 * Declares the fields shared by content entries such as Video.
 */
package com.app.module.domain.model

interface Wrap {
    val groupId: Int
    val tab: TABLE
    val id: String
    val image: String
    val title: String
    val uri: String
}
