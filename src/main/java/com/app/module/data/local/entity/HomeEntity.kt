/*
 * Room row of the homes table, keyed by id and tab so the same id can be stored once per tab; tab
 * defaults to HOME.
 */
package com.app.module.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.app.module.domain.model.TABLE

/**
 * Unlike AudioEntity there is no type column; every field is non-null.
 */
@Entity(tableName = "homes", primaryKeys = ["id", "tab"])
data class HomeEntity(
    @ColumnInfo(name = "id")
    val id: String,

    @ColumnInfo(name = "groupId")
    val groupId: Int,

    @ColumnInfo(name = "orderId")
    val orderId: Int,

    @ColumnInfo(name = "title")
    val title: String,

    @ColumnInfo(name = "description")
    val description: String,

    @ColumnInfo(name = "uri")
    val uri: String,

    @ColumnInfo(name = "content")
    val content: String,

    @ColumnInfo(name = "quiz")
    val quiz: String,

    @ColumnInfo(name = "vocab")
    val vocab: String,

    @ColumnInfo(name = "image")
    val image: String,

    @ColumnInfo(name = "tab")
    val tab: TABLE = TABLE.HOME
)
