/*
 * Shows a web page inside this screen, loading either a URL stored in preferences or a fixed
 * default. onCreate inflates the layout, binds the views with ButterKnife and then calls init,
 * which sets the title, installs the inner web client, enables JavaScript and starts the load. The
 * web client keeps link navigation inside the same WebView and shows the progress bar from each
 * page start until that page finishes. onPause and onResume pass the activity lifecycle on to the
 * WebView.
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
import prefs.PrefsHelper

class Covid19InstructionActivity : AppCompatActivity() {

    @BindView(R.id.txtBack)
    lateinit var txtBack: TextView

    @BindView(R.id.tvCenterTitle)
    lateinit var tvCenterTitle: TextView

    @BindView(R.id.webView)
    lateinit var webView: WebView

    @BindView(R.id.prlBar)
    lateinit var prlBar: ProgressBar

    private fun init() {


        tvCenterTitle.text = getString(R.string.covid_19_update)

        webView.webViewClient = Covid19WebViewClient()
        webView.settings.javaScriptEnabled = true

        // An empty stored value falls back to ApiUrls.covidUrl, and so does a missing key, because
        // "" is also the default. Any non-empty value is loaded as stored.
        if (PrefsHelper.getString("covid_19_info_url", "") == "") {
            webView.loadUrl(ApiUrls.covidUrl)
        } else {
            webView.loadUrl(PrefsHelper.getString("covid_19_info_url", ""))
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
    inner class Covid19WebViewClient : WebViewClient() {

        /**
         * Loading the URL here and returning true keeps link clicks in this WebView instead of
         * handing them to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            view?.loadUrl(url)

            return true
        }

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

        this.setContentView(R.layout.activity_covid_instructions)
        // Binding has to come after setContentView and before init, because init reads the
        // lateinit views.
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
