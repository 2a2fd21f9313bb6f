package com.elmerio.ellloenglish.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.ellloenglish.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsToHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(17, recycler.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.binding.navView.visibility)
    }
}
