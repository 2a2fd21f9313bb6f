/*
 * Names which action a click triggered, from opening an item to speech.
 */
package com.elmerio.ellloenglish.helper

enum class ClickEvent {
    ITEM, FAVORITE, DOWNLOAD,
    TRANSLATE, RECENT, TEXT_TO_SPEECH
}
