package com.priratix.authentication.login.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.signup.EmailSignupFragment
import app.signup.NumberSignupFragment
import com.google.android.material.tabs.TabLayout
import com.priratix.R

/**
 * Sign-up with a mobile number or with an e-mail address, one tab each.
 */
class SignUpEmailNumebrActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup_email_number)
        val tabs = findViewById<TabLayout>(R.id.tabSignup)
        // After a restart the fragment manager brings back the fragment that was shown; its tab
        // is selected before the listener is added.
        if (supportFragmentManager.findFragmentById(R.id.signupContainer) is EmailSignupFragment) tabs.getTabAt(1)!!.select()
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showSignup(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        if (savedInstanceState == null) showSignup(0)
    }

    private fun showSignup(position: Int) {
        val fragment = if (position == 0) NumberSignupFragment() else EmailSignupFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.signupContainer, fragment)
            .commit()
    }
}
