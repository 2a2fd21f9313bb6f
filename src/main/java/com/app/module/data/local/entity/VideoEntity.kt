/*
 * Room entity storing one video row for each pair of id and tab.
 */
package com.app.module.data.local.entity

import androidx.room.Entity
import com.app.module.domain.model.TABLE

/**
 * The composite key allows the same id once for each tab value.
 */
@Entity(tableName = "videos", primaryKeys = ["id", "tab"])
data class VideoEntity (
    val id: String,
    val groupId: Int,
    val title: String,
    val uri: String,
    val content: String,
    val quiz: String,
    val vocab: String,
    val image: String,
    val tab: TABLE = TABLE.VIDEO
)
