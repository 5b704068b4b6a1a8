/*
 * Shows up to column × rowCount images in a grid, each with an optional caption below it, for a
 * list of MultipleFileIm items. The init block creates every ImageView and caption up front and
 * hides them. setData copies the list, then in a posted task sizes the cells from the width
 * captured in onSizeChanged, moves each visible cell into place by translation, and sets this
 * view's height to fit the rows shown. setImageLoader must be called before that posted task runs,
 * or no images load.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.DensityUtil
import com.eldatro.riskconsult.R

/**
 *  类似微信朋友圈检测图片多样式图片显示
 */
class ImgGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var mCallback: OnItemClickListener? = null

    private val iPictureList by lazy { mutableListOf<ImageView>() }
    private val textViewList by lazy { mutableListOf<TextView>() }
    /**
     * Click callbacks receive this same list, so listeners see the data from the latest setData.
     */
    private val dataList by lazy { arrayListOf<MultipleFileIm>() }

    private var imageLoader: ImageLoader? = null
    /**
     * Cell width is derived from this. It stays 0 until the first size change, which is why
     * setData defers its work with post.
     */
    private var width = 0
    /**
     * Gap between cells in pixels: 10dp converted with the system display metrics.
     */
    private val itemSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
    private var column: Int = 3
    private var rowCount: Int = 1
    private var firstLayout: Boolean = true
    private var showText: Boolean = false
    /**
     * One params object is reused for every image, and textParams for every caption, so all cells
     * share one size.
     */
    private val imageParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private val textParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    fun setCallback(callback: OnItemClickListener){
        this.mCallback = callback
    }

    fun setImageLoader(imageLoader: ImageLoader){
        this.imageLoader = imageLoader
    }

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImgGridView)
            val indexCount = typedArray.indexCount
            for (i in 0 until indexCount) {
                when (val index = typedArray.getIndex(i)) {
                    // Attributes are matched by their styleable index, so these numbers follow the
                    // attribute order of the ImgGridView styleable.
                    0 -> column = typedArray.getInt(index, 3)
                    2 -> rowCount = typedArray.getInt(index, 1)
                    1 -> showText = typedArray.getBoolean(index, false)
                }
            }
            typedArray.recycle()
        }
        // The number of slots is fixed here, and any data beyond column * rowCount items is never
        // shown.
        val num = column * rowCount
        for (i in 0 until num) {
            val imageView = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                visibility = View.GONE
                setOnClickListener {
                    // i is captured per slot, so the callback gets the grid position, which is
                    // also the index into dataList.
                    mCallback?.onItemClick(i, dataList)
                }
            }
            addView(imageView)
            iPictureList.add(imageView)
            if(showText){
                val textView = TextView(context).apply {
                    text = "点击图片查看大图"
                    setTextColor(Color.parseColor("#999999"))
                    textSize = 13f
                    gravity = Gravity.CENTER
                    visibility = View.GONE
                }
                addView(textView)
                textViewList.add(textView)
            }
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first width is kept, so later resizes don't change the cell size.
        if (firstLayout) {
            width = w
            firstLayout = false
        }
    }

    fun setData(list: List<MultipleFileIm>) {
        dataList.clear()
        dataList.addAll(list)
        post {
            val count = dataList.size//数据集大小
            // For example, with width 1000, itemSpacing 30 and column 3: (1000 - 60) / 3 = 313 px
            // per cell, and a height of 313 * 3 / 4 = 234.
            val imageWidth: Int = ((width * 1.0f - itemSpacing * (column - 1)) / column).toInt()
            // This is the ceiling of count / column: 4 items in 3 columns give 2 rows, which is
            // then capped to rowCount.
            var real_rowCount: Int = if (count % column == 0) {
                count / column
            } else {
                count / column + 1
            }
            if (real_rowCount > rowCount) {
                real_rowCount = rowCount//只显示设置的最大行数
            }
            imageParams.width = imageWidth
            imageParams.height = imageParams.width * 3 / 4
            textParams.width = imageWidth
            textParams.height = DensityUtil.dp2px(18f).toInt()
            iPictureList.forEachIndexed { i, imageView ->
                if (i < count) {
                    imageView.visibility = View.VISIBLE
                    imageView.layoutParams = imageParams
                    // All children sit at the FrameLayout origin and are moved by translation.
                    // Item 4 in 3 columns lands at column 1, row 1.
                    val left = i % column * (imageParams.width + itemSpacing)
                    // When captions are shown, the row pitch also includes the caption height.
                    val top = i / column * if(showText){imageParams.height + itemSpacing + textParams.height} else{imageParams.height + itemSpacing}
                    imageView.translationX = left.toFloat()
                    imageView.translationY = top.toFloat()
                    imageLoader?.loadImage(imageView, dataList[i].multiplePath)
                    if (showText) {
                        val textView = textViewList[i]
                        textView.layoutParams = textParams
                        textView.translationX = left.toFloat()
                        // Each caption sits 10 px below its image.
                        textView.translationY = top.toFloat() + imageParams.height + 10
                        textView.visibility = View.VISIBLE
                    }
                } else {
                    imageView.visibility = View.GONE
                    if (showText) {
                        textViewList[i].visibility = View.GONE
                    }
                }
            }
            // The height covers only the rows actually shown, so hidden slots take no space.
            layoutParams.height = if(showText) {
                real_rowCount * (imageParams.height + textParams.height) + (real_rowCount - 1) * itemSpacing + 10
            } else {
                real_rowCount * imageParams.height + (real_rowCount - 1) * itemSpacing
            }
        }
    }

    //必须继承这个类子自定义图片加载器，也可以根据自己实际情况进行修改
    abstract class ImageLoader{
        /**
         * Called once per visible slot on every setData, with that item's multiplePath.
         */
        abstract fun loadImage(imageView: ImageView, url : String)
    }

    //条目监听，返回所有数据及点击的位置
    interface OnItemClickListener{
        fun onItemClick(position: Int , pictureList : ArrayList<out MultipleFileIm>)
    }
}
