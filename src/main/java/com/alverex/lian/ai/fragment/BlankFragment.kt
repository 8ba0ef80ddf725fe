/*
 * Fragment that supplies fragment_blank as its layout and sets that layout's topBar title to
 * "Test".
 */
package com.alverex.lian.ai.fragment

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.alverex.lian.ai.R
import com.alverex.lian.ai.base.BaseFragment

class BlankFragment: BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_blank;
    }


    override fun initKotlinWidget() {
        // The !! throws if the view does not exist yet, so this must run after the view is
        // created.
        view!!.findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("Test")
    }
}
