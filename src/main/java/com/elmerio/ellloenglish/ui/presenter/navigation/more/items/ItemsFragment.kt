/*
 * Shows the items for the item passed in the navigation arguments as a searchable RecyclerView
 * list, with that item's title in the toolbar. onCreateView builds the views and listeners.
 * onViewCreated then starts lifecycle-bound observation and asks ItemsViewModel to load data for
 * the item. Row clicks reach onItemClick, which sends each ClickEvent to the view model, the
 * adapter, text-to-speech or translation. The binding, view model and adapter are internal so the
 * collector classes in this package can update the views.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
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
import com.app.module.data.utils.TranslateHelper
import com.app.module.domain.model.MoreItem
import com.app.module.domain.model.TABLE
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.FragmentItemBinding
import com.elmerio.ellloenglish.helper.ClickEvent
import com.elmerio.ellloenglish.helper.NetworkHelper
import com.elmerio.ellloenglish.helper.TTSHelper
import com.elmerio.ellloenglish.helper.showMessage
import com.elmerio.ellloenglish.ui.dialog.TranslateDialogFragment
import com.elmerio.ellloenglish.ui.presenter.adapter.MoreAdapter
import kotlinx.coroutines.launch

class ItemsFragment : Fragment() {

    private var _binding: FragmentItemBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so views may only be touched
     * while the view exists.
     */
    internal val binding get() = _binding!!

    internal val viewModel: ItemsViewModel by viewModels()
    private val args: ItemsFragmentArgs by navArgs()
    internal lateinit var moreAdapter: MoreAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentItemBinding.inflate(inflater, container, false)
        // A new adapter is made for each view, and it reports row clicks back through onItemClick.
        moreAdapter = MoreAdapter(::onItemClick)
        binding.recyclerView.adapter = moreAdapter
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                binding.recyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )
        binding.recyclerView.setHasFixedSize(true)
        binding.toolbar.inflateMenu(R.menu.search)
        binding.toolbar.title = args.item.title
        binding.toolbar.setNavigationOnClickListener { v -> findNavController().popBackStack() }
        val searchItem: MenuItem? = binding.toolbar.menu.findItem(R.id.menu_search)
        // The search menu must hold menu_search with a SearchView action view, or this cast throws
        // and the view is never created.
        val searchView: SearchView = searchItem?.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Filtering is skipped while the adapter reports search unavailable, and returning
                // false keeps the SearchView's default handling.
                if (moreAdapter.searchAvailable()) moreAdapter.filter.filter(newText)
                return false
            }
        })
        binding.floatingActionButton.setOnClickListener {
            viewModel.onActionButtonClick(requireContext())
        }
        // Topic lists hide the action button; every other table shows it.
        binding.floatingActionButton.visibility = when (args.item.table) {
            TABLE.TOPIC -> View.GONE
            else -> View.VISIBLE
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            this@ItemsFragment.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                ItemsFragmentOnViewCreatedClosure1x1(this@ItemsFragment)
            )
        }
        // Runs on each onViewCreated, so coming back to this screen from the back stack loads the
        // data again.
        viewModel.loadData(requireContext(), args.item)
    }

    private fun onItemClick(item: MoreItem, event: ClickEvent) {
        when (event) {
            ClickEvent.ITEM -> viewModel.onItemClick(requireContext(), item)
            ClickEvent.FAVORITE -> {
                val result = viewModel.onFavoriteItemClick(item)
                when (result) {
                    // Only a result of 1 refreshes the row; any other value leaves the adapter as
                    // it is.
                    1 -> moreAdapter.updateItem(item, event)
                }
            }
            ClickEvent.TEXT_TO_SPEECH -> TTSHelper.speak(item.title, requireContext())
            ClickEvent.TRANSLATE -> {
                if (!NetworkHelper.isConnectedToNetwork(requireContext()))
                    // With no network, no translation is requested: the message is shown and the
                    // method returns.
                    return showMessage(requireContext(), getString(R.string.no_connection_message))
                // Title and description go out in one request, joined by a marker that is split
                // again below. A result of "A /// B" splits into "A " and " B", and the trims
                // remove the spaces.
                val text = item.title + " /// " + item.description
                TranslateHelper.translateText(text, requireContext()) { success, result ->
                    if (!isAdded) return@translateText
                    // The callback can arrive after the fragment has left its activity, and the
                    // isAdded check above keeps requireContext from throwing then.
                    when (success) {
                        true -> {
                            val translates = result.split("///")
                            if (translates.isNotEmpty()) {
                                when (item.table) {
                                    // For these tables only the translated title is shown, as a
                                    // short message.
                                    TABLE.MOST_PHRASE_CATEGORIES, TABLE.MOST_WORD_CATEGORIES,
                                    TABLE.MOST_WORD, TABLE.MOST_PHRASE, TABLE.TENSES,
                                    TABLE.GRAMMAR, TABLE.GRAMMAR_USE -> {
                                        showMessage(
                                            requireContext(),
                                            translates[0].trimEnd()
                                        )
                                    }
                                    else -> {
                                        // Other tables open a dialog that pairs each translated
                                        // part with its original. getOrElse leaves the description
                                        // empty when the result has no marker.
                                        TranslateDialogFragment().newInstance(
                                            "${translates[0].trimEnd()} | ${item.title}",
                                            "${translates.getOrElse(1) { "" }.trimStart()}\n\n\n${item.description.trimStart()}"
                                        ).show(childFragmentManager, "translate")
                                    }
                                }
                            }
                        }
                        false -> showMessage(requireContext(), result)
                    }
                }
            }

            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held while the fragment stays on the back
        // stack.
        _binding = null
    }
}
