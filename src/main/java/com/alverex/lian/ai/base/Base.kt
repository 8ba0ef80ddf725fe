/*
 * Base screens that inflate a layout given by a subclass and then call its init hook. BaseActivity
 * also sends any result for the XXPermissions request code to turnSystemPermissionBack, so a
 * subclass can recheck access after the user returns from settings.
 */
package com.alverex.lian.ai.base

import android.content.Intent
import android.os.Bundle
import android.view.*
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.hjq.permissions.XXPermissions

abstract class BaseActivity : AppCompatActivity() {
    val mActivity get() = this
    abstract val contentViewId: Int
    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init runs, so that view lookups inside init find their
        // views.
        setContentView(contentViewId)
        init()
    }

    open fun turnSystemPermissionBack() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == XXPermissions.REQUEST_CODE) turnSystemPermissionBack()
    }
}

abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int
    abstract fun initKotlinWidget()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = initKotlinWidget()
}
