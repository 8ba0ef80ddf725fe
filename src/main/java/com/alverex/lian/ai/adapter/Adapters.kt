/*
 * Two list adapters that bind into the same item_image layout. One loads a picture file's path
 * with Glide, cropped to fill the view; the other sets a drawable resource id directly.
 */
package com.alverex.lian.ai.adapter

import com.alverex.lian.ai.R
import com.alverex.lian.ai.entity.MediaModel
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyPicAdapter(data: ArrayList<MediaModel>) : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_image, data) {
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        Glide.with(context).load(item.path).centerCrop().into(holder.getView(R.id.iv))
    }
}

class MineAdapter(data: ArrayList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_image, data) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv, item)
    }
}
