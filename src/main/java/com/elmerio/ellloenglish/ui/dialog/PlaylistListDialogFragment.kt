/*
 * Shows a bottom sheet listing Wrap entries and passes the tapped entry to a callback, then
 * closes. newInstance runs on an instance but fills in a new fragment, so the list and callback
 * live only in fields, not in arguments. When the system recreates the fragment, both are lost.
 * onCreate then closes it, and the click handler checks that the callback is set before calling
 * it.
 */
package com.elmerio.ellloenglish.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Wrap
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.ui.presenter.adapter.PlaylistAdapter

class PlaylistListDialogFragment : BottomSheetDialogFragment() {

    private var playlist: List<Wrap>? = null
    private lateinit var onCallback: (Wrap) -> Unit

    fun newInstance(
        list: List<Wrap>,
        callback: (Wrap) -> Unit
    ): PlaylistListDialogFragment {
        val fragment = PlaylistListDialogFragment()
        fragment.playlist = list
        fragment.onCallback = callback
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system without its playlist and callback: nothing to pick from
        if (playlist == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_playlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val playlistRecyclerView: RecyclerView = view.findViewById(R.id.playlistRecycleView)
        playlistRecyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = PlaylistAdapter {
            if (::onCallback.isInitialized) onCallback(it)
            dismiss()
        }

        // A null or empty list submits nothing, so the sheet opens with no rows.
        if (!playlist.isNullOrEmpty()) {
            adapter.submitList(playlist)
        }

        playlistRecyclerView.adapter = adapter
    }
}
