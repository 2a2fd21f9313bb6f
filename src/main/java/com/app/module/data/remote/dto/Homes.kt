/*
 * Response body of getHomeByGroup, with the matched records under results.
 */
package com.app.module.data.remote.dto

data class Homes(
    val results: List<HomeDto>
)
