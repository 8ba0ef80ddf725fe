/*
 * Shows a settings list of four icon rows in which the click position picks the target: feedback,
 * privacy policy (showRule 0), about us, or user agreement (showRule 1). The top bar back button
 * finishes the screen.
 */
package com.alverex.lian.ai.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.alverex.lian.ai.R
import com.alverex.lian.ai.adapter.MineAdapter
import com.alverex.lian.ai.base.BaseActivity
import kotlinx.android.synthetic.main.activity_mine.*
import org.jetbrains.anko.startActivity

class MineActivity : BaseActivity() {
    override fun init() {
        topBar.setTitle("我的")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The icon order must match the position branches in the click listener; adding or
        // reordering an icon requires matching changes there.
        val data = ArrayList<Int>()
        data.add(R.mipmap.icon_set_feedback)
        data.add(R.mipmap.icon_set_privacy_policy)
        data.add(R.mipmap.icon_set_about_us)
        data.add(R.mipmap.icon_set_user_agreement)
        val adapter  = MineAdapter(data)
        adapter.setOnItemClickListener { _, _, position ->
            if (position == 0){
                startActivity<FeedbackActivity>()
            }else if (position == 1){
                PrivacyActivity.showRule(this,0)
            }else if (position == 2){
                startActivity<AboutUsActivity>()
            }else if (position == 3){
                PrivacyActivity.showRule(this,1)
            }
        }
        recycler_mine.layoutManager = LinearLayoutManager(this)
        recycler_mine.adapter = adapter
    }
    override val contentViewId: Int
        get() = R.layout.activity_mine
}
