/*
 * Shows a fixed menu of learning content as a list split into sections, and sends each tapped
 * entry to one of two destinations. onCreateView inflates the binding and builds the rows with
 * mores(). It hands them to a MenuAdapter whose click callback calls onItemClick. onItemClick
 * picks a navigation action from the tapped row's table and passes the row along through
 * MoreFragmentDirections. The binding exists only from onCreateView until onDestroyView clears it.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Item
import com.app.module.domain.model.MenuItem
import com.app.module.domain.model.MoreItem
import com.app.module.domain.model.SectionItem
import com.app.module.domain.model.TABLE
import com.elmerio.ellloenglish.databinding.FragmentNavigationMoreBinding
import com.elmerio.ellloenglish.ui.presenter.adapter.MenuAdapter

class MoreFragment : Fragment() {

    /**
     * Backing reference for the view binding. It is non-null only while the view exists, so the
     * fragment does not keep a destroyed view hierarchy.
     */
    private var _binding: FragmentNavigationMoreBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNavigationMoreBinding.inflate(inflater, container, false)
        binding.recyclerView.apply {
            // Clicks are forwarded to onItemClick, which reads the row's table to choose where to
            // go.
            adapter = MenuAdapter { onItemClick(it as MenuItem) }.apply {
                // PREVENT_WHEN_EMPTY makes the RecyclerView wait to restore its saved scroll
                // position until the adapter has items. This keeps a restored list from being
                // reset by an empty first layout.
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                submitList(mores())
            }

            // Draws a line between consecutive rows, using the vertical orientation constant.
            addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
            // The menu is static, so the RecyclerView's size is declared independent of its
            // adapter's contents, which lets it skip a full relayout when items change.
            setHasFixedSize(true)
        }
        return binding.root
    }

    /**
     * Only the two flat lists, MOST_PHRASE and MOST_WORD, go to the items screen. They are wrapped
     * in a MoreItem that keeps the title and table but drops the description. Every other table,
     * including the two category variants, goes to the category screen with the whole MenuItem.
     * For example, tapping Most Common Words navigates with MoreItem(title = Most Common Words,
     * table = MOST_WORD), while tapping Grammar Rules passes its MenuItem unchanged.
     */
    private fun onItemClick(items: MenuItem) {
        when (items.table) {
            TABLE.MOST_PHRASE,
            TABLE.MOST_WORD -> {
                val directions = MoreFragmentDirections.actionNavigationMoreToItemsFragment(
                    MoreItem(
                        title = items.title,
                        table = items.table
                    )
                )
                findNavController().navigate(directions)
            }

            else -> {
                val directions =
                    MoreFragmentDirections.actionNavigationMoreToCateFragment(item = items)
                findNavController().navigate(directions)
            }
        }
    }

    /**
     * Clearing the binding here releases the views while the fragment instance may stay alive on
     * the back stack. Any binding access after this point throws through the !! getter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Builds the flat list the adapter displays, in display order: a SectionItem header followed
     * by the MenuItem rows under it. The result has 20 entries: the Common Words & Phrases header
     * with 4 rows, then the More header with 14 rows. Each call creates a new list, so each
     * onCreateView submits fresh items.
     */
    private fun mores(): MutableList<Item> {
        return mutableListOf<Item>().apply {
            this.add(
                SectionItem("Common Words & Phrases")
            )

            // The first section's rows are grouped in a nested list and appended right after their
            // header, so the header and its rows stay adjacent.
            addAll(
                mutableListOf<Item>().apply {
                    this.add(
                        MenuItem(
                            title = "Most Common Phrases",
                            description = "1000 most commonly used phrases.",
                            table = TABLE.MOST_PHRASE
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "Common Phrases by Categories",
                            description = "List of common phrases sorting alphabetically.",
                            table = TABLE.MOST_PHRASE_CATEGORIES
                        )
                    )
                    this.add(
                        MenuItem(
                            title = "Most Common Words",
                            description = "1200 most commonly used words.",
                            table = TABLE.MOST_WORD
                        )
                    )
                    this.add(
                        MenuItem(
                            title = "Common Words by Categories",
                            description = "List of common words sorting alphabetically.",
                            table = TABLE.MOST_WORD_CATEGORIES
                        )
                    )
                }
            )

            // Second header. Every row appended after it, to the end of the list, belongs to this
            // section.
            this.add(
                SectionItem("More")
            )

            addAll(
                mutableListOf<Item>().apply {
                    this.add(
                        MenuItem(
                            title = "English Idioms & Phrases",
                            description = "Over 500 idioms.",
                            table = TABLE.IDIOMS
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "English Idioms by Categories",
                            description = "List of idioms grouped by categories.",
                            table = TABLE.TOPIC_IDIOMS
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "English Useful Expressions",
                            description = "119 topics & 1100 useful expressions.",
                            table = TABLE.TOPIC
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "Irregular verbs.",
                            description = "600+ irregular verbs.",
                            table = TABLE.IVERB
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "English Proverbs.",
                            description = "List of 750+ english proverbs.",
                            table = TABLE.PROVERB
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "American Slang.",
                            description = "List of 200+ most common American Slangs.",
                            table = TABLE.SLANG
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "Common Phrasal Verbs",
                            description = "Over 1700+ common phrasal verbs.",
                            table = TABLE.PHRASAL_VERB
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "SAT Words",
                            description = "Over 3000+ common SAT words.",
                            table = TABLE.SAT
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "GRE Words",
                            description = "Over 3500+ common GRE words.",
                            table = TABLE.GRE
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "GMAT Words",
                            description = "Over 1000+ common GMAT words.",
                            table = TABLE.GMAT
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "English Tenses",
                            description = "Verb tenses to learn english grammar.",
                            table = TABLE.TENSES
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "Grammar Rules",
                            description = "Quick basic grammar for many rules.",
                            table = TABLE.GRAMMAR
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "Grammar in Use",
                            description = "English common grammar in use.",
                            table = TABLE.GRAMMAR_USE
                        )
                    )

                    this.add(
                        MenuItem(
                            title = "3000 Words",
                            description = "3000 words most of common.",
                            table = TABLE.VOCAB_3000
                        )
                    )
                }
            )
        }
    }
}
