/*
 * Shows one MoreItem's text: the title in the toolbar and the body as HTML in a WebView at the
 * saved text size. Each value of the view model's content flow goes through lifecycleScope.execute
 * as three steps: toggle the progress bar, wrap the text with wrapStringToHtml, load the result.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.app.module.preferences.Pref
import com.elmerio.ellloenglish.databinding.FragmentContentBinding
import com.elmerio.ellloenglish.helper.execute
import com.elmerio.ellloenglish.helper.wrapStringToHtml
import kotlinx.coroutines.launch

/** The content screen: a tense's, grammar rule's or grammar-in-use entry's text in a web view. */
class ContentFragment : Fragment() {
    private var _binding: FragmentContentBinding? = null
    private val binding get() = _binding!!
    private val viewModel: ContentViewModel by viewModels()
    private val args: ContentFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContentBinding.inflate(inflater, container, false)
        binding.toolbar.title = args.item.title
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        // The saved preference must name a WebSettings.TextSize constant such as NORMAL, or
        // valueOf throws.
        binding.webView.settings.textSize = WebSettings.TextSize.valueOf(Pref.getTextSize(requireContext()))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, when the StateFlow replays
            // its latest text.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.content.collect { content ->
                    lifecycleScope.execute({
                        // Blank text, including the initial empty value, keeps the spinner
                        // visible.
                        binding.progressBar.visibility = if (content.isBlank()) View.VISIBLE else View.GONE
                    }, {
                        wrapStringToHtml(requireContext(), args.item.title, content)
                    }, {
                        // With a null base URL the page comes only from the HTML string.
                        binding.webView.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
                    })
                }
            }
        }
        // Called after the collector is launched; since content is a StateFlow, the collector
        // still sees the latest value whenever it starts.
        viewModel.getContent(args.item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
