/*
 * Shows one tab of the audio screen as a two-column grid of hard-coded MenuItem entries, and opens
 * the audio list for whichever entry is tapped. The "position" fragment argument selects the list:
 * the VIEWS entries for 0, the MIXER entries otherwise. onCreateView inflates the binding, sets up
 * the grid and adapter, and submits the chosen list. onItemClick turns a tap into a navigation
 * action carrying the tapped MenuItem. The binding exists only between onCreateView and
 * onDestroyView, so any code reading binding must run inside that window.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.audio.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Item
import com.app.module.domain.model.MenuItem
import com.app.module.domain.model.TABLE
import com.elmerio.ellloenglish.databinding.FragmentTabAudioBinding
import com.elmerio.ellloenglish.ui.presenter.adapter.MenuAdapter
import com.elmerio.ellloenglish.ui.presenter.navigation.audio.AudioFragmentDirections

class TabFragment : Fragment() {
    private var _binding: FragmentTabAudioBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null at those times.
     */
    private val binding get() = _binding!!
    private var menuAdapter: MenuAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false leaves attaching the view to the fragment manager, which adds the returned
        // root itself.
        _binding = FragmentTabAudioBinding.inflate(inflater, container, false)

        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(), 2).apply { // A GridLayoutManager with 2 columns; the first item spans both
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Position 0 takes both spans, so it fills a row alone, and every later
                        // item takes one span. In views() item 0 is "New - Latest" (id 31) on its
                        // own row, then ids 30 and 29 share the second row.
                        return if (position == 0) { 2 } else { 1 }
                    }
                }
            }

            // The click lambda casts the adapter's Item to MenuItem. This holds because both
            // views() and mixers() submit only MenuItem objects; any other Item type would throw
            // ClassCastException here.
            MenuAdapter { item: Item -> onItemClick(item as MenuItem)
            }.apply {
                // Scroll state is restored only once the adapter holds at least one item. Because
                // the list is submitted right below, this setting restores the position as soon as
                // the list arrives.
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                // With no arguments Bundle, the comparison is null == 0, which is false, so
                // mixers() is shown. With a Bundle that lacks "position", getInt returns 0, so
                // views() is shown.
                submitList(if (arguments?.getInt("position") == 0) views() else mixers())
            }.also { adapter = it }
        }

        return binding.root
    }

    private fun onItemClick(menuItem: MenuItem) {
        // The action comes from the audio destination's generated directions and passes the tapped
        // MenuItem as its argument. If the controller's current destination does not define this
        // action, navigate throws IllegalArgumentException.
        val action = AudioFragmentDirections.actionNavigationAudioToAudiosFragment(menuItem)
        findNavController().navigate(action)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped here to release the view
        // hierarchy.
        _binding = null
    }

    /**
     * Thirty-one VIEWS entries in descending id order, 31 down to 1. The newest entry comes first
     * and takes the full-width first row.
     */
    private fun views(): List<MenuItem> = listOf(
        MenuItem(
            id = 31,
            title = "New - Latest",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 30,
            title = "1451 - 1500",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 29,
            title = "1401 - 1450",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 28,
            title = "1351 - 1400",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 27,
            title = "1301 - 1350",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 26,
            title = "1251 - 1300",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 25,
            title = "1200 - 1250",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 24,
            title = "1151 - 1200",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 23,
            title = "1101 - 1150",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 22,
            title = "1051 - 1100",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 21,
            title = "1001 - 1050",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 20,
            title = "951 - 1000",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 19,
            title = "901 - 950",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 18,
            title = "851 - 900",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 17,
            title = "801 - 850",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 16,
            title = "751 - 800",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 15,
            title = "701 - 750",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 14,
            title = "651 - 700",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 13,
            title = "601 - 650",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 12,
            title = "551 - 600",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 11,
            title = "501 - 550",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 10,
            title = "451 - 500",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 9,
            title = "401 - 450",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 8,
            title = "351 - 400",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 7,
            title = "301 - 350",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 6,
            title = "251 - 300",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 5,
            title = "201 - 250",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 4,
            title = "151 - 200",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 3,
            title = "101 - 150",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 2,
            title = "51 - 100",
            table = TABLE.VIEWS
        ),
        MenuItem(
            id = 1,
            title = "1 - 50",
            table = TABLE.VIEWS
        )
    )

    /**
     * Six MIXER entries with ids 6 down to 1, also newest first. The first entry, "125 - 150",
     * gets the full-width first row.
     */
    private fun mixers(): List<MenuItem> = listOf(
        MenuItem(
            id = 6,
            title = "125 - 150",
            table = TABLE.MIXER
        ),
        MenuItem(
            id = 5,
            title = "101 - 125",
            table = TABLE.MIXER
        ),
        MenuItem(
            id = 4,
            title = "75 - 100",
            table = TABLE.MIXER
        ),
        MenuItem(
            id = 3,
            title = "51 - 75",
            table = TABLE.MIXER
        ),
        MenuItem(
            id = 2,
            title = "25 - 50",
            table = TABLE.MIXER
        ),
        MenuItem(
            id = 1,
            title = "1 - 25",
            table = TABLE.MIXER
        )
    )
}
