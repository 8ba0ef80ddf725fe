/*
 * Shows a static about screen: a titled top bar whose back button goes through onBackPressed, the
 * launcher icon loaded by Glide with rounded corners, and a version label.
 */
package com.alverex.lian.ai.activity

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.alverex.lian.ai.R
import com.alverex.lian.ai.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener {
            onBackPressed()
        }
        Glide.with(this)
            .load(R.mipmap.ic_launcher)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(15)))
            .into(findViewById<ImageView>(R.id.iv_about_us))
        // The version is a fixed literal, so it must be edited by hand when the app version
        // changes.
        findViewById<TextView>(R.id.tv_app_version).text = "V1.0"
    }
    override val contentViewId: Int
        get() = R.layout.activity_about_us
}
