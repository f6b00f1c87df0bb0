/*
 * Shows one legal document in a WebView, with a matching title above it; which document depends on
 * the extras in the launching intent. onCreate binds the views and calls init, which installs the
 * inner web client, enables JavaScript and loads the chosen page. The web client keeps link
 * navigation inside the WebView and shows the progress bar from each page start until its finish.
 * onPause and onResume are passed on to the WebView.
 */
package com.priratix.authentication.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiUrls
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.priratix.R

class TermsAndConditionActivity : AppCompatActivity() {

    @BindView(R.id.txtBack)
    lateinit var txtBack: TextView

    @BindView(R.id.tvAgreeTermsCondition)
    lateinit var tvAgreeTermsCondition: TextView

    @BindView(R.id.webView)
    lateinit var webView: WebView

    @BindView(R.id.prlBar)
    lateinit var prlBar: ProgressBar

    private fun init() {
        // setup then webViewClient
        webView.webViewClient = TermsWebViewClient()
        webView.settings.javaScriptEnabled = true

        // Extras are checked in a fixed order and only the first match is used, so an intent
        // carrying both isTermsAndCondition and waterterms loads the terms and conditions page.
        // For the first two keys only their presence matters, not their values. With none of the
        // three keys, the legal URL is loaded.
        if (intent != null) {
            if (intent.hasExtra("isTermsAndCondition")) {
                tvAgreeTermsCondition.text =
                    resources.getString(R.string.title_terms_and_conditions)
                webView.loadUrl(ApiUrls.termAndConditionUrl)
            } else if (intent.hasExtra("isUserAgreement")) {
                tvAgreeTermsCondition.text =
                    resources.getString(R.string.title_terms_and_user_agreement)
                webView.loadUrl((ApiUrls.softwareLicenseUrl))
            } else if (intent.hasExtra("waterterms")) {
                tvAgreeTermsCondition.text =
                    resources.getString(R.string.kayka_terms_title)
                // The waterterms extra itself is the URL. If the key exists but holds no string,
                // the template turns it into the text "null".
                webView.loadUrl("${intent.getStringExtra("waterterms")}")
            } else {
                tvAgreeTermsCondition.text =
                    resources.getString(R.string.title_terms_and_privacy_policy)
                webView.loadUrl((ApiUrls.legalUrl))
            }
        } else {
            tvAgreeTermsCondition.text = resources.getString(R.string.title_terms_and_conditions)
            webView.loadUrl(ApiUrls.termAndConditionUrl)
        }
    }

    @OnClick(R.id.txtBack)
    fun onBackClickPress() {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    // setup onPageFinished() and onPageStarted() methods from parent class
    inner class TermsWebViewClient : WebViewClient() {

        /**
         * Returning true after loading the URL keeps links in this WebView instead of passing them
         * to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            view?.loadUrl(url)

            return true
        }

        /**
         * The bar appears again for every page, including pages reached through links.
         */
        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            prlBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String) {
            super.onPageFinished(view, url)

            prlBar.visibility = View.GONE

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_terms_and_conditions)
        // Binding has to come after setContentView and before init, because init uses the lateinit
        // views.
        ButterKnife.bind(this)
        init()
    }

    public override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    public override fun onResume() {
        super.onResume()
        webView.onResume()
    }
}
