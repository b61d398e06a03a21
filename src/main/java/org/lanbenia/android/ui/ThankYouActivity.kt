/*
 * Shows a full-screen countdown that closes the activity after four seconds and blocks the back
 * button meanwhile.
 */
package org.lanbenia.android.ui

import android.os.CountDownTimer
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import org.lanbenia.android.R
import org.lanbenia.android.extension.toast
import org.lanbenia.android.ui.base.BaseActivity

class ThankYouActivity : BaseActivity() {
    private var timer: CountDownTimer? = null

    override fun getLayoutResourceId(): Int {
        // A window feature can only be requested before content is set, so this relies on
        // getLayoutResourceId being called before the layout is applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        return R.layout.activity_thank_you
    }


    override fun loadAdmobConfig() {
    }

    override fun initView() {
        // The timer runs 4000 ms and ticks every 1000 ms. Integer division floors the label, so
        // 3980 ms remaining shows 3 seconds.
        timer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val tvTimerCount: TextView = findViewById(R.id.tv_time_count)
                tvTimerCount.text = "App finish after: ${millisUntilFinished / 1000} seconds"
            }

            override fun onFinish() {
                finish()
            }
        }.start()
    }

    override fun loadFbConfig() {
    }

    override fun onDestroy() {
        // Cancelling stops pending ticks and onFinish from running against a destroyed activity.
        timer?.cancel()
        super.onDestroy()
    }

    override fun loadUnity() {
    }

    override fun onBackPressed() {
        // super is not called, so back never leaves this screen and only shows the toast.
        toast("Please waiting app !!!")
    }
}
