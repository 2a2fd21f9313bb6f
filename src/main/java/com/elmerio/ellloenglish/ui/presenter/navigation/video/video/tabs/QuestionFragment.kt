/*
 * Shows a video's quiz as HTML in a WebView tab, with an optional banner ad. onCreateView sets up
 * the ad and WebView; onViewCreated collects quiz strings from the shared view model and then
 * requests the quiz for the navigation argument's video. Each quiz string is wrapped into HTML and
 * loaded into the WebView.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.video.video.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.app.module.preferences.Pref
import com.elmerio.ellloenglish.databinding.FragmentVideoOtherBinding
import com.elmerio.ellloenglish.helper.execute
import com.elmerio.ellloenglish.helper.wrapQuizToHtml
import com.elmerio.ellloenglish.ui.ads.BannerAd
import com.elmerio.ellloenglish.ui.presenter.navigation.video.video.VideoViewModel
import kotlinx.coroutines.launch

class QuestionFragment : Fragment() {
    private var _binding: FragmentVideoOtherBinding? = null
    /**
     * Throws if used before onCreateView sets _binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so other fragments of that activity share this instance.
     */
    internal val viewModel: VideoViewModel by activityViewModels()
    private val args: QuestionFragmentArgs by navArgs()

    //Ads
    private val bannerAd = BannerAd()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVideoOtherBinding.inflate(inflater, container, false)

        // Ads
        with(binding) {
            // The banner is attached only when the preference does not mark ads as removed.
            if(!Pref.isRemoveAd(requireContext())){
                adView.run {
                    // Clears any earlier child so only one banner sits in adView; the callback
                    // sets adView's visibility.
                    removeAllViews()
                    addView(bannerAd.bannerAd(requireContext()) { visibility = it })
                }
            }
        }

        with(binding.webView) {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Returning true stops the WebView from navigating, so link clicks leave the
                    // quiz page in place.
                    return true
                }
            }
            isVerticalScrollBarEnabled = false
            // valueOf throws if the stored value does not match a TextSize constant name.
            settings.textSize = WebSettings.TextSize.valueOf(Pref.getTextSize(context))

            settings.javaScriptEnabled = true
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and is cancelled when it
            // drops below.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getQuiz().collect {
                    lifecycleScope.execute({
                        // A blank quiz string keeps the progress bar visible; any non-blank one
                        // hides it.
                        binding.progressBar.isGone = it.isNotBlank()
                    }, {
                        wrapQuizToHtml(requireContext(), it)
                    }, { quizHtml ->
                        binding.webView.loadDataWithBaseURL(
                            null, quizHtml, "text/html", "UTF-8", null
                        )
                    })

                }
            }
        }
        // This request is made after the collector is launched.
        viewModel.getQuiz(args.video)
    }

    override fun onPause() {
        super.onPause()
        bannerAd.pauseAd(requireContext())
    }

    override fun onResume() {
        super.onResume()
        bannerAd.resumeAd(requireContext())
    }
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        bannerAd.destroyAd()
    }


}
