/*
 * Shows vocabulary HTML for the current audio item in a WebView, fed by the activity-wide
 * AudioViewModel. onCreateView inflates the layout and configures the WebView. onViewCreated then
 * collects viewModel.vocab while the view is started. A blank string shows the progress bar, and
 * each emitted string is loaded as HTML.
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
import com.elmerio.ellloenglish.databinding.FragmentRadioOtherBinding
import com.elmerio.ellloenglish.helper.execute
import com.elmerio.ellloenglish.ui.presenter.audio.AudioViewModel

import kotlinx.coroutines.launch

class VocabFragment : Fragment() {
    private var _binding: FragmentRadioOtherBinding? = null
    /**
     * Scoped to the host activity, so this fragment shares one AudioViewModel instance with the
     * activity and its other fragments.
     */
    internal val viewModel by activityViewModels<AudioViewModel>()
    /**
     * Throws if read before onCreateView assigns the binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentRadioOtherBinding.inflate(inflater, container, false)

        binding.webView.apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest,
                ): Boolean {
                    // Returning true stops the WebView from following any link or redirect, so
                    // tapped links in the vocabulary page do nothing.
                    return true
                }
            }

            isVerticalScrollBarEnabled = false
            settings.apply {
                // valueOf throws IllegalArgumentException unless the stored preference string
                // exactly matches an enum constant name, such as "NORMAL".
                textSize = WebSettings.TextSize.valueOf(Pref.getTextSize(context))
                javaScriptEnabled = true
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view stops and restarts from the flow on each
            // start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.vocab.collect { state ->
                    lifecycleScope.execute({
                        // An empty or whitespace-only string keeps the spinner visible, and any
                        // other content hides it.
                        binding.progressBar.visibility =
                            if (state.isBlank()) View.VISIBLE else View.GONE
                    }, {}, {
                        binding.webView.loadDataWithBaseURL(null, state, "text/html", "UTF-8", null)
                    })
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
