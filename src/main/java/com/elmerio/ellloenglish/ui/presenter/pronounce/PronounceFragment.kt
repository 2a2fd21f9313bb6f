/*
 * Shows pronunciation items in a list fed by the view model's state flow and routes each item's
 * clicks either to a detail screen or back to the view model to speak the item. The adapter is
 * built in onCreateView before onViewCreated starts collecting, so every emission has an adapter
 * to receive it. The binding exists only between onCreateView and onDestroyView.
 */
package com.elmerio.ellloenglish.ui.presenter.pronounce

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.app.module.domain.model.MoreItem
import com.elmerio.ellloenglish.databinding.FragmentPronunciationBinding
import com.elmerio.ellloenglish.helper.ClickEvent
import com.elmerio.ellloenglish.ui.presenter.adapter.PronounceAdapter
import kotlinx.coroutines.launch

class PronounceFragment : Fragment() {

    private var _binding: FragmentPronunciationBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val binding get() = _binding!!

    private val viewModel: PronounceViewModel by viewModels()

    private lateinit var pronounceAdapter: PronounceAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPronunciationBinding.inflate(inflater, container, false)

        pronounceAdapter = PronounceAdapter(::onItemClick)
        binding.recyclerView.adapter = pronounceAdapter

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED, and it is cancelled when
            // the view's lifecycle is destroyed.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect {
                    // The progress bar stays visible while the list is empty, and an empty
                    // emission leaves the adapter's current rows as they are.
                    binding.progressBar.isVisible = it.isEmpty()
                    if (it.isNotEmpty()) pronounceAdapter.addData(it)
                }
            }
        }
    }

    private fun onItemClick(item: MoreItem, action: ClickEvent) {
        when (action) {
            ClickEvent.ITEM -> {
                val action =
                    PronounceFragmentDirections.actionPronunciationFragmentToPronunciationDetailFragment(
                        item = item
                    )
                findNavController().navigate(action)
            }

            // A DOWNLOAD click speaks the item instead of navigating, and other events are
            // ignored.
            ClickEvent.DOWNLOAD -> viewModel.speakPronunciationItem(item)
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding destroyed views.
        _binding = null
    }
}
