/*
 * Opens LoadingActivity and finishes immediately, so the splash never stays on the back stack.
 */
package org.lanbenia.android.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startActivity(Intent(this, LoadingActivity::class.java))
        finish()
    }

}
