/*
 * Response body of getAudioByGroupAndType, with the matched records under results.
 */
package com.app.module.data.remote.dto

data class Audios (
    val results: List<AudioDto>
)
