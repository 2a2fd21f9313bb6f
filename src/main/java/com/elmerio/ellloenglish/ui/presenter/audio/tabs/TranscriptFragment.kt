/*
 * Shows an HTML transcript in a WebView, taking the text from the AudioViewModel that is shared
 * with the host activity. onCreateView inflates the layout and sets up the WebView: link clicks
 * are caught, the scrollbar is hidden, the text size comes from a saved preference and JavaScript
 * is turned on. onViewCreated then collects the content while the view is at least STARTED. For
 * each value it switches the progress bar and loads the HTML. The binding is cleared in onDestroy.
 */
package com.elmerio.ellloenglish.ui.presenter.audio.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.module.preferences.Pref
import com.elmerio.ellloenglish.databinding.FragmentRadioFirstBinding
import com.elmerio.ellloenglish.helper.execute
import com.elmerio.ellloenglish.ui.presenter.audio.AudioViewModel
import kotlinx.coroutines.launch

class TranscriptFragment : Fragment() {
    private var _binding: FragmentRadioFirstBinding? = null
    /**
     * Throws if used before onCreateView sets _binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!
    /**
     * activityViewModels gives the same instance to the activity and its fragments, so content
     * published elsewhere reaches this screen.
     */
    private val viewModel: AudioViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRadioFirstBinding.inflate(inflater, container, false)
        val root: View = binding.root

        binding.webView.let {
            // Keep the transcript in place: link clicks never navigate the WebView.
            it.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    return true
                }
            }

            it.isVerticalScrollBarEnabled = false
            val textSize = Pref.getTextSize(requireContext())

            // The stored value must exactly match a TextSize constant name, such as NORMAL or
            // LARGER, or valueOf throws IllegalArgumentException.
            it.settings.textSize = WebSettings.TextSize.valueOf(textSize)
            it.settings.javaScriptEnabled = true
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarted when it
            // returns, so the latest content is loaded again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.content.collect { content ->
                    lifecycleScope.execute(
                        onPreExecute = {
                            binding.progressBar.visibility = if (content.isBlank()) View.VISIBLE else View.GONE
                        },
                        doInBackground = {}
                    ){
                        // With a null base URL, the string is rendered directly as UTF-8 HTML, and
                        // a blank value renders an empty page.
                        binding.webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
                    }
                }
            }

        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // From here on, any access through binding throws a NullPointerException.
        _binding = null
    }
}
