/*
 * Shows the children of the MoreItem passed as a navigation argument in a searchable list, and
 * sends taps on each row to navigation, a meaning dialog, speech, favorite, download or
 * translation. onCreateView builds the binding and the adapter. onViewCreated starts a collector
 * that fills the adapter and asks the view model to load, so that collector must not run before
 * onCreateView. The binding exists only between onCreateView and onDestroyView.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.cate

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
import com.app.module.data.utils.TranslateHelper
import com.app.module.domain.model.MoreItem
import com.app.module.domain.model.TABLE
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.FragmentCateBinding
import com.elmerio.ellloenglish.helper.ClickEvent
import com.elmerio.ellloenglish.helper.NetworkHelper
import com.elmerio.ellloenglish.helper.TTSHelper
import com.elmerio.ellloenglish.helper.meaningDialog
import com.elmerio.ellloenglish.helper.showMessage
import com.elmerio.ellloenglish.ui.dialog.TranslateDialogFragment
import com.elmerio.ellloenglish.ui.presenter.adapter.MoreAdapter
import kotlinx.coroutines.launch

class CateFragment : Fragment() {
    internal val viewModel: CateViewModel by viewModels()
    internal lateinit var moreAdapter: MoreAdapter
    private var _binding: FragmentCateBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so late callbacks must not touch
     * it.
     */
    internal val binding get() = _binding!!
    private val args: CateFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentCateBinding.inflate(inflater, container, false)

        //adapter
        moreAdapter = MoreAdapter(onItemClick = ::onItemClick)
        // The RecyclerView holds back its saved scroll position until the adapter has items, so a
        // rebuilt view does not lose its place while data loads.
        moreAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        binding.recyclerView.apply {
            this.adapter = moreAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            setHasFixedSize(true)
        }

        //icon menu setup
        binding.toolbar.apply {
            inflateMenu(R.menu.search)
            title = args.item.title
            setNavigationOnClickListener {
                findNavController().popBackStack()
            }

            //search
            (menu.findItem(R.id.menu_search).actionView as SearchView).setOnQueryTextListener(object :
                SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Filtering is skipped when the adapter says search is unavailable. Returning
                    // false leaves the SearchView's default handling in place.
                    if (moreAdapter.searchAvailable()) moreAdapter.filter.filter(newText)
                    return false
                }
            })
        }
        binding.floatingActionButton.apply {
            setOnClickListener {
                viewModel.onActionButtonClick(requireContext(), args.item)
            }

            // The button is hidden for these tables and shown for every other table. The chosen
            // value is applied through also.
            when (args.item.table) {
                TABLE.MOST_PHRASE_CATEGORIES,
                TABLE.MOST_WORD_CATEGORIES,
                TABLE.TOPIC_IDIOMS,
                TABLE.IVERB,
                TABLE.SLANG,
                TABLE.TENSES,
                TABLE.GRAMMAR_USE,
                -> View.GONE
                else -> View.VISIBLE
            }.also { this.visibility = it }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection starts each time the view reaches STARTED and is cancelled when it stops. It
        // is tied to the view lifecycle, so it ends before the binding is cleared.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED, CateFragmentOnViewCreatedClosure1x1(this@CateFragment))
        }

        with(viewModel) {
            // This runs again whenever the view is rebuilt, for example on return from the back
            // stack, so loading is requested each time.
            loadData(requireContext(), args.item)

        }
    }

    private fun onItemClick(item: MoreItem, event: ClickEvent) {
        when (event) {
            ClickEvent.ITEM -> {
                with(item) {
                    // Category tables open the items screen and grammar or tense tables open the
                    // content screen. Any other table yields null, and because navigate returns
                    // Unit the elvis branch runs only then. It shows a meaning dialog for
                    // VOCAB_3000, and the other tables do nothing.
                    when (table) {
                        TABLE.MOST_PHRASE_CATEGORIES,
                        TABLE.MOST_WORD_CATEGORIES,
                        TABLE.TOPIC_IDIOMS,
                        TABLE.TOPIC,
                        -> CateFragmentDirections.actionCateFragmentToItemsFragment(item)
                        TABLE.TENSES,
                        TABLE.GRAMMAR_USE,
                        TABLE.GRAMMAR,
                        -> CateFragmentDirections.actionCateFragmentToContentFragment(item)
                        else -> null
                    }?.let(findNavController()::navigate)
                        ?: run {
                            if (table == TABLE.VOCAB_3000) meaningDialog(
                                requireContext(),
                                viewModel.getMeaningWord(item),
                            ).show()
                        }
                }
            }
            ClickEvent.TEXT_TO_SPEECH -> TTSHelper.speak(item.title, requireContext())
            // The row is refreshed only when the returned Int is 1; a 0 leaves the adapter
            // unchanged.
            ClickEvent.FAVORITE -> viewModel.onFavoriteClick(item).let { isFavorite ->
                if (isFavorite == 1) moreAdapter.updateItem(item, ClickEvent.FAVORITE)
            }
            // The row is updated inside the view model's callback, not at once.
            ClickEvent.DOWNLOAD -> viewModel.onDownloadItem(item) {
                moreAdapter.updateItem(item, ClickEvent.DOWNLOAD)
            }
            ClickEvent.TRANSLATE -> {
                //check connectivity
                if (!NetworkHelper.isConnectedToNetwork(requireContext())) {
                    // Without a connection the request is never sent.
                    showMessage(requireContext(), getString(R.string.no_connection_message))
                    return
                }

                with(item) {
                    // Title and description go out as one string joined by the /// marker, so one
                    // request translates both, and the reply is split on the same marker. For
                    // example, "A /// B" splits into "A " and " B", and trimming removes the
                    // spaces next to the marker. The callback can arrive after the fragment is
                    // detached, when requireContext would throw, so the isAdded check drops it.
                    TranslateHelper.translateText("$title /// $description", requireContext())
                    { status: Boolean, text: String ->
                        if (!isAdded) return@translateText
                        if (status) {
                            // split always returns at least one element, so texts[0] exists. The
                            // second part may be missing, which getOrElse covers.
                            text.split("///").takeIf { it.isNotEmpty() }?.let { texts ->
                                when (table) {
                                    // These tables show only the translated title as a message.
                                    // Other tables open a dialog headed "translated | original
                                    // title", whose body is the translated description, three line
                                    // breaks, then the original description.
                                    TABLE.MOST_PHRASE_CATEGORIES,
                                    TABLE.MOST_WORD_CATEGORIES,
                                    TABLE.TOPIC_IDIOMS,
                                    TABLE.TENSES,
                                    TABLE.GRAMMAR,
                                    TABLE.GRAMMAR_USE,
                                    -> showMessage(
                                        requireContext(),
                                        texts[0].trimEnd()
                                    )
                                    else -> {
                                        TranslateDialogFragment().newInstance(
                                            texts[0].trimEnd() + " | " + title,
                                            texts.getOrElse(1) { "" }.trimStart() + "\n\n\n" +
                                                    description.trimStart()
                                        )
                                            .show(childFragmentManager, "translate")
                                    }
                                }
                            }
                        } else showMessage(requireContext(), text)
                    }

                }
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the view tree be freed while the fragment stays on the back
        // stack.
        _binding = null
    }
}
