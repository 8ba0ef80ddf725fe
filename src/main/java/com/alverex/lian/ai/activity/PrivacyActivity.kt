/*
 * Shows either the privacy policy or the user agreement on one screen, chosen by the integer
 * "type" extra that showRule puts in the launching intent.
 */
package com.alverex.lian.ai.activity

import android.content.Context
import com.alverex.lian.ai.R
import com.alverex.lian.ai.base.BaseActivity
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity

class PrivacyActivity : BaseActivity() {
    override fun init() {
        // A missing extra defaults to 0 and so shows the privacy policy; any other value shows the
        // user agreement.
        val privacy = intent.getIntExtra("type", 0) == 0
        topBar.setTitle(if (privacy) "隐私政策" else "用户协议")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        tv_rule.setText(if (privacy) R.string.privacy_policy else R.string.user_agreement)
    }
    override val contentViewId: Int
        get() = R.layout.activity_privacy

    companion object {
        fun showRule(context: Context, type: Int) = context.startActivity<PrivacyActivity>("type" to type)
    }
}
