/*
 * Lets the user edit the delivery address of one order. start passes the order id as an extra, and
 * initView reads it, wires the area and confirm taps, and asks the presenter to load the address.
 * The address comes back through showAddress and becomes params. The area picker and the confirm
 * button both write into params, and confirm hands it to saveAddress; showSaveResult then posts a
 * refresh event and opens the record screen. Back is routed to a hint dialog whose exit button
 * closes the screen.
 */
package com.eldatro.riskconsult.ui.score.mall.address

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.ShopAddressInfoBeen
import com.eldatro.riskconsult.ui.score.mall.covertrecord.CovertRecordActivity

import kotlinx.android.synthetic.main.activity_edit_address.*

@SuppressLint("SetTextI18n")
class EditAddressActivity: BaseMVPActivity<EditAddressPresenterImpl>(),EditAddressContract.View {

    companion object{
        fun start(context: Context,orderId: String){
            val intent = Intent(context.applicationContext,EditAddressActivity::class.java)
            intent.putExtra("orderId",orderId)
            context.startActivity(intent)
        }
    }

    private lateinit var orderId:String

    // The address being edited. It is shared by the picker callback and the confirm handler and
    // set only in showAddress, so both tap handlers check isInitialized first.
    private lateinit var params:ShopAddressInfoBeen

    private val selecterDialog by lazy {
        AddressSelecterDialog{
            // An empty selection leaves params and the area text unchanged.
            if(it.isEmpty()){
                return@AddressSelecterDialog
            }
            // For one of the four municipalities the first entry fills both province and city, so
            // the list needs at least three entries; otherwise it needs four. For example
            // [municipality, district, street] gives province = city = municipality, country =
            // district and road = street, and the area text leaves the city out.
            if(it[0].name.contains("北京市")||it[0].name.contains("天津市")||it[0].name.contains("上海市")||it[0].name.contains("重庆市")){
                params.expressProvince = it[0].name
                params.expressCity = it[0].name
                params.expressCountry = it[1].name
                params.expressRoad = it[2].name
                tvArea.text = "${params.expressProvince}${params.expressCountry}${params.expressRoad}"
            }else{
                params.expressProvince = it[0].name
                params.expressCity = it[1].name
                params.expressCountry = it[2].name
                params.expressRoad = it[3].name
                tvArea.text = "${params.expressProvince}${params.expressCity}${params.expressCountry}${params.expressRoad}"
            }
        }
    }

    private val hintDialog by lazy {
        // Runs only from the dialog's left button, which is the only way back here leads to
        // finish.
        AddressHintDialog{
            finish()
        }
    }

    // super is not called, so the back key never closes the screen directly; it only shows the
    // hint dialog.
    override fun onBackPressed() {
        hintDialog.show(supportFragmentManager,AddressHintDialog::class.java.simpleName)
    }

    override fun getBackClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            onBackPressed()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        orderId = intent.getStringExtra("orderId")
        // Until showAddress has run, params is not initialised, so tapping here before the address
        // info loads does nothing.
        tvArea.setOnClickListener {
            if(!::params.isInitialized){
                return@setOnClickListener
            }
            //如果是四个直辖市，且当前的省份为直辖市则加载特殊集合
            if(params.expressProvince.contains("北京市")
                ||params.expressProvince.contains("天津市")
                ||params.expressProvince.contains("上海市")
                ||params.expressProvince.contains("重庆市")){
                // A municipality has no separate city level, so three names plus null are passed
                // to preselect the current choice.
                selecterDialog.show(
                    supportFragmentManager,AddressSelecterDialog::class.java.simpleName,
                    params.expressProvince,params.expressCountry,params.expressRoad,null)
            }else{
                selecterDialog.show(
                    supportFragmentManager,AddressSelecterDialog::class.java.simpleName,
                    params.expressProvince,params.expressCity,params.expressCountry,params.expressRoad)
            }
        }
        tvSure.setOnClickListener {
            if(!::params.isInitialized){
                return@setOnClickListener
            }
            closeKeyBord(it)
            val name = edtName.text.toString()
            if(TextUtils.isEmpty(name)){
                ToastUtils.getInstance().show("请输入姓名")
                return@setOnClickListener
            }
            val phone = edtPhone.text.toString()
            // Accepts exactly 11 characters starting with 1, so 13800000000 passes, while
            // 1380000000 (10 characters) and 23800000000 fail.
            if(!(phone.startsWith("1")&&phone.length==11)){
                ToastUtils.getInstance().show("请输入手机号码")
                return@setOnClickListener
            }
            val address = edtAddress.text.toString()
            if(TextUtils.isEmpty(address)){
                ToastUtils.getInstance().show("请输入详细地址")
                return@setOnClickListener
            }
            params.expressUserName = name
            params.expressTel = phone
            params.expressAddress = address
            // Ties the saved address to the order this screen was started for.
            params.oid = orderId
            getPresenter().saveAddress(params)
        }
        // The loaded address arrives through showAddress; until then both tap handlers return
        // early.
        getPresenter().loadAddressInfo(orderId)
    }

    override fun showAddress(result:ShopAddressInfoBeen) {
        this.params = result
        edtName.setText(result.expressUserName)
        edtPhone.setText(result.expressTel)
        tvArea.text = "${result.expressProvince}${result.expressCity}${result.expressCountry}"
        edtAddress.setText(result.expressAddress)
    }

    override fun getLayoutId(): Int = R.layout.activity_edit_address

    override fun getTitleText(): CharSequence? = "填写地址"

    override fun showSaveResult(isSuccess: Boolean) {
        // The refresh event is posted before the record screen is opened, and isSuccess is not
        // read.
        RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_COVERT_RECORD))
        CovertRecordActivity.start(this)
    }

    override fun initListener() {

    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            // Lets any sender of COVERT_RECORD_FINISH on the bus close this screen.
            MsgEvent.COVERT_RECORD_FINISH -> {
                finish()
            }
        }
    }

    // Built on first use, with this activity as its view.
    private val mPresenter by lazy { EditAddressPresenterImpl(this) }

    override fun getPresenter(): EditAddressPresenterImpl = mPresenter
}
