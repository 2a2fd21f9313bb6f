/*
 * Shows the quiz for the current audio in a WebView, reading it from the AudioViewModel shared
 * with the hosting activity. onCreateView inflates the binding and sets up the WebView: links are
 * swallowed, the text size comes from a stored preference, and JavaScript is on. onViewCreated
 * collects the view model's quiz flow while the view is at least started. Each value goes to
 * execute with blocks that toggle the progress bar, wrap the text into HTML and load that page.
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
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.module.preferences.Pref
import com.elmerio.ellloenglish.databinding.FragmentRadioOtherBinding
import com.elmerio.ellloenglish.helper.execute
import com.elmerio.ellloenglish.helper.wrapQuizToHtml
import com.elmerio.ellloenglish.ui.presenter.audio.AudioViewModel
import kotlinx.coroutines.launch

class QuestionFragment : Fragment() {

    private val viewModel by activityViewModels<AudioViewModel>()

    private var _binding: FragmentRadioOtherBinding? = null
    /**
     * Throws if read while _binding is null, that is before onCreateView or after onDestroy has
     * cleared it.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRadioOtherBinding.inflate(inflater, container, false)
        // Links inside the quiz page are never followed
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) = true
        }
        binding.webView.isVerticalScrollBarEnabled = false
        // Enum valueOf needs the stored preference to match a TextSize constant name exactly,
        // otherwise it throws IllegalArgumentException.
        binding.webView.settings.textSize = WebSettings.TextSize.valueOf(Pref.getTextSize(binding.webView.context))

        binding.webView.settings.javaScriptEnabled = true

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarted on return,
            // so the latest quiz is collected again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.quiz.collect {
                    lifecycleScope.execute({
                        // A blank quiz string keeps the spinner visible; any text hides it.
                        binding.progressBar.isVisible = it.isBlank()
                    }, {
                        wrapQuizToHtml(requireContext(), it)
                    }, {
                        // With a null base URL, the wrapped HTML is loaded as UTF-8 text without a
                        // page origin.
                        binding.webView.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
                    })
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, any use of binding fails its non-null assertion.
        _binding = null
    }
}
