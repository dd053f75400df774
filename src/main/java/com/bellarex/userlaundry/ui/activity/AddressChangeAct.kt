/*
 * Runs the form for adding or editing a delivery address, with a presenter behind it that handles
 * intent data, fuzzy address search, the chosen region and the final commit. Text watchers on the
 * four input fields recheck whether the save button can be clicked. The house-number watcher also
 * starts a search, unless the one-shot isSelect flag was cleared just before a programmatic fill.
 * The region comes from a BottomDialog fed by an AddressProvider: the first province request
 * parses the whole district tree and caches cities and counties by parent id, while counties,
 * cities or streets missing from the cache are fetched per id. The dialog, a picked suggestion and
 * the SelectAddressActivity result each pass a TTMapListBean to presenter.setAddress or
 * setHouseAdd, and the save button builds an AddressBean for commitAddress.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView
import chihane.jdaddressselector.AddressProvider
import chihane.jdaddressselector.AddressProvider.AddressReceiver
import chihane.jdaddressselector.BottomDialog
import chihane.jdaddressselector.OnAddressSelectedListener
import chihane.jdaddressselector.model.City
import chihane.jdaddressselector.model.County
import chihane.jdaddressselector.model.Location
import chihane.jdaddressselector.model.Province
import chihane.jdaddressselector.model.Street
import com.google.gson.Gson
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.TTMapAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.TTMapDistrictListBean
import com.bellarex.userlaundry.data.TTMapListLocationBean
import com.bellarex.userlaundry.data.request.AddressBean
import com.bellarex.userlaundry.data.response.AddressResponseBean
import com.bellarex.userlaundry.data.response.TTMapListBean
import com.bellarex.userlaundry.mvp.contract.AddressChangeActC
import com.bellarex.userlaundry.mvp.present.AddressChangeActP
import com.bellarex.userlaundry.ui.selectAddressActivity.SelectAddressActivity
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.logutil.LogUtils
import kotlinx.android.synthetic.main.activity_add_address.*

/**
 * 地址修改页面
 */

class AddressChangeAct : BaseBannerMvpActivity<AddressChangeActC.IPresenter>(), AddressChangeActC.IView {
    override fun registerPresenter(): Class<AddressChangeActP> = AddressChangeActP::class.java

    // The title depends only on whether the launch intent carries an AddressResponseBean under
    // ADDRESSBEAN: the adm_address1 string when it is absent, adm_address2 when it is present.
    override fun titleName(): String = if (intent.getParcelableExtra<AddressResponseBean>(ADDRESSBEAN) == null) "${StringUtils.getString(R.string.adm_address1)}" else "${StringUtils.getString(R.string.adm_address2)}"


    override fun initData() {
        super.initData()
        // The launch intent goes to the presenter right after the base setup in super.initData.
        presenter.getIntent(intent)
    }

    // Stays null until initChildView builds it; showList dereferences it with !!, so the presenter
    // must not deliver results before the view is initialised.
    var adapter: TTMapAdapter? = null

    // Built in initChildView; the address field's click handler checks for null, so a click that
    // arrives before then does nothing.
    var myDialog: BottomDialog? = null
    // One-shot flag read by the house-number watcher. When false, the next text change clears the
    // suggestion list instead of searching, and the flag is then reset to true. Code that fills
    // the house number itself sets it to false first, so its own setText does not start a new
    // query.
    var isSelect = true

    override fun initChildView() {


        //编辑名字
        editText_username.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each edit to the name rechecks whether all four fields are filled.
                isCommitOnClick()
            }

        })


        //编辑电话
        editText_phone.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isCommitOnClick()
            }

        })


        //编辑地址
        editText_address.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isCommitOnClick()
            }

        })


        //编辑-门牌号
        editText_house_num.addTextChangedListener(object :TextWatcher{
            // The query is the region text followed by the house number. For example, a region of
            // "AB" and a house number of "12" give "AB12". An empty region clears the list
            // instead, because a house number on its own is not searched.
            override fun afterTextChanged(s: Editable?) {
                if (isSelect){
                    if (!TextUtils.isEmpty(editText_address.text) && editText_address.text.toString().isNotEmpty()){
                        val address = editText_address.text.toString()+editText_house_num.text.toString()
                        Log.e("即将模糊查询的地址：",address)
                        presenter.selectAddress(address)
                    }else{
                        presenter.clearAddress()
                    }

                }else{
                    presenter.clearAddress()
                }
                // The reset runs on every path, so a false value suppresses exactly one search.
                isSelect = true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isCommitOnClick()
            }

        })


        //性别选择
        man.setOnClickListener {

            // "0" matches showSex, which highlights the man option only for "0"; any other code,
            // such as "1", highlights women.
            presenter.changeSex("0")
        }

        women.setOnClickListener {

            presenter.changeSex("1")
        }

        //搜索地址、定位
        search_address.setOnClickListener {
            // Request code 0 is not checked on return; onActivityResult reacts to any result that
            // carries a bean.
            startActivityForResult(Intent(this, SelectAddressActivity::class.java), 0)
        }

        //开启地址
        editText_address.setOnClickListener( View.OnClickListener {
            // The dialog exists only after initChildView has reached its construction below.
            if (myDialog!=null)
            myDialog?.show()
        })



        //保存地址
        add_address.setOnClickListener {
            // City, country, province and the coordinates are fixed literals here. Name, delivery
            // address, house number and phone are read from the fields as typed, and isdefault
            // becomes "1" or "0" from the switch.
            val addressBean = AddressBean()
            addressBean.city = "北京市"
            addressBean.country =  "中国"
            addressBean.latitude = "40.063655"
            addressBean.longitude = "116.345031"
            addressBean.province = "北京市"
            addressBean.addressee = editText_username.text.toString()
            addressBean.deliveryAddress = editText_address.text.toString()
            addressBean.houseNumber = editText_house_num.text.toString()
            addressBean.phone = editText_phone.text.toString()
            if (sw_aaa_select.isChecked){
                addressBean.isdefault = "1"
            }else{
                addressBean.isdefault = "0"
            }
            presenter.commitAddress(addressBean)
        }
        // Sets the starting clickable state before any text arrives; after that, only the watchers
        // update it.
        isCommitOnClick()


        //地址列表的适配器
        adapter = TTMapAdapter(R.layout.address_select_item,null)
        // Only taps on the child view with id item are handled; other child views fall through the
        // when.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.item -> {
                    // Cleared before setText below, so the house-number watcher hides the list
                    // rather than searching the text it is about to receive.
                    isSelect = false
                    val bean = adapter.data[position] as TTMapListBean
                    Log.e("bean beanbean",Gson().toJson(bean))
                    val title = bean.title
                    val address = bean.address
                    val province = bean.province
                    val city = bean.city
                    val district = bean.district
                    // The house number field gets the suggestion's address plus its title. The
                    // list is hidden, then the bean goes to the presenter (clearAddress drops it).
                    editText_house_num.setText(address+title)
                    presenter.clearAddress()
                    presenter.setHouseAdd(bean)
                }
            }
        }
        // A vertical, non-reversed list; the adapter starts with no data until showList supplies
        // some.
        recyclerView_address_list.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        recyclerView_address_list.adapter = adapter





        // Caches for the region dialog. Provinces are keyed by id to their bean, cities by
        // province id, counties by city id and streets by county id, each mapped to a list of
        // child beans. A non-null entry lets a level skip its presenter lookup.
        val allProvinceList = LinkedHashMap<String, TTMapDistrictListBean>()
        val allCityList = LinkedHashMap<String, Any>()
        val allCountyList = LinkedHashMap<String, Any>()
        val allStreetsList = LinkedHashMap<String, Any>()

        // A single dialog instance is reused for every tap on the address field, so the caches
        // above are shared across all openings.
        myDialog = BottomDialog(this)

            // The provider answers each level on request, and the last argument sets the dialog
            // height to 500 dp converted to pixels.
            myDialog!!.initDate(object : AddressProvider{
                // On a cache miss, presenter.getChildDistrict is called on the spot and its first
                // result row is treated as the children. A null or empty result sends an empty
                // list. Each child's fullname fills both name and fullName, and its location is
                // copied so a chosen street can carry coordinates.
                override fun provideStreetsWith(countyId: String, addressReceiver: AddressReceiver<Street>?) {
                    val list = ArrayList<Street>()
                    Log.e("countyId",countyId)
                    Log.e("streets[countyId]",Gson().toJson(allStreetsList[countyId]))

                    if (allStreetsList[countyId] == null){
                        val countyChildren = presenter.getChildDistrict(countyId)
                        if (countyChildren.result != null){
                            if (countyChildren.result!!.isNotEmpty()){
                                val result = countyChildren.result!![0]
                                for (tte in result){
                                    val street = Street()
                                    street.county_id = countyId
                                    street.id = tte.id
                                    street.name = tte.fullname
                                    street.fullName = tte.fullname
                                    street.location = tte.location
                                    list.add(street)
                                }
                            }
                        }
                    }else{
                        // Cached values are stored as lists of TTMapDistrictListBean; the cast
                        // relies on that.
                        for (tte in allStreetsList[countyId] as MutableList<TTMapDistrictListBean>){
                            val street = Street()
                            street.county_id = countyId
                            street.id = tte.id
                            street.name = tte.fullname
                            street.fullName = tte.fullname
                            street.location = tte.location
                            list.add(street)
                        }
                    }
                    Log.e("展示全部镇区444---",Gson().toJson(list))
                    addressReceiver!!.send(list)
                }

                // Same lookup as for streets, one level up. Counties of cities that had a cidx
                // range were usually cached by provideProvinces, so this call often maps from
                // memory.
                override fun provideCountiesWith(cityId: String, addressReceiver: AddressReceiver<County>?) {
                    val list = ArrayList<County>()
                    if (allCountyList[cityId] == null){
                        val cityChildren = presenter.getChildDistrict(cityId)
                        if (cityChildren.result != null){
                            if (cityChildren.result!!.isNotEmpty()){
                                val result = cityChildren.result!![0]
                                for (tte in result){
                                    val county = County()
                                    county.city_id = cityId
                                    county.id = tte.id
                                    county.name = tte.fullname
                                    county.fullName = tte.fullname
                                    county.location = tte.location
                                    list.add(county)
                                }
                            }
                        }
                    }else{
                        // Hits here come from the tree parse in provideProvinces, which stores
                        // each city's counties under the city id.
                        for (tte in allCountyList[cityId] as MutableList<TTMapDistrictListBean>){
                            val county = County()
                            county.city_id = cityId
                            county.id = tte.id
                            county.name = tte.fullname
                            county.fullName = tte.fullname
                            county.location = tte.location
                            list.add(county)
                        }
                    }

                    Log.e("展示全部县区444---",Gson().toJson(list))
                    addressReceiver!!.send(list)
                }

                // Unlike counties and streets, cities get no location copied, so a selection that
                // ends at city level has no coordinates.
                override fun provideCitiesWith(provinceId: String, addressReceiver: AddressReceiver<City>?) {
                    val list = ArrayList<City>()
                    if (allCityList[provinceId] == null){
                        val provinceChildren = presenter.getChildDistrict(provinceId)
                        if (provinceChildren.result != null){
                            if (provinceChildren.result!!.isNotEmpty()){
                                val result = provinceChildren.result!![0]
                                for (tte in result){
                                    val city = City()
                                    city.province_id = provinceId
                                    city.id = tte.id
                                    city.name = tte.fullname
                                    city.fullName = tte.fullname
                                    list.add(city)
                                }
                            }
                        }
                    }else{
                        for (tte in allCityList[provinceId] as MutableList<TTMapDistrictListBean>){
                            val city = City()
                            city.province_id = provinceId
                            city.id = tte.id
                            city.name = tte.fullname
                            city.fullName = tte.fullname
                            list.add(city)

                        }
                    }
                    Log.e("展示全部城市444---",Gson().toJson(list))
                    addressReceiver!!.send(list)
                }

                // The first call fetches the full tree: result[0] holds provinces, result[1]
                // cities and result[2] counties. Each cidx is an inclusive index range into the
                // next row. For example, a province with cidx [0,2] takes cities result[1][0], [1]
                // and [2]. A city among them with cidx [5,7] caches counties result[2][5..7] under
                // its id.
                override fun provideProvinces(addressReceiver: AddressReceiver<Province>?) {

                    Log.e("provinces",Gson().toJson(allProvinceList))
                    if (allProvinceList.isEmpty()){
                        val give = presenter.getDistrict()
                        if (give.result != null){
                            if (give.result!!.isNotEmpty()){
                                val ppp1List = give.result!![0]
                                Log.e("全部省ppp1List---",Gson().toJson(ppp1List))
                                for (tt in ppp1List){
                                    val address1List = ArrayList<TTMapDistrictListBean>()

                                    // A province without cidx gets an empty city list and keeps
                                    // its own haveNext value.
                                    if (tt.cidx != null){

                                        tt.haveNext = true

                                        // The .. operator includes both ends, so cidx [3,3] still
                                        // yields one city.
                                        for (i in (tt.cidx!![0]..tt.cidx!![1])){
                                            if (give.result!![1][i].cidx != null){
                                                val address2List = ArrayList<TTMapDistrictListBean>()
                                                for (j in (give.result!![1][i].cidx!![0]..give.result!![1][i].cidx!![1])){
                                                    address2List.add(give.result!![2][j])
                                                }
                                                allCountyList[give.result!![1][i].id!!] = address2List
                                            }
                                            // Every city inside the range is marked haveNext,
                                            // including cities that have no cidx of their own and
                                            // no cached counties.
                                            give.result!![1][i].haveNext = true
                                            address1List.add(give.result!![1][i])
                                        }
                                    }

                                    // LinkedHashMap keeps the server's order, so the dialog lists
                                    // provinces in result order. Because the map is now non-empty,
                                    // later calls skip the parse.
                                    allProvinceList[tt.id!!] = tt
                                    allCityList[tt.id!!] = address1List
                                }
                            }
                        }
                    }

                    // Province objects are rebuilt from the cache on every call, with fullname
                    // used as both name and fullName.
                    val provinces = java.util.ArrayList<Province>()
                    for (entry in allProvinceList) {
                        val p = Province()
                        p.id = entry.key
                        p.name = entry.value.fullname
                        p.fullName = entry.value.fullname
                        LogUtils.d("provide = " + entry.value.name)
                        provinces.add(p)
                    }
                    Log.e("展示全部省444---",Gson().toJson(provinces))
                    addressReceiver!!.send(provinces)

                }


            },AppUtilKotlin.dpToPx(this,500f))


        //设置监听接口
        myDialog!!.setOnAddressSelectedListener(object :OnAddressSelectedListener{
            override fun onAddressSelected(province: Province?, city: City?, county: County?, street: Street?) {
                Log.e("最终设置地址","最终设置地址")
                Log.e("province",Gson().toJson(province))
                Log.e("city",Gson().toJson(city))
                Log.e("county",Gson().toJson(county))
                Log.e("street",Gson().toJson(street))



                val thisTimeProvinceLat = province?.name
                val thisTimeCityLat = city?.name
                val thisTimeCountyLat = county?.name
                val thisTimeStreetLat = street?.name


                // Assembles the region the presenter stores. The street branch sets the same three
                // region fields and adds the street name to the display text.
                val tt = TTMapListBean()
                var showTextAddress = ""
                var cityLocation : Location? = null
                var pProvince = ""
                var pCity = ""
                var pDistrict = ""
                // Without a street, the county's location is used when there is one. City has no
                // location copied into it, so a selection ending above county level carries no
                // coordinates.
                if (street == null){
                    cityLocation = county?.location
                    pProvince = if (province == null) "" else province.name
                    pCity = if (city == null) "" else city.name
                    pDistrict = if (county == null) "" else county.name
                    showTextAddress = "$pProvince$pCity$pDistrict"
                }else{
                    pProvince = if (province == null) "" else province.name
                    pCity = if (city == null) "" else city.name
                    pDistrict = if (county == null) "" else county.name
                    val pStreet = street.name
                    cityLocation = street.location
                    showTextAddress = "$pProvince$pCity$pDistrict$pStreet"

                }
                tt.province = pProvince
                tt.city = pCity
                tt.district = pDistrict
                val location = TTMapListLocationBean()
                // Without a location at the chosen level, lat and lng keep the defaults of a new
                // TTMapListLocationBean.
                if (cityLocation != null){
                    location.lat = cityLocation.lat
                    location.lng = cityLocation.lng
                }
                tt.location = location
                // Setting this text fires the address watcher, so clickability is rechecked right
                // away.
                editText_address.text = showTextAddress
                Log.e("设置详细地址",Gson().toJson(tt))
                presenter.setAddress(tt)
                myDialog!!.dismiss()
                // Focus moves to the house number with select-all, so the user's next typing
                // replaces any earlier house number.
                editText_house_num.setSelectAllOnFocus(true)
                editText_house_num.requestFocus()
            }

            override fun onCancel() {
                myDialog!!.dismiss()
            }

        })


    }

    /**
     * The place picked in SelectAddressActivity (sent back with RESULT_CANCELED) sets the region and
     * the house number, as a picked suggestion does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns early when there is no data or no bean. The result code is not checked.
        val bean = data?.getParcelableExtra<TTMapListBean>(SelectAddressActivity.ADDRESSBEAN) ?: return
        // distinct drops repeated parts before joining. For example, province "A", city "A" and
        // district "B" become "AB" rather than "AAB".
        editText_address.text = listOf(bean.province, bean.city, bean.district).distinct().joinToString("")
        // Set before setText so filling the house number does not start a fuzzy search.
        isSelect = false
        editText_house_num.setText(bean.address + bean.title)
        presenter.setAddress(bean)
    }

    /**
     * 显示地址列表信息
     */
    override fun showList(list: List<TTMapListBean>) {
        // Replaces the whole list; an empty list hides all suggestions.
        adapter!!.setNewData(list)

    }

    /**
     * 添加地址成功，结束当前页面
     */
    override fun commitAddressSucceed() {

        finish()
    }

    /**
     * 跳转得到的真实地址数据
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun showAdd(add: AddressResponseBean) {
        Log.e("跳转得到的地址",Gson().toJson(add))

        // Clears the search for the house-number setText below. The other three fields only
        // trigger the clickability check.
        isSelect = false
        editText_username.setText(add.addressee,TextView.BufferType.SPANNABLE)
        editText_phone.setText(add.phone,TextView.BufferType.SPANNABLE)
        editText_address.setText(add.deliveryAddress,TextView.BufferType.SPANNABLE)
        editText_house_num.setText(add.houseNumber,TextView.BufferType.SPANNABLE)
        // Only the exact string "1" turns the switch on; null or any other value leaves it off.
        sw_aaa_select.isChecked = add.isdefault == "1"

    }

    /**
     * 展示切换过性别的界面
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun showSex(sex: String) {
        // Any code other than "0" shows women as selected.
        if (sex == "0"){
            AppUtilKotlin.setTextDraw(this,man,R.drawable.order_icon_selected_true)
            AppUtilKotlin.setTextDraw(this,women,R.drawable.order_icon_selected_false)
        }else{
            AppUtilKotlin.setTextDraw(this,man,R.drawable.order_icon_selected_false)
            AppUtilKotlin.setTextDraw(this,women,R.drawable.order_icon_selected_true)
        }
    }

    /**
     * 判断是否可以点击提交函数
     */
    fun isCommitOnClick(){


        // TextUtils.isEmpty treats both null and "" as empty, so text made only of spaces counts
        // as filled.
        val isClick =  !TextUtils.isEmpty(editText_username.text)        &&
                       !TextUtils.isEmpty(editText_phone.text)           &&
                       !TextUtils.isEmpty(editText_address.text)         &&
                       !TextUtils.isEmpty(editText_house_num.text)
        // Only clickability changes; the button's look and enabled state are left as they are.
        add_address.isClickable = isClick
    }



    /**
     * 加载框展示
     */
    override fun loadingDialog(isShow: Boolean) {
        // The presenter toggles the loading view through this callback around its requests.
        if (isShow){
            showLoad()
        }else{
            cancelLoad()
        }
    }

    companion object {
        /**
         * The intent key that titleName checks; the result from SelectAddressActivity uses that
         * class's own ADDRESSBEAN constant.
         */
        const val ADDRESSBEAN = "ADDRESSBEAN"
    }
    // This layout supplies every synthetic view reference used above, so renaming an id there
    // breaks the matching property here.
    override fun getChildLayoutId(): Int = R.layout.activity_add_address
}
