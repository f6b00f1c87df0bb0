package app.ui.listener

import android.widget.ScrollView

interface DetailsListener {

    fun showDetails(title: String, message: String, details: String)

    fun onBackPressed2()

    /**
     * The scroll view is handed over by the caller, not created here.
     */
    fun attachScrollView(scrollView: ScrollView)
}
