/*
 * Robolectric tests that drive the app from its launcher activity. They seed the picture folder
 * with copies of a bundled PNG and click views found by their text. Because Robolectric only
 * records started activities, each test opens the started intent itself and hands the result back
 * to the starting activity by hand. Most flows chain pick, open, click, next and back.
 */
package com.alverex.lian.ai

import android.app.*
import android.app.AppOpsManager.*
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.*
import android.widget.*
import com.alverex.lian.ai.activity.*
import com.alverex.lian.ai.activity.function.ToolActivity
import com.alverex.lian.ai.fragment.BlankFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    val app get() = App.getContext()

    /**
     * Sets each copy's modification time to the given value so the grid's newest-first order can
     * be controlled; reusing a time overwrites that file.
     */
    fun png(time: Long = 0) =
        File("src/main/res/mipmap/icon_mine.png").copyTo(File(app.imgPath, "$time.png"), true).apply { setLastModified(time) }

    /**
     * Builds whatever activity class the intent names and runs it through its full start-up
     * lifecycle.
     */
    fun open(intent: Intent) = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    fun main() = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!) as MainActivity

    /**
     * Returns the first view whose text matches, and fails with an index error when none does.
     */
    fun Activity.find(text: String) = ArrayList<View>().apply { window.decorView.findViewsWithText(this, text, View.FIND_VIEWS_WITH_TEXT) }[0]

    fun Activity.click(text: String) = find(text).performClick()

    fun Activity.next() = shadowOf(this).nextStartedActivity

    /**
     * Delivers a result for a request the activity started, as if the started screen had finished.
     */
    fun Activity.back(request: Intent, data: Intent? = null, code: Int = Activity.RESULT_OK) = shadowOf(this).receiveResult(request, code, data)

    /**
     * Opens a tool menu, answers the image chooser with a seeded PNG, and returns the intent for
     * the tool screen that follows.
     */
    fun MainActivity.pick(menu: View): Intent {
        menu.performClick()
        back(next(), Intent().setData(Uri.fromFile(png())))
        return next()
    }

    @Test
    fun starts() = assertTrue(main().find("还没有我的作品哦~").isShown)

    @Test
    fun gridAndPreview() {
        val old = png(1000)
        val new = png(2000)
        with(main()) {
            // Modification times 2000 and 1000 put the newer file first.
            assertEquals(listOf(new.path, old.path), adapter.data.map { it.path })
            list.getChildAt(0).performClick()
            val preview = next()
            val activity = open(preview)
            activity.click("删除")
            // Passes the preview's own result code back so the main screen can reload its list.
            back(preview, code = shadowOf(activity).resultCode)
            assertFalse(new.exists())
            assertEquals(1, adapter.itemCount)
        }
    }

    @Test
    fun refusedAccess() {
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, MODE_ERRORED)
        with(Robolectric.buildActivity(MainActivity::class.java).setup().pause().resume().get()) {
            next()
            // After the first started intent is taken, nothing else may have been started.
            assertNull(next())
            menu1.performClick()
            assertEquals("权限获取失败，请前往设置中开启权限", toast())
            click("去授权")
            val settings = next()
            png()
            // Storage is granted before returning from settings, so the recheck through
            // turnSystemPermissionBack can find the seeded PNG.
            shadowOf(app).grantPermissions(*com.hjq.permissions.Permission.Group.STORAGE)
            back(settings)
            assertEquals(1, adapter.itemCount)
        }
    }

    @Test
    fun toolsSaveTheirChange() = with(main()) {
        for (menu in listOf(menu1, menu2, menu3, menu5)) {
            val tool = open(pick(menu)) as ToolActivity
            val option = tool.findViewById<ViewGroup>(R.id.options).getChildAt(0)
            // The text tool's first option is its EditText, and saving while it is empty must
            // first show the warning toast.
            if (option is EditText) {
                tool.click("保存")
                assertEquals("请输入文字", toast())
                option.setText("Hi")
            } else option.performClick()
            tool.click("保存")
            assertEquals("图片保存成功~", toast())
            // The saved file must differ from the original, which shows the edit was stored.
            assertFalse(BitmapFactory.decodeFile(tool.next().getStringExtra("path")).sameAs(tool.picture))
        }
    }

    @Test
    fun crop() = with(main()) {
        val crop = pick(menu4)
        val ucrop = open(crop)
        // Polls for about three seconds, idling the looper between sleeps so the crop screen can
        // load, and presses the crop menu item on the hundredth pass.
        repeat(150) { Thread.sleep(20); shadowOf(mainLooper).idle(); if (it == 99) ucrop.onOptionsItemSelected(RoboMenuItem(R.id.menu_crop)) }
        back(crop, shadowOf(ucrop).resultIntent)
        assertEquals("图片保存成功~", toast())
        assertEquals(72, BitmapFactory.decodeFile(next().getStringExtra("path")).height)
    }

    @Test
    fun minePages() = with(main()) {
        btnSetting.performClick()
        val mine = open(next()) as MineActivity
        // Clicks each of the first four entries in the mine list and opens the screen each one
        // starts.
        val pages = (0..3).map { mine.findViewById<ViewGroup>(R.id.recycler_mine).getChildAt(it).performClick(); open(mine.next()) }
        pages[0].click("提交")
        assertEquals("谢谢您的宝贵意见~", toast())
        pages[1].find(getString(R.string.privacy_policy))
        pages[2].find("V1.0")
        pages[3].find(getString(R.string.user_agreement))
        val fragment = BlankFragment()
        mine.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // BlankFragment is added on its own to check the title shown by its layout's top bar.
        assertEquals("Test", fragment.view!!.findViewById<QMUITopBarLayout>(R.id.topBar).topBar.title)
    }
}
