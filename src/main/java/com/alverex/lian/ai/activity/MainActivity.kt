/*
 * Home screen that shows saved pictures in a four-column grid and launches the editing tools. Each
 * resume asks for storage access and, when it is granted, loads images from the app's picture
 * folder into the adapter and switches the empty view on or off. The five menu buttons store an
 * index in menu, ask for the same permission, then open a single-picture picker whose result that
 * index routes to an editor screen or to a UCrop crop. Tapping a grid item opens a preview through
 * previewLauncher. An OK result removes the item at previewPosition, the index saved at tap time.
 */
package com.alverex.lian.ai.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.alverex.lian.ai.App
import com.alverex.lian.ai.R
import com.alverex.lian.ai.activity.function.FilterActivity
import com.alverex.lian.ai.activity.function.HairStyleActivity
import com.alverex.lian.ai.activity.function.PreviewPicActivity
import com.alverex.lian.ai.activity.function.StickersActivity
import com.alverex.lian.ai.activity.function.WordsActivity
import com.alverex.lian.ai.adapter.MyPicAdapter
import com.alverex.lian.ai.base.BaseActivity
import com.alverex.lian.ai.entity.MediaModel
import com.alverex.lian.ai.util.MediaUtils
import com.alverex.lian.ai.util.PicSelectUtils
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class MainActivity : BaseActivity() {
    /**
     * Assigned in init; the preview and load callbacks use it, so they rely on init having run
     * first.
     */
    internal lateinit var adapter: MyPicAdapter
    /**
     * Index of the grid item last opened for preview, -1 before any tap; the launcher callback
     * removes at this index.
     */
    private var previewPosition = -1
    // Registered at construction, since registering after the activity has started throws
    private val previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        // Only an OK result from the preview removes the row; any other result leaves the grid
        // unchanged.
        if (it.resultCode == Activity.RESULT_OK){
            adapter.removeAt(previewPosition)
            checkEmpty()
        }
    }
    override fun init() {
        findViewById<QMUIAlphaImageButton>(R.id.btnSetting).setOnClickListener { startActivity<MineActivity>() }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initView()
        // Starts empty; items arrive later from loadData.
        adapter = MyPicAdapter(ArrayList())
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, PreviewPicActivity::class.java)
            intent.putExtra("path",adapter.getItem(position).path)
            // Saved before launch because the result callback gets no position of its own.
            previewPosition = position
            previewLauncher.launch(intent)
        }
        list.layoutManager = GridLayoutManager(this,4)
        list.adapter = adapter
    }

    /**
     * False until the first resume. After that, a resume without MANAGE_EXTERNAL_STORAGE returns
     * early, so a denied user is not asked again each time the screen returns. A resume with it
     * granted runs the request again so the grid can reload.
     */
    private var asked = false
    override fun onResume() {
        super.onResume()
        if (asked && !XXPermissions.isGranted(this,arrayOf(Permission.MANAGE_EXTERNAL_STORAGE))) return
        asked = true
        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback{
                override fun onGranted(
                    permissions: MutableList<String>?,
                    all: Boolean
                ) {
                    // A partial grant (all false) is treated the same as a denial.
                    if (all){
                        loadData()
                    }else{
                        noPermission()
                    }
                }

                override fun onDenied(
                    permissions: MutableList<String>?,
                    never: Boolean
                ) {
                    super.onDenied(permissions, never)
                    noPermission()
                }
            })
    }

    private fun noPermission() {
        // The empty view gets a button that opens the system permission page for the storage
        // group.
        empty_view.show(false, "未授予访问存储权限，无法查看我的作品", null, "去授权",View.OnClickListener { XXPermissions.startPermissionActivity(this, Permission.Group.STORAGE) })
    }

    private fun loadData() {
        // Reads pictures from App's imgPath; the callback replaces the whole adapter list and then
        // refreshes the empty state.
        MediaUtils.loadPictures(this,App.getContext().imgPath,object : MediaUtils.LoadMediaCallback{
            override fun callback(list: ArrayList<MediaModel>) {
                adapter.setNewInstance(list)
                checkEmpty()
            }
        })
    }
    /**
     * Shows the "no works yet" message when the grid has no items and hides the empty view
     * otherwise.
     */
    internal fun checkEmpty(){
        if (adapter.itemCount > 0){
            empty_view.hide()
        }else{
            empty_view.show("还没有我的作品哦~", "")
        }

    }
    /**
     * When returning here through the base class hook with storage granted, a loading message is
     * shown while the pictures are reloaded.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this,Permission.Group.STORAGE)){
            empty_view.show(true,"正在加载...",null,null,null)
            loadData()
        }
    }

    override val contentViewId: Int
        get() = R.layout.activity_main

    /**
     * menu1 to menu5 set indices 0 to 4 before the shared permission flow; pickPicture reads menu,
     * so the index must be set before onMenuClick.
     */
    private fun initView() {
        menu1.setOnClickListener { menu = 0;onMenuClick() }
        menu2.setOnClickListener { menu = 1;onMenuClick() }
        menu3.setOnClickListener { menu = 2;onMenuClick() }
        menu4.setOnClickListener { menu = 3;onMenuClick() }
        menu5.setOnClickListener { menu = 4;onMenuClick() }
    }
    /**
     * -1 means no menu chosen; no branch in pickPicture matches it.
     */
    private var menu = -1
    /**
     * Permission is requested on every click, and the picker opens only when every requested
     * permission is granted; otherwise a short toast tells the user to enable it in settings.
     */
    private fun onMenuClick() {
        XXPermissions.with(mActivity)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback{
                override fun onGranted(
                    permissions: MutableList<String>?,
                    all: Boolean
                ) {
                    if (all){
                        pickPicture()
                    }else{
                        Toast.makeText(mActivity,"权限获取失败，请前往设置中开启权限",Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    super.onDenied(permissions, never)
                    Toast.makeText(mActivity,"权限获取失败，请前往设置中开启权限",Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun pickPicture() {
        PicSelectUtils.singlePic(this,object : PicSelectUtils.SinglePicListener{
            override fun onSelect(s: String) {
                // Index mapping: 0 hair style, 1 filter, 2 words, 3 crop, 4 stickers.
                if (menu == 0){
                    HairStyleActivity.show(this@MainActivity,s)
                }else if (menu == 1){
                    FilterActivity.show(this@MainActivity,s)
                }else if (menu == 2){
                    WordsActivity.show(this@MainActivity,s)
                }else if (menu == 3){
                    val sourceUri = Uri.fromFile(File(s))
                    // The crop output goes to imgPath with the current millisecond time as its
                    // name, so each crop writes a new .png instead of overwriting an older one.
                    val path = App.getContext().imgPath + "/" + System.currentTimeMillis() +".png"
                    val destinationUri = Uri.fromFile(File(path))
                    // Crops at a fixed 4:3 ratio, with the result capped at 100 by 100 pixels;
                    // UCrop returns to onActivityResult with REQUEST_CROP.
                    UCrop.of(sourceUri, destinationUri)
                        .withAspectRatio(4F, 3F)
                        .withMaxResultSize(100, 100)
                        .start(this@MainActivity)
                }else if (menu == 4){
                    StickersActivity.show(this@MainActivity,s)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a successful crop that carries data; all other results fall through to the
        // base call.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP && data != null){
            val path = UCrop.getOutput(data)!!.path!!
            MediaUtils.refreshSystemMedia(mActivity,path)
            toast("图片保存成功~")
            // The crop result is opened with a plain startActivity, not previewLauncher, so its
            // outcome never removes a grid row.
            startActivity<PreviewPicActivity>("path" to path)
        }
    }
}
