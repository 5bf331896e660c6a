/*
 * Shows a swipeable page per saved city, with a row of position dots, a location label and a
 * weather background that cross-fades when the weather code changes. loadCityList reads the stored
 * list (or seeds a default) and refreshCityPage rebuilds the dots, child pages and adapter from
 * cityList. Locating runs privacy tip, then rationale dialog, then runtime permission, then a
 * one-shot location fix; the fix may put a local city at the list head, persist it and reload.
 * Persisted Preference flags gate each step, and currentPosition ties the page listener to the dot
 * row.
 */
package app.weather.view.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.TransitionDrawable
import android.location.LocationManager
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.common.util.pref.Preference
import app.weather.base.ui.BaseFragment
import app.weather.dialog.TipDialog
import app.weather.util.DensityUtil
import app.weather.util.LogUtil
import app.weather.util.PermissionUtil
import app.weather.util.SpUtil
import app.weather.util.WeatherIconUtil
import app.weather.view.adapter.WeatherPagerAdapter
import app.weather.view.viewmodel.WeatherViewModel
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.briteren.MainActivity
import com.briteren.base.view.WeatherApplication
import com.briteren.databinding.FragmentWeatherBinding
import com.briteren.setting.view.SettingActivity
import com.briteren.weather.data.CityBean
import com.briteren.weather.view.AddCityActivity

class WeatherFragment(val mainActivity: MainActivity) :
    BaseFragment<FragmentWeatherBinding>() {
    /**
     * One-shot flag: when set, the next refreshCityPage jumps to the last page and clears it.
     */
    var saveCurrentItem: Boolean by Preference("saveCurrentItem", false)
    /**
     * Persisted privacy agreement; locating and adding cities are only offered once it is true.
     */
    private var isPrivacy: Boolean by Preference("isPrivacy", false)
    /**
     * Stored under "reqPermission"; it starts true and becomes false once the user declines, which
     * stops every later permission prompt.
     */
    private var isPermission: Boolean by Preference("reqPermission", true)
    /**
     * Scoped to the host activity, so any fragment of that activity reaching it gets this same
     * instance.
     */
    val viewModel: WeatherViewModel by lazy {
        ViewModelProviders.of(
            requireActivity()
        ).get(
            WeatherViewModel::class.java
        )
    }
    /**
     * Rebuilt on each refreshCityPage so it always holds one page per entry of cityList, in the
     * same order.
     */
    val cityFragments: MutableList<Fragment> by lazy { ArrayList<Fragment>() }
    private var cityList: MutableList<CityBean> = ArrayList()
    private var tag = "WeatherFragment"
    /**
     * Index of the selected city; the page listener also uses it to switch off the previous dot.
     */
    private var currentPosition = 0
    /**
     * Last applied weather code; it starts empty, so the first code received always changes the
     * background.
     */
    private var weatherCode = ""

    private var locationListener: PermissionUtil.Companion.PermissionListener =
        object : PermissionUtil.Companion.PermissionListener {
            // Hiding the GPS tip and clearing the flag means showPermissionDialog will not ask
            // again.
            override fun onDenied() {
                binding.tvGps.visibility = View.GONE
                isPermission = false
            }

            // Either the GPS or the network provider being on is enough to start locating.
            override fun onGranted() {
                if (isGpsEnabled()) {
                    startLocation()
                }
            }
        }

    // When true, the city list is reloaded in onResume
    private var isLocationPending = true
    /**
     * After a result for request code 1000, the rationale dialog is shown again, still subject to
     * isPermission.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            showPermissionDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(tag, "  onResume")
        if (isLocationPending) {
            loadCityList()
        }
    }

    /**
     *  切换城市
     */
    fun refreshCityPage() {
        // Clamps the page index after the list shrinks, e.g. from 3 cities to 2 an index of 2
        // becomes 1. The list is never empty here, because loadCityList adds a default city
        // first.
        if (currentPosition > cityList.size - 1)
            currentPosition = cityList.size - 1

        binding.ivLoc.visibility =
            if (cityList[currentPosition].isLocal) View.VISIBLE else View.GONE
        binding.tvLocation.text = cityList[currentPosition].cityName

        // 生成小圆点
        binding.llRound.removeAllViews()
        // Dots are 4 dp converted to pixels, while the 10 side margins are raw pixels.
        val size = DensityUtil.dp2px(4f)
        val params = LinearLayout.LayoutParams(size, size)
        params.rightMargin = 10
        params.leftMargin = 10
        params.gravity = Gravity.CENTER_HORIZONTAL
        // One disabled dot per city; only the selected one is enabled afterwards, and the row is
        // hidden for a single city.
        for (i in cityList.indices) {
            val view = View(mContext)
            view.setBackgroundResource(com.jar.tools.R.drawable.background)
            view.isEnabled = false
            binding.llRound.addView(view, params)
        }
        binding.llRound.getChildAt(currentPosition).isEnabled = true
        binding.llRound.visibility =
            if (cityList.size > 1) View.VISIBLE else View.GONE

        // viewpager
        cityFragments.clear()
        for (city in cityList) {
            cityFragments.add(CityWeatherFragment.newInstance(city, mainActivity))
        }

        // A fresh adapter over the rebuilt list replaces the old one instead of updating it.
        binding.viewPager.adapter = WeatherPagerAdapter(
            childFragmentManager,
            cityFragments
        )

        // Turning off saved state keeps the pager from restoring a position left over from an
        // older city list.
        binding.viewPager.isSaveEnabled = false
        // Keeps up to five pages on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 5

        if (saveCurrentItem) {
            saveCurrentItem = false
            // With three cities this selects index 2, the page of the most recently added city.
            binding.viewPager.currentItem = cityFragments.size - 1
        } else {
            binding.viewPager.currentItem = currentPosition
        }
    }

    fun loadCityList() {
        var list = SpUtil.getList(activity, "city")
        // A missing or empty stored list is replaced by one non-local default city, which is saved
        // back so later reads find it.
        if (list == null || list.isEmpty()) {
            cityList.clear()
            cityList.add(CityBean("101010100", "北京", false))
            SpUtil.putList(
                activity,
                "city",
                cityList
            )
        } else {
            cityList.clear()
            cityList.addAll(list)
        }
        refreshCityPage()
    }

    fun startLocation() {
        binding.tvGps.visibility = View.VISIBLE
        binding.tvGps.text = "正在获取位置"
        // A new client is made per call and destroyed in its own callback, so each call yields one
        // location callback.
        val mLocationClient = AMapLocationClient(WeatherApplication.context)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Requests every 10 s with a 20 s HTTP timeout, though the client is destroyed after the
        // first result.
        option.interval = 10000L
        option.httpTimeOut = 20000L
        mLocationClient.setLocationListener { location ->
            LogUtil.d(tag, "location= $location")
            // On an error code the GPS tip stays visible with its progress text.
            if (location.errorCode == 0) {
                binding.tvGps.visibility = View.GONE
                isLocationPending = true
                updateLocation(location)
            }
            mLocationClient.onDestroy()
        }
        mLocationClient.setLocationOption(option)
        mLocationClient.startLocation()
    }

    override fun initListener() {
        binding.ivSetting.setOnClickListener {
            startActivity(Intent(activity, SettingActivity::class.java))
        }
        // Clearing isLocationPending keeps onResume from reloading while the dialogs and
        // permission screen are shown; a successful fix sets it back.
        binding.tvGps.setOnClickListener {
            isLocationPending = false
            if (isPrivacy) {
                showPermissionDialog()
            } else {
                showLocationDialog()
            }
        }
        // Adding a city needs privacy agreement first; otherwise the privacy tip is shown.
        binding.ivAddCity.setOnClickListener {
            if (isPrivacy) {
                startActivity(Intent(activity, AddCityActivity::class.java))
            } else {
                showLocationDialog()
            }
        }
    }

    /**
     * The code must parse as an Int for the background lookup; a code equal to the last one is
     * ignored.
     */
    fun setBackground(code: String) {
        if (weatherCode == code)
            return

        weatherCode = code
        val id =
            WeatherIconUtil.getWeatherBackground(requireActivity(), code.toInt())
        val drawable = resources.getDrawable(id)
        // Fades from whatever the image view shows now to the new background over 100 ms.
        val td = TransitionDrawable(arrayOf(binding.ivBg.drawable, drawable))

        binding.ivBg.setImageDrawable(td)
        td.isCrossFadeEnabled = true
        //图片渐变过度
        td.startTransition(100)
    }

    override fun initView(view: FragmentWeatherBinding) {
        LogUtil.d(tag, "  initView")
        // Saves the selected page under "fragment_position", then moves the enabled dot from
        // currentPosition to the new one before storing it.
        binding.viewPager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // 保存
                SpUtil.putInt(
                    activity,
                    "fragment_position",
                    position
                )
                binding.ivLoc.visibility =
                    if (cityList[position].isLocal) View.VISIBLE else View.GONE
                binding.tvLocation.text = cityList[position].cityName
                binding.llRound.getChildAt(currentPosition).isEnabled = false
                binding.llRound.getChildAt(position).isEnabled = true
                currentPosition = position
            }
        })
        // Gives the view a starting drawable so the first cross-fade in setBackground has
        // something to fade from.
        binding.ivBg.setImageResource(WeatherIconUtil.getDefaultBackground())

        // Observed with this fragment as lifecycle owner, so background updates arrive only while
        // it is active.
        viewModel.getWeatherCode().observe(this, {
            setBackground(it)
        })

        // The rationale dialog appears on its own only for users who agreed to privacy and have
        // not declined permission.
        if (isPrivacy && isPermission) {
            showPermissionDialog()
        }
    }

    fun setCityListAndRefresh(list: List<CityBean>) {
        cityList.clear()
        cityList.addAll(list)
        SpUtil.putList(activity, "city", cityList)
        // The list was already persisted just above, so loadCityList re-reads it from storage
        // and rebuilds the pages.
        loadCityList()
    }

    fun isGpsEnabled(): Boolean {

        val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        return gps || network
    }

    fun updateLocation(mapLocation: AMapLocation) {
        binding.tvGps.visibility = View.GONE
        var list = SpUtil.getList(activity, "city")
        // Coordinates are stored as "longitude,latitude", e.g. 116.4 and 39.9 give "116.4,39.9".
        val location = mapLocation.longitude.toString() + "," + mapLocation.latitude
        var locationBean = CityBean("", mapLocation.district, true, location)
        // With no stored list nothing changes; otherwise only the first entry is inspected.
        if (!list.isNullOrEmpty()) {
            val iterator = list.iterator()
            if (iterator.hasNext()) {
                val oldLocal = iterator.next()
                if (oldLocal.isLocal) { // 本地城市
                    // If the district contains the stored local name (e.g. old name "X", district
                    // "X District"), the list is left alone; otherwise the old local entry is
                    // replaced at the head.
                    if (!mapLocation.district.contains(oldLocal.cityName)) {
                        iterator.remove()
                        list.add(0, locationBean)
                        setCityListAndRefresh(list)
                    }
                } else {
                    // If no local entry is at the head, the located city goes in front of it.
                    list.add(0, locationBean)
                    setCityListAndRefresh(list)
                }
            }
        }
    }

    fun showLocationDialog() {
        // The user's answer is persisted; agreeing continues straight to the rationale dialog.
        val dialog = TipDialog { agree ->
            isPrivacy = agree
            if (agree) {
                showPermissionDialog()
            }
        }
        dialog.show(childFragmentManager, "tip_dialog")
    }

    private fun showPermissionDialog() {
        // Nothing is shown once the user has declined, either here or in the system permission
        // request.
        if (isPermission) {
            val builder = AlertDialog.Builder(requireContext())
            //设置标题
            builder.setTitle("获取位置权限的目的是：根据所在位置，得到相应的天气数据")
            //设置正面按钮点击响应
            builder.setPositiveButton("确定") { _, _ ->
                PermissionUtil.requestPermission(
                    this,
                    arrayListOf(
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"
                    ),
                    "获取您的位置权限，需要征得您的同意。",
                    locationListener
                )
            }
            //设置反面按钮点击响应
            builder.setNegativeButton("取消") { _, _ ->
                isPermission = false
            }
            //设置点击外界是否能删除(默认可以删除,设置后不可删除)
            builder.setCancelable(false)
            builder.create().show()
        }
    }

    companion object {
        /**
         * The host activity is passed in and later handed to every city page.
         */
        fun newInstance(mainActivity: MainActivity): WeatherFragment {
            return WeatherFragment(mainActivity)
        }
    }
}
