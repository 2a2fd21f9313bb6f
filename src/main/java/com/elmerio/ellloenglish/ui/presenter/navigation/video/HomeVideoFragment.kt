/*
 * Shows a fixed menu of video ranges in a two-column grid and opens the video list for the tapped
 * range. onCreateView inflates the binding, sets a grid whose span lookup widens two rows, and
 * fills MenuAdapter with the static list from videos. A tap passes the chosen MenuItem to the
 * navigation action, and onDestroyView drops the binding so the view can be released.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.video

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
import com.app.module.domain.model.SectionItem
import com.app.module.domain.model.TABLE
import com.elmerio.ellloenglish.databinding.FragmentNavigationVideoBinding
import com.elmerio.ellloenglish.ui.presenter.adapter.MenuAdapter

class HomeVideoFragment : Fragment() {

    private var _binding: FragmentNavigationVideoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNavigationVideoBinding.inflate(inflater, container, false)

        with(binding) {

            val layoutManager = GridLayoutManager(requireContext(), 2)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Positions 0 and 18 take both columns. In the list from videos, position 0 is
                    // the New - Latest entry and position 18 is the Mixer section, because
                    // seventeen ranges sit at positions 1 to 17. All other entries fill one of the
                    // two columns. Adding or removing an entry before the section moves it, so
                    // these numbers must track the list.
                    return if (position == 0 || position == 18) 2 else 1
                }
            }
            recyclerView.layoutManager = layoutManager

            val menuAdapter = MenuAdapter { onItemClick(it as MenuItem) }
            // Scroll position is restored only once the adapter holds items.
            menuAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            menuAdapter.submitList(videos())
            recyclerView.adapter = menuAdapter

            return root
        }
    }

    private fun onItemClick(item: MenuItem) {
        val action = HomeVideoFragmentDirections.actionNavigationVideoToVideosFragment(item)
        findNavController().navigate(action)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Entries run newest range first. Their ids go to navigation unchanged and don't follow the
     * display order: for example, 676 - 700 carries id 30.
     */
    fun videos(): List<Item> = listOf(
        MenuItem(id = 17, title = "New - Latest", table = TABLE.VIDEO),
        MenuItem(id = 16, title = "1451 - 1500", table = TABLE.VIDEO),
        MenuItem(id = 15, title = "1401 - 1450", table = TABLE.VIDEO),
        MenuItem(id = 14, title = "1351 - 1400", table = TABLE.VIDEO),
        MenuItem(id = 13, title = "1301 - 1350", table = TABLE.VIDEO),
        MenuItem(id = 12, title = "1251 - 1300", table = TABLE.VIDEO),
        MenuItem(id = 11, title = "1200 - 1250", table = TABLE.VIDEO),
        MenuItem(id = 10, title = "1151 - 1200", table = TABLE.VIDEO),
        MenuItem(id = 9, title = "1101 - 1150", table = TABLE.VIDEO),
        MenuItem(id = 8, title = "1051 - 1100", table = TABLE.VIDEO),
        MenuItem(id = 7, title = "1001 - 1050", table = TABLE.VIDEO),
        MenuItem(id = 6, title = "951 - 1000", table = TABLE.VIDEO),
        MenuItem(id = 5, title = "901 - 950", table = TABLE.VIDEO),
        MenuItem(id = 4, title = "851 - 900", table = TABLE.VIDEO),
        MenuItem(id = 3, title = "801 - 850", table = TABLE.VIDEO),
        MenuItem(id = 2, title = "751 - 800", table = TABLE.VIDEO),
        MenuItem(id = 1, title = "701 - 750", table = TABLE.VIDEO),
        MenuItem(id = 30, title = "676 - 700", table = TABLE.VIDEO),

        SectionItem("Mixer"),
        MenuItem(id = 1005, title = "125 - 150", table = TABLE.VIDEO),
        MenuItem(id = 1004, title = "101 - 125", table = TABLE.VIDEO),
        MenuItem(id = 1003, title = "76 - 100", table = TABLE.VIDEO),
        MenuItem(id = 1002, title = "51 - 75", table = TABLE.VIDEO),
        MenuItem(id = 1001, title = "26 - 50", table = TABLE.VIDEO),
        MenuItem(id = 1000, title = "1 - 25", table = TABLE.VIDEO),
    )
}
