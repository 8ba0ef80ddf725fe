/*
 * Presents a feedback screen whose submit button shows a long thank-you toast and then finishes
 * the activity; the top bar back button also just finishes.
 */
package com.alverex.lian.ai.activity

import android.widget.TextView
import android.widget.Toast
import com.alverex.lian.ai.R
import com.alverex.lian.ai.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {
    override fun init() {
        topBar.setTitle("给点意见")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<TextView>(R.id.submit).setOnClickListener {
            Toast.makeText(this,"谢谢您的宝贵意见~",Toast.LENGTH_LONG).show()
            // The toast is shown before finish so it can still appear as the screen closes.
            finish()
        }
    }
    override val contentViewId: Int
        get() = R.layout.activity_feedback
}
