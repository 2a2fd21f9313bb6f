/*
 * Builds the home screen, which has a two-column grid of lesson cards, a toolbar menu and a
 * navigation drawer. Each control either navigates to another destination through the generated
 * HomeFragmentDirections actions or calls a helper such as StoreHelper or
 * MainActivity.launchPurchaseFlow. onCreateView inflates the binding, sets up the grid with the
 * fixed list from homes(), then attaches the toolbar and drawer listeners. Card taps reach
 * onItemClick as a MenuItem, which is passed on to the audio list. The binding exists only between
 * onCreateView and onDestroyView, and all listeners assume the view is still alive.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Audio
import com.app.module.domain.model.MenuItem
import com.app.module.domain.model.MoreItem
import com.app.module.domain.model.TABLE
import com.app.module.preferences.Pref
import com.google.gson.Gson
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.FragmentNavigationHomeBinding
import com.elmerio.ellloenglish.helper.StoreHelper
import com.elmerio.ellloenglish.helper.ThemeHelper
import com.elmerio.ellloenglish.ui.MainActivity
import com.elmerio.ellloenglish.ui.presenter.adapter.MenuAdapter

class HomeFragment : Fragment() {
    /**
     * Nullable backing field for the view binding. It is cleared in onDestroyView so the fragment
     * does not keep the old view hierarchy while the instance itself survives, for example on the
     * back stack.
     */
    private var _binding: FragmentNavigationHomeBinding? = null

    /**
     * Non-null accessor. The !! throws NullPointerException if it is read before onCreateView or
     * after onDestroyView, so code that touches binding must only run while the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passing false for attachToParent is needed because the fragment manager adds the
        // returned root view to the container itself.
        _binding = FragmentNavigationHomeBinding.inflate(inflater, container, false)

        with(binding) {
            // Two spans per row combine with the lookup below. With the 17 items from homes(),
            // item 0 fills the first row alone. The remaining 16 items then fill eight rows of
            // two: (1,2), (3,4) and so on up to (15,16).
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 2).apply {
                // The first item spans the full width of the grid
                spanSizeLookup =
                    object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return if (position == 0) 2 else 1
                        }
                    }
            }
            // The adapter callback's argument is cast to MenuItem. The list submitted here
            // contains only MenuItem values, so the cast matches them.
            recyclerView.adapter = MenuAdapter { onItemClick(it as MenuItem) }.apply {
                // With PREVENT_WHEN_EMPTY, RecyclerView holds back restoring the saved scroll
                // position until the adapter has items. The list is submitted right after this, so
                // the position can be restored on the first layout.
                stateRestorationPolicy =
                    RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                submitList(homes())
            }


            toolbar.inflateMenu(R.menu.home_menu)
            // The listener returns true for every item id, so each toolbar click is reported as
            // handled.
            toolbar.setOnMenuItemClickListener { menu ->
                when (menu.itemId) {
                    R.id.menu_day_night_node -> {
                        // Reads the stored night flag, stores its opposite through ThemeHelper,
                        // then recreates the activity so the new theme applies. Recreation
                        // destroys this view and runs onCreateView again.
                        ThemeHelper.setNightMode(toolbar.context, !Pref.isNightMode(toolbar.context))
                        requireActivity().recreate()
                    }

                    R.id.menu_timer_off -> {
                    }

                    R.id.menu_purchase -> {
                        // The purchase flow starts only while Pref reports that ads are not
                        // removed; otherwise the tap does nothing. The cast throws
                        // ClassCastException if the host activity is not MainActivity.
                        if (!Pref.isRemoveAd(requireContext())) {
                            (requireActivity() as MainActivity).launchPurchaseFlow()
                        }
                    }

                    R.id.menu_recent -> {
                        // The last played audio is stored as a JSON string. A blank string means
                        // there is no recent item, and the tap is ignored.
                        val recentJson = Pref.getRecent(requireContext())
                        if (recentJson.isNotBlank()) {
                            // Gson rebuilds the Audio object, which becomes the audio argument of
                            // the radio destination. Malformed JSON makes Gson throw
                            // JsonSyntaxException, and nothing here catches it.
                            val recent = Gson().fromJson(recentJson, Audio::class.java)
                            val direction =
                                HomeFragmentDirections.actionNavigationHomeToRadioFragment(
                                    audio = recent,
                                )
                            findNavController().navigate(direction)
                        }
                    }

                    else -> {
                        // Any toolbar id not matched above, including ids added to home_menu
                        // later, opens settings.
                        val direction =
                            HomeFragmentDirections.actionNavigationHomeToSettingsFragment()
                        findNavController().navigate(direction)
                    }
                }
                true
            }
            // The toolbar's navigation icon opens the drawer from the start edge, which is the
            // left side in left-to-right layouts.
            toolbar.setNavigationOnClickListener {
                drawerLayout.openDrawer(GravityCompat.START)
            }

            // setupWithNavController installs its own item-selected listener. The call below
            // replaces that listener, so drawer taps are handled only by the when block and not by
            // the NavController's automatic id matching.
            navigationView.setupWithNavController(findNavController())
            navigationView.setNavigationItemSelectedListener { menuItem ->
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START)
                }

                // Ids that are not listed fall through without any action, but the listener still
                // returns true.
                when (menuItem.itemId) {

                    R.id.navigation_pronunciation -> {
                        val direction = HomeFragmentDirections.actionNavigationHomeToPronunciationFragment()
                        findNavController().navigate(direction)
                    }

                    R.id.navigation_settings -> {
                        val direction =
                            HomeFragmentDirections.actionNavigationHomeToSettingsFragment()
                        findNavController().navigate(direction)
                    }

                    R.id.navigation_remove_ads -> {
                        if (!Pref.isRemoveAd(requireContext())) {
                            (requireActivity() as MainActivity).launchPurchaseFlow()
                        }
                    }

                    R.id.navigation_vocabulary_quiz -> {
                        // The quiz destination receives a null argument from this entry point.
                        val direction = HomeFragmentDirections.actionNavigationHomeToQuizFragment(null)
                        findNavController().navigate(direction)
                    }

                    R.id.navigation_your_vocabulary -> {
                        // Builds the item for the user's own word list on the fly, using table
                        // OWN_WORD and a localized title. The items destination receives it as its
                        // item argument.
                        val item = MoreItem(
                            title = getString(R.string.title_your_vocabulary),
                            table = TABLE.OWN_WORD,
                        )
                        val direction =
                            HomeFragmentDirections.actionNavigationHomeToItemsFragment(
                                item = item,
                            )
                        findNavController().navigate(direction)
                    }

                    R.id.navigation_rate_app -> {
                        StoreHelper.rateApp(requireContext())
                    }

                    R.id.navigation_more_app -> {
                        StoreHelper.moreApp(requireContext())
                    }

                    R.id.navigation_feedback -> {
                        StoreHelper.sendEmail(requireContext())
                    }

                    R.id.navigation_follow -> {
                        StoreHelper.youTube(requireContext())
                    }

                    R.id.navigation_share -> {
                        StoreHelper.shareApp(requireContext())
                    }

                    // The package name comes from a string resource, so changing which app is
                    // opened only requires editing that resource.
                    R.id.navigation_toefl_app -> {
                        StoreHelper.viewApp(
                            requireContext(),
                            getString(R.string.app_toefl_package),
                        )
                    }

                    R.id.navigation_ielts_app -> {
                        StoreHelper.viewApp(
                            requireContext(),
                            getString(R.string.app_ielts_package),
                        )
                    }

                    R.id.navigation_toeic_app -> {
                        StoreHelper.viewApp(
                            requireContext(),
                            getString(R.string.app_toeic_package),
                        )
                    }

                    R.id.navigation_bbc_app -> {
                        StoreHelper.viewApp(
                            requireContext(),
                            getString(R.string.app_bbc_package),
                        )
                    }

                    R.id.navigation_talk_english_app -> {
                        StoreHelper.viewApp(
                            requireContext(),
                            getString(R.string.app_talk_english_package),
                        )
                    }

                    R.id.navigation_english_ls_app -> {
                        StoreHelper.viewApp(
                            requireContext(),
                            getString(R.string.app_english_ls_package),
                        )
                    }

                    R.id.navigation_voa_english_app -> {
                        StoreHelper.viewApp(
                            requireContext(),
                            getString(R.string.app_daily_english_package),
                        )
                    }

                    R.id.navigation_intermediate_app -> {
                        StoreHelper.viewApp(
                            requireContext(),
                            getString(R.string.app_intermediate_package),
                        )
                    }
                }
                // Returning true tells NavigationView to show the tapped entry as the selected
                // item.
                true
            }
        }

        return binding.root
    }

    /**
     * Navigates to the audio list with the tapped card. If a quick second tap arrives after the
     * first has already left home, navigate throws because the action is not defined for the new
     * destination. The empty catch drops that exception and any other one.
     */
    private fun onItemClick(item: MenuItem) {
        try {
            val direction = HomeFragmentDirections.actionNavigationHomeToAudiosFragment(item = item)
            findNavController().navigate(direction)
        } catch (_: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super.onDestroyView, which releases the view reference held in _binding.
        // After this point the binding accessor throws.
        _binding = null
    }

    /**
     * A fixed list of 17 home cards, all with table HOME. The ids are not contiguous (0–2, 4–7,
     * 10–19) and travel with the MenuItem to the audio list. Several CEFR titles repeat, so those
     * cards are told apart only by id, image and description. The first entry is the card that
     * spans the full grid width.
     */
    private fun homes() = listOf(
        MenuItem(
            title = "TALKS - New Activity!",
            id = 0,
            image = R.drawable.app_talk_large,
            description =
            "Short listening lessons of International people's lives.",
            table = TABLE.HOME,
        ),
        MenuItem(
            title = "Sound Grammar",
            image = R.drawable.app_sound_grammar,
            id = 1,
            table = TABLE.HOME,
            description = "Learn grammar by watching short animations..",
        ),
        MenuItem(
            title = "Grammar Talks",
            id = 2,
            image = R.drawable.app_grammar_talk,
            table = TABLE.HOME,
            description = "Conversations that highlight grammar points.",
        ),
        MenuItem(
            id = 4,
            title = "News Center",
            table = TABLE.HOME,
            image = R.drawable.app_news_center,
            description = "Fictional news stories with advanced vocabulary.",
        ),

        MenuItem(
            title = "STeP",
            image = R.drawable.app_step,
            id = 5,
            table = TABLE.HOME,
            description = "Practice for reading and listening tests on TOEFL and IELTS.",
        ),
        MenuItem(
            title = "Idioms",
            image = R.drawable.app_idioms,
            id = 6,
            description = "Some lessons teaching idioms.",
            table = TABLE.HOME,
        ),
        MenuItem(
            title = "SixPix",
            image = R.drawable.app_sixpix,
            id = 7,
            table = TABLE.HOME,
            description = "Students can listen and identify the correct SixPix.",
        ),
        MenuItem(
            title = "CEFR A1",
            image = R.drawable.app_level_1g,
            id = 10,
            table = TABLE.HOME,
            description = "Conversations with grammar points for low-beginners.",
        ),
        MenuItem(
            title = "CEFR A1",
            id = 11,
            image = R.drawable.app_level_2g,
            table = TABLE.HOME,
            description = "Conversations with grammar points for mid-beginners.",
        ),
        MenuItem(
            title = "CEFR A2",
            image = R.drawable.app_level_3g,
            id = 12,
            table = TABLE.HOME,
            description = "Conversations with grammar points for high-beginners.",
        ),
        MenuItem(
            title = "CEFR A2",
            image = R.drawable.app_level_3v,
            id = 13,
            table = TABLE.HOME,
            description = "Conversations with grammar points for low-beginners.",
        ),
        MenuItem(
            title = "CEFR B1",
            image = R.drawable.app_level_4g,
            id = 14,
            description = "Lessons that feature grammar for intermediate learners.",
            table = TABLE.HOME,
        ),
        MenuItem(
            title = "CEFR B1",
            image = R.drawable.app_level_4v,
            id = 15,
            table = TABLE.HOME,
            description = "Listen to natural conversations with basic vocabulary.",
        ),
        MenuItem(
            title = "CEFR B2",
            image = R.drawable.app_level_5g,
            id = 16,
            description = "Lessons that feature grammar for intermediate learners.",
            table = TABLE.HOME,
        ),
        MenuItem(
            title = "CEFR B2",
            image = R.drawable.app_level_5v,
            id = 17,
            table = TABLE.HOME,
            description = "Listen to slower conversations with intermediate vocabulary.",
        ),

        MenuItem(
            title = "CEFR C1",
            image = R.drawable.app_level_6v,
            id = 18,
            description = "Hear naturally fast conversations with advanced vocabulary.",
            table = TABLE.HOME,
        ),
        MenuItem(
            title = "CEFR C2",
            image = R.drawable.app_level_7v,
            id = 19,
            table = TABLE.HOME,
            description = "Hear naturally fast conversations with advanced vocabulary.",
        ),
    )
}
