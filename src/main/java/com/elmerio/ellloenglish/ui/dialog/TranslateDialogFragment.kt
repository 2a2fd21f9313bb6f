package com.elmerio.ellloenglish.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elmerio.ellloenglish.R

class TranslateDialogFragment : BottomSheetDialogFragment() {

    private var title: String? = null
    private var description: String? = null

    fun newInstance(title: String?, description: String?): TranslateDialogFragment {
        val fragment = TranslateDialogFragment()
        fragment.title = title ?: ""
        fragment.description = description ?: ""
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_translate, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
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
