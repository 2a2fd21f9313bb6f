/*
 * Checks that Pref writes speed as a string and repeat as an int into a private preferences file
 * under the keys "speed" and "repeat", and that its getters read the same values back.
 */
package com.app.module.preferences

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun settingsAreSavedUnderTheirLinkedStringKeys() {
        Pref.saveSpeed(context, "1.5")
        Pref.saveRepeat(context, 2)

        val stored = context.getSharedPreferences("ellloenglish_preferences", Context.MODE_PRIVATE)
        // The defaults of null and 0 make a missing key fail the check.
        assertEquals("1.5", stored.getString("speed", null))
        assertEquals(2, stored.getInt("repeat", 0))
        assertEquals("1.5", Pref.getSpeed(context))
        assertEquals(2, Pref.getRepeat(context))
    }
}
