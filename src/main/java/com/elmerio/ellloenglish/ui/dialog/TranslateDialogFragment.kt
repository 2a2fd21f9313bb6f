/*
 * Shows a bottom sheet with a title and a description, and hides the text view of any part that is
 * empty. newInstance stores null as an empty string, so both the getters and the checks below see
 * "" rather than null for a missing value.
 */
package com.elmerio.ellloenglish.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elmerio.ellloenglish.R

class TranslateDialogFragment : BottomSheetDialogFragment() {

    // Kept in the arguments, which the system restores with the fragment
    private val title: String? get() = arguments?.getString("title")
    private val description: String? get() = arguments?.getString("description")

    fun newInstance(title: String?, description: String?): TranslateDialogFragment {
        val fragment = TranslateDialogFragment()
        fragment.arguments = Bundle().apply {
            putString("title", title ?: "")
            putString("description", description ?: "")
        }
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_translate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        // Null and empty are both treated as missing. Visibility is set in both branches so that
        // the layout's default never decides it.
        if (!title.isNullOrEmpty()) {
            titleTextView.text = title
            titleTextView.visibility = View.VISIBLE
        } else {
            titleTextView.visibility = View.GONE
        }
        val contentTextView = view.findViewById<TextView>(R.id.descriptionTextView)
        if (!description.isNullOrEmpty()) {
            contentTextView.text = description
            contentTextView.visibility = View.VISIBLE
        } else {
            contentTextView.visibility = View.GONE
        }
    }
}
