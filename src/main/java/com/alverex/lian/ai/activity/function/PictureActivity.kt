/*
 * Picture screens that load the image file named by the "path" extra, show it, and run one action
 * from the top bar's right button. Preview deletes the file and reports RESULT_OK. The tool
 * screens add option views, and each option redraws a fresh copy of the original onto the
 * ImageView. Save writes whatever the ImageView shows to a new PNG and opens it in preview. Each
 * tool's companion object launches that tool with a path through Tool.show.
 */
package com.alverex.lian.ai.activity.function

import android.content.*
import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup.LayoutParams.*
import android.widget.*
import com.alverex.lian.ai.*
import com.alverex.lian.ai.base.BaseActivity
import com.alverex.lian.ai.util.MediaUtils
import java.io.*
import kotlinx.android.synthetic.main.activity_picture.*
import org.jetbrains.anko.*

abstract class PictureActivity(private val title: String, private val action: String) : BaseActivity() {
    // Throws if the launching intent has no "path" extra, so every screen here needs one.
    val path get() = intent.getStringExtra("path")!!
    // Decoded once on first use; edits draw on copies, so this bitmap always stays the original.
    val picture: Bitmap by lazy { BitmapFactory.decodeFile(path) }

    override fun init() {
        topBar.setTitle(title)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton(action, View.generateViewId()).setOnClickListener { act() }
        iv_picture.setImageBitmap(picture)
    }

    abstract fun act()
    override val contentViewId: Int
        get() = R.layout.activity_picture
}

class PreviewPicActivity : PictureActivity("预览", "删除") {
    override fun act() {
        File(path).delete()
        MediaUtils.refreshSystemMedia(this, path)
        setResult(RESULT_OK)
        finish()
    }
}

abstract class ToolActivity(title: String) : PictureActivity(title, "保存") {
    /**
     * Options share the row's width equally, with zero width and weight 1, at a fixed height of
     * 150 pixels.
     */
    fun addOption(view: View, draw: Canvas.() -> Unit) {
        view.setOnClickListener { edit(draw) }
        options.addView(view, LinearLayout.LayoutParams(0, 150, 1f))
    }

    /**
     * Each edit starts from a mutable ARGB_8888 copy of the original, so picking a second option
     * replaces the first rather than stacking on it.
     */
    fun edit(draw: Canvas.() -> Unit) = iv_picture.setImageBitmap(picture.copy(Bitmap.Config.ARGB_8888, true).apply { Canvas(this).draw() })

    override fun act() {
        // The file is named by the current time in milliseconds and placed inside App's picture
        // folder.
        val saved = "${App.getContext().imgPath}/${System.currentTimeMillis()}.png"
        // Saves the bitmap the ImageView shows, which is the original until an option is picked;
        // PNG is lossless, so the quality value of 100 has no effect.
        FileOutputStream(saved).use { (iv_picture.drawable as BitmapDrawable).bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        MediaUtils.refreshSystemMedia(this, saved)
        toast("图片保存成功~")
        startActivity<PreviewPicActivity>("path" to saved)
    }
}

open class Tool(val type: Class<*>) {
    /**
     * Starts the tool's Activity class with the picture path as the "path" extra.
     */
    fun show(context: Context, path: String) = context.startActivity(Intent(context, type).putExtra("path", path))
}

abstract class OverlayActivity(title: String, private val place: (Int, Int) -> Rect, private vararg val images: Int) : ToolActivity(title) {
    override fun init() {
        super.init()
        // Each image becomes a thumbnail option; clicking it draws the drawable over the copy,
        // inside the Rect that place computes from the canvas width and height.
        for (id in images) addOption(ImageView(this).apply { setImageResource(id) }) { getDrawable(id)!!.apply { bounds = place(width, height) }.draw(this) }
    }
}

/**
 * Hair overlays cover the top third; for example, a 600x900 picture gets Rect(0, 0, 600, 300).
 */
class HairStyleActivity : OverlayActivity("发型", { w, h -> Rect(0, 0, w, h / 3) }, R.drawable.hair_1, R.drawable.hair_2, R.drawable.hair_3) {
    companion object : Tool(HairStyleActivity::class.java)
}

/**
 * Stickers fill the centre half in each direction; for example, 600x900 gives Rect(150, 225, 450,
 * 675).
 */
class StickersActivity : OverlayActivity("贴纸", { w, h -> Rect(w / 4, h / 4, w * 3 / 4, h * 3 / 4) },
    R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3) {
    companion object : Tool(StickersActivity::class.java)
}

class FilterActivity : ToolActivity("滤镜") {
    override fun init() {
        super.init()
        // Saturation 0 turns the picture grey, and 2 doubles its colour intensity.
        for ((name, saturation) in mapOf("黑白" to 0f, "鲜艳" to 2f)) {
            addOption(Button(this).apply { text = name }) {
                val filter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(saturation) })
                // Draws the original through the filter onto the same-sized copy, covering it
                // fully.
                drawBitmap(picture, 0f, 0f, Paint().apply { colorFilter = filter })
            }
        }
    }
    companion object : Tool(FilterActivity::class.java)
}

class WordsActivity : ToolActivity("文字") {
    /**
     * Created lazily, after the Activity exists and can serve as its context.
     */
    private val words by lazy { EditText(this) }

    override fun init() {
        super.init()
        options.addView(words, MATCH_PARENT, WRAP_CONTENT)
    }

    override fun act() {
        val text = words.text.toString()
        // Empty text only shows a toast; nothing is drawn or saved.
        if (text.isEmpty()) return toast("请输入文字")
        // Draws red text on the original at a tenth of the width from the left and halfway down,
        // sized to an eighth of the width; for example, width 800 gives x 80 and size 100.
        // super.act then saves the result.
        edit { drawText(text, width / 10f, height / 2f, Paint().apply { color = Color.RED; textSize = width / 8f }) }
        super.act()
    }
    companion object : Tool(WordsActivity::class.java)
}
