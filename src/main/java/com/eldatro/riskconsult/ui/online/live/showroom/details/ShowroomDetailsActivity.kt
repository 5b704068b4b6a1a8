/*
 * Shows one showroom's details. It reads the showroom id from the launching intent, asks the
 * presenter for the details and fills the screen when showRoomDetails is called back. initView
 * first makes the layout draw edge to edge under a transparent status bar. It then creates the
 * ProductController and wires the back, product, hotspot and panel-toggle taps before it starts
 * the request. The result fills in the room image and its tappable coordinates, the logo, name,
 * introduction and product images, and binds the phone and website buttons to that result's data.
 */
package com.eldatro.riskconsult.ui.online.live.showroom.details

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.dialog.PhoneDialog
import com.eldatro.riskconsult.ui.online.entity.RoomDetailsBeen
import com.eldatro.riskconsult.widget.RoomImageView

import kotlinx.android.synthetic.main.activity_live_showroom_details.*
import com.eldatro.riskconsult.base.mvp.loadImage

class ShowroomDetailsActivity : BaseMVPActivity<ShowroomDetailsPresenterImpl>(), ShowroomDetailsContract.View {
    /**
     * The id extra is required. If it is missing, the `!!` throws on first access, which is the
     * requestDetails call in initView.
     */
    private val id by lazy { intent.getStringExtra("id")!! }
    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { ShowroomDetailsPresenterImpl(this) }
    private lateinit var productController: ProductController

    companion object{
        /**
         * Supplies the required id extra; the intent is built on the application context but
         * started through the caller's context.
         */
        fun start(context: Context, id: String){
            Intent(context.applicationContext, ShowroomDetailsActivity::class.java).apply {
                putExtra("id", id)
            }.run { context.startActivity(this) }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // 适配android5.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 将内容根布局的fitsSystemWindows属性设为false，使其可以铺满全屏
            val contentFrameLayout = findViewById<View>(android.R.id.content) as ViewGroup
            // Changes only the first child of the content frame, the inflated layout root, and
            // leaves an empty frame alone.
            if (contentFrameLayout.childCount > 0) {
                val parent = contentFrameLayout.getChildAt(0)
                if (parent is ViewGroup) {
                    parent.fitsSystemWindows = false
                }
            }
        }
        // 透明状态栏，布局延伸到状态栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0
            val window = window
            val decorView = window.decorView
            // LAYOUT_FULLSCREEN lets content extend under the status bar; ProductController sizes
            // a placeholder view to the bar's height.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) // 添加可以绘制系统栏的背景色
            window.setStatusBarColor(Color.TRANSPARENT) // 状态栏将显示这个颜色
        }
        // Must run after the window setup and before showRoomDetails, which calls setData on it.
        productController = ProductController(this)

        ivBack.setOnClickListener { onBackPressed() }
        tvDetails.setOnClickListener { productController.show() }

        mRoomImageView.setOnItemClickListener(object  : RoomImageView.OnItemClickListener{
            override fun onItemClick(data: RoomImageView.ItemIm, position: Int) {
                // A hotspot tap opens the picture dialog with only that item's image, at index 0.
                CheckBigPictureDialog().show(supportFragmentManager, listOf(object : MultipleFileIm{
                    override fun resId() = 0

                    override fun isLocal() = false

                    override fun getMultiplePath() = data.imageUrl
                }), 0)
            }
        })

        mImageView.setOnClickListener {
            // isSelected serves as the toggle state: selected hides the scrolling details, and
            // unselected shows them again.
            mImageView.isSelected = !mImageView.isSelected
            if(mImageView.isSelected){
                mNestedScrollView.visibility = View.GONE
            }else{
                mNestedScrollView.visibility = View.VISIBLE
            }
        }
        mPresenter.requestDetails(id)

        // The loading indicator is dismissed only in showRoomDetails, so a failed request leaves it to
        // other handlers.
        showLoading()
    }

    override fun showRoomDetails(result: RoomDetailsBeen) {
        // A missing or empty image shows the empty text in place of the room image.
        if(result.showImage == null || TextUtils.isEmpty(result.showImage)){
            tvEmpty.visibility = View.VISIBLE
            mRoomImageView.visibility = View.GONE
        }else{
            tvEmpty.visibility = View.GONE
            mRoomImageView.visibility = View.VISIBLE
            mRoomImageView.loadImage(result.showImage)
            mRoomImageView.setImageCoordinates(result.imageCoordinates, result.bmWidth, result.bmHeight)
        }
        ivLogo.loadImage(result.logo)
        tvCompanyName.text = result.name
        // An empty introduction hides its whole section rather than leaving a blank block.
        if(result.introduce.isEmpty()){
            mLinearLayout.visibility = View.GONE
        }else{
            mLinearLayout.visibility = View.VISIBLE
            tvContent.text = result.introduce
        }
        // Appends to the controller's list, so a second showRoomDetails call would duplicate the
        // product images.
        productController.setData(result.productImage)
        // The contact and website listeners are set here rather than in initView because they
        // capture this result's phone number, name and link.
        tvContact.setOnClickListener {
            PhoneDialog(result.telNum){
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:${result.telNum}")).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }.run { startActivity(this) }
            }.show(supportFragmentManager, PhoneDialog::class.java.simpleName)
        }
        tvWeb.setOnClickListener {
            MultipleWebActivity.start(this, result.name, result.link)
        }
        dismissLoading()
    }

    /**
     * All loading starts from initView, so this method has nothing to do.
     */
    override fun initData() = Unit

    override fun getLayoutId() = R.layout.activity_live_showroom_details
}
