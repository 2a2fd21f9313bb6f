/*
 * Shows the list of audios for the item passed in the navigation arguments, with a toolbar search
 * that filters that list. onCreateView builds the binding, the toolbar and the WrapAdapter.
 * onViewCreated then starts collecting the view model's state and asks it to load data for
 * args.item. A tap on a row hands a makePlaylist call and a navigation to the radio screen to
 * lifecycleScope.execute. A download tap hands the audio to the view model and redraws the whole
 * list when its callback runs.
 */
package com.elmerio.ellloenglish.ui.presenter.audios

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Audio
import com.app.module.domain.model.Wrap
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.FragmentCateBinding
import com.elmerio.ellloenglish.helper.ClickEvent
import com.elmerio.ellloenglish.helper.execute
import com.elmerio.ellloenglish.ui.presenter.adapter.WrapAdapter
import kotlinx.coroutines.launch

class AudiosFragment : Fragment() {
    private var _binding: FragmentCateBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView clears
     * _binding.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModels<AudiosViewModel>()
    private val args by navArgs<AudiosFragmentArgs>()

    /**
     * Assigned in onCreateView; the search listener below is registered before this assignment but
     * only reads it when the user types.
     */
    internal lateinit var wrapAdapter: WrapAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCateBinding.inflate(inflater, container, false)
        val view = binding.root
        // -------------- CONFIG TOOLBAR --------------
        val toolbar = binding.toolbar
        toolbar.title = args.item.title
        toolbar.inflateMenu(R.menu.search)
        toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        // The non-null assertion throws if the search menu item has no action view, and the cast
        // assumes that view is a SearchView.
        toolbar.menu.findItem(R.id.menu_search).actionView!!.let {
            (it as SearchView).setOnQueryTextListener(object :
                SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Filtering is skipped while the adapter reports that search is not available.
                    if (wrapAdapter.searchAvailable()) {
                        wrapAdapter.filter.filter(newText)
                    }
                    // Returning false leaves the SearchView's default handling in place.
                    return false
                }
            })
        }


        // --------------- RECYCLERVIEW ----------------
        val recyclerView = binding.recyclerView
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )
        wrapAdapter = WrapAdapter(
            downloadTracker = viewModel.playbackManager.downloadHandler,
            onItemClick = { item: Wrap, event: ClickEvent -> onItemClick(item as Audio, event) }
        ).apply {
            // Data arrives later through the state flow, so scroll position is not restored until
            // the adapter has items.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        recyclerView.adapter = wrapAdapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and is cancelled when it
            // drops below.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect { list ->
                        binding.progressBar.isGone = list.isNotEmpty()
                        if (list.isNotEmpty()) {
                            // post defers addData to the recycler view's message queue rather than
                            // running it inside the collector.
                            binding.recyclerView.post {
                                wrapAdapter.addData(list)
                            }
                        }
                    }
                }
            }
        }
        // Runs after the collector is launched, on every onViewCreated.
        viewModel.loadData(args.item)
    }

    private fun onItemClick(audio: Audio, clickEvent: ClickEvent) {
        when (clickEvent) {
            ClickEvent.ITEM -> {
                lifecycleScope.execute({
                }, {
                    viewModel.makePlaylist()
                }) {
                    try {
                        // Any exception from building the direction or navigating is caught and
                        // ignored, leaving the screen in place.
                        AudiosFragmentDirections.actionAudiosFragmentToRadioFragment(audio)
                            .let(findNavController()::navigate)
                    } catch (e: Exception) {

                    }
                }
            }
            ClickEvent.DOWNLOAD -> {
                viewModel.downloadItem(audio) {
                    // Rebinds every row so the downloaded item's state is redrawn.
                    wrapAdapter.notifyDataSetChanged()
                }
            }
            else -> {
                //do nothing
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding while the fragment itself may live on.
        _binding = null
    }
}
