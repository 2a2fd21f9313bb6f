/*
 * Sets the wrapped LinearLayout's visibility to the given View visibility constant.
 */
package com.elmerio.ellloenglish.ui

import android.widget.LinearLayout

class MainActivityOnCreateClosure2x1(private val layout: LinearLayout) : (Int) -> Unit {
    override fun invoke(visibility: Int) {
        layout.visibility = visibility
    }
}
