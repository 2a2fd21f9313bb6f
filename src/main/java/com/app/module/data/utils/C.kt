/*
 * Holds the application id and API base URL as compile-time constants.
 */
package com.app.module.data.utils

object C {

    const val APPLICATION_ID =
        "RU5HUE9EX0FQUF9JRA=="
    // API url
    const val BASE_URL = "https://backend.example/parse/"

}
