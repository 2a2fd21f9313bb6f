/*
 * Record from Homes.results, with the same fields as AudioDto except type.
 */
package com.app.module.data.remote.dto

data class HomeDto(
    val objectId: String,
    val groupId: Int,
    val orderId: Int,
    val title: String,
    val description: String,
    val audio: String,
    val content: String,
    val quiz: String,
    val vocab: String,
    val image: String
)
