/*
 * Turns each of the three DTO types into its matching entity by copying fields one to one,
 * renaming objectId to id and the audio or video field to uri. Only the video mapping changes a
 * value on the way.
 */
package com.app.module.data.remote.mapper

import com.app.module.data.local.entity.AudioEntity
import com.app.module.data.local.entity.HomeEntity
import com.app.module.data.local.entity.VideoEntity
import com.app.module.data.remote.dto.AudioDto
import com.app.module.data.remote.dto.HomeDto
import com.app.module.data.remote.dto.VideoDto

/**
 * The audio value is copied unchanged into uri; orderId and description carry over, and the video
 * mapping below passes neither.
 */
fun HomeDto.toEntity(): HomeEntity {
    return HomeEntity(
        id = objectId,
        groupId = groupId,
        orderId = orderId,
        title = title,
        description = description,
        uri = audio,
        content = content,
        quiz = quiz,
        vocab = vocab,
        image = image
    )
}

/**
 * Follows the home mapping field for field, and also copies type.
 */
fun AudioDto.toEntity(): AudioEntity {
    return AudioEntity(
        id = objectId,
        groupId = groupId,
        orderId = orderId,
        title = title,
        type = type,
        description = description,
        uri = audio,
        content = content,
        quiz = quiz,
        vocab = vocab,
        image = image
    )
}

/**
 * The host prefix and the file name are joined with no separator, so a videos.url value must end
 * with a slash. For example, a prefix ending in "videos/" plus "intro.mp4" gives a path ending in
 * "videos/intro.mp4".
 */
fun VideoDto.toEntity(): VideoEntity {
    return VideoEntity(
        id = objectId,
        groupId = groupId,
        title = title,
        // The remote DTO holds only the file name; prefix it with the video host (the system
        // property "videos.url" points it elsewhere).
        uri = System.getProperty("videos.url", "https://media.example/videos/") + video,
        content = content,
        quiz = quiz,
        vocab = vocab,
        image = image
    )
}
