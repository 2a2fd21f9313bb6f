package com.app.module.data.local.entity

import com.app.module.domain.model.TABLE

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
