/*
 * Coarse UI phases with no payload, unlike PlayerState's valued states.
 */
package com.library.media.common

sealed class PlayerUIState {
    object Initial : PlayerUIState()

    object Buffering : PlayerUIState()

    object Ready : PlayerUIState()
}
