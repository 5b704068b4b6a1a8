/*
 * Shows a splash image from the BannerBeen in the arguments, with a five-second countdown on the
 * skip label. Skip opens the main screen without the banner, and tapping the image opens it with
 * the banner. The countdown opens it only when a saved token exists. Every path goes through
 * jumpToMain, which stops the timer first.
 */
package com.eldatro.riskconsult.ui.fragment

import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.BannerBeen
import com.eldatro.riskconsult.mvp.contract.AdContract
import com.eldatro.riskconsult.mvp.presenter.AdPresenterImpl
import com.eldatro.riskconsult.ui.main.MainActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AdFragment : BaseMVPFragment<AdPresenterImpl>(),AdContract.View
{
    override fun getPresenter() = mPresenter
    private val mPresenter: AdPresenterImpl by lazy { AdPresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.fragment_ad

    override fun onRetry() { }

    override fun initData() { }

    // Read once from the arguments set by newInstance; if the argument is missing, the first
    // access in initView throws.
    private val bannerBeen : BannerBeen by lazy { arguments?.getParcelable<BannerBeen>("bannerBeen") ?: throw NullPointerException() }

    override fun initView(view: View)
    {
        super.initView(view)

        requireView().findViewById<ImageView>(R.id.mImage).loadImage(bannerBeen.url)

        requireView().findViewById<TextView>(R.id.skipTv).setOnClickListener{ jumpToMain(null)    }
        requireView().findViewById<ImageView>(R.id.mImage).setOnClickListener{   jumpToMain(bannerBeen)    }

        // Countdown length in seconds, and also the number of ticks taken.
        val totalTime = 5L

        requireView().findViewById<TextView>(R.id.skipTv).text = "${totalTime}s 跳过"
        // Ticks at once and then every second, handled on the main thread. The handle is kept so
        // jumpToMain and onDestroy can stop it.
        disposable = Observable.interval(0,1,TimeUnit.SECONDS)
                .take(totalTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Ticks run 0 to 4, so the label shows 5s down to 1s.
                    val currentTime : Int = (totalTime - it).toInt()
                    requireView().findViewById<TextView>(R.id.skipTv).text = "${currentTime}s 跳过"

                    //移除，并跳转

                    if (currentTime == 1){
                        // On the last tick, about four seconds in, the screen leaves only if the
                        // stored token is non-empty; otherwise it waits for a tap.
                        val token = SharedPrefUtil.open("SharedPreferences_yszk").getString("token")
                        if (!TextUtils.isEmpty(token)){
                            jumpToMain(null)
                        }
                    }
                }
    }

    //计时器
    private var disposable : Disposable? = null
    override fun onDestroy()
    {
        // Stops the countdown so no tick touches the view after destruction.
        disposable?.dispose()
        disposable = null

        super.onDestroy()
    }

    //停止计时，跳转到主页并关闭当前页面
    private fun jumpToMain(been : BannerBeen?)
    {
        // Disposed first so a pending tick cannot call jumpToMain a second time.
        disposable?.dispose()
        disposable = null

        MainActivity.start(mContext,0,been)
        activity?.finish()
    }

    companion object
    {
        // Stores the banner under the key that bannerBeen reads.
        fun newInstance(banner : BannerBeen) : AdFragment
        {
            return AdFragment().apply {
                arguments = Bundle().apply {
                    this.putParcelable("bannerBeen",banner)
                }
            }
        }
    }
}
