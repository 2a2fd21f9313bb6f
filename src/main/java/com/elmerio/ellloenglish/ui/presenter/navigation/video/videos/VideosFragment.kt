/*
 * Shows the videos of the category passed as a navigation argument, with a toolbar search that
 * filters the list and taps that open one video. onCreateView builds the binding, toolbar, search
 * listener and adapter; onViewCreated then collects the view model's state while the view is at
 * least STARTED and asks it to load the category. Non-empty emissions go to the adapter, and empty
 * ones keep the progress bar showing.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.video.videos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Video
import com.app.module.domain.model.Wrap
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.FragmentCateBinding
import com.elmerio.ellloenglish.ui.presenter.adapter.WrapAdapter
import kotlinx.coroutines.launch

class VideosFragment : Fragment() {
  private var _binding: FragmentCateBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView, when _binding is null.
   */
  internal val binding get() = _binding!!

  internal val viewModel: VideosViewModel by viewModels()
  private val args: VideosFragmentArgs by navArgs()
  /**
   * Assigned in onCreateView, before any query text can reach the search listener that reads it.
   */
  lateinit var wrapAdapter: WrapAdapter

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentCateBinding.inflate(inflater, container, false)
    val root: View = binding.root
    val toolbar = binding.toolbar
    toolbar.title = args.item.title
    toolbar.inflateMenu(R.menu.search)
    toolbar.setNavigationOnClickListener {
      findNavController().popBackStack()
    }
    val searchMenu = toolbar.menu.findItem(R.id.menu_search)
    val searchView = searchMenu.actionView as SearchView

    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextChange(newText: String?): Boolean {
        // Filters only when the adapter reports search is available; returning false leaves the
        // SearchView's default handling in place.
        if (wrapAdapter.searchAvailable()) wrapAdapter.filter.filter(newText)
        return false
      }

      override fun onQueryTextSubmit(query: String?): Boolean {
        return false
      }
    })

    binding.recyclerView.apply {
      // The click callback assumes every clicked Wrap is a Video; any other type fails the cast.
      wrapAdapter = WrapAdapter(viewModel.playbackManager.downloadHandler) { item: Wrap, _ ->
        onItemClick(item as Video)
      }
      // Holds back restoring the scroll position until the adapter has items, since data arrives
      // later from the flow.
      wrapAdapter.stateRestorationPolicy =
        RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
      addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
      adapter = wrapAdapter
    }

    return root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewLifecycleOwner.lifecycleScope.launch {
      // Collection stops when the view drops below STARTED and begins again when it returns.
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch {
          viewModel.state.collect {
            // Progress bar stays visible until the list has items
            binding.progressBar.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            if (it.isNotEmpty()) {
              binding.recyclerView.post {
                wrapAdapter.addData(it)
              }
            }
          }
        }
      }
    }
    viewModel.loadData(args.item)
  }

  private fun onItemClick(item: Video) {
    val action = VideosFragmentDirections.actionVideosFragmentToVideoFragment(item)
    findNavController().navigate(action)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops view references while the fragment itself may remain on the back stack.
    _binding = null
  }
}
