/*
 * Returns the fragment it was given, wherever a lazy owner producer is expected.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.cate

import androidx.fragment.app.Fragment

class CateFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
