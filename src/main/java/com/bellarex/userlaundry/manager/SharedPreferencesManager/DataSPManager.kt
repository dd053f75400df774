/*
 * Wraps one private SharedPreferences file named "mydata", opened lazily on first use, for plain
 * string values and a Gson-serialized LogsBean. Every public method calls initSP before touching
 * the instance, so the !! dereferences run only after it exists. setLogs and getLogs share the
 * "app_logs" key, where "{}" stands for an absent record.
 */
package com.bellarex.userlaundry.manager.SharedPreferencesManager

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.data.request.LogsBean

object DataSPManager {
    private var mSharedPreferences: SharedPreferences? = null
    private val mGson = Gson()
    // 广告ID
    var ADID = "AD_ID_"


    var SENDVIP = "SENDVIP_ISOPEN"
    var SENDVIPURL = "SENDVIP_URL"
    var OPENTYPE = "OPEN_TYPE_"
    var PAYTYPE = "ORDER_PAY_TYPE_"

    private fun initSP() {
        // Opens the file only once; later calls reuse the cached instance.
        if (mSharedPreferences == null) {
            mSharedPreferences =
                MyAppLication.getInstance().getSharedPreferences("mydata", Context.MODE_PRIVATE)
        }
    }


    fun setData(key: String, value: String) {
        initSP()
        mSharedPreferences!!.edit().putString(key, value).apply()
    }

    fun getData(key: String): String {
        initSP()
        // A missing key yields an empty string rather than null.
        return mSharedPreferences!!.getString(key, "") ?: ""
    }



    /**
     * LogsBean 对象序列化
     */
    fun setLogs(logs: LogsBean?) {
        initSP()
        if (logs != null) {
            val jsonLogs = mGson.toJson(logs)
            mSharedPreferences!!.edit().putString("app_logs", jsonLogs).apply()
        } else {
            // A null argument stores "{}", which getLogs turns back into a fresh LogsBean.
            mSharedPreferences!!.edit().putString("app_logs", "{}").apply()
        }
    }

    /**
     * LogBean 反序列化
     */
    fun getLogs(): LogsBean {
        try {
            initSP()
            val jsonSettings = mSharedPreferences!!.getString("app_logs", null)
            // A missing key (null), empty text or "{}" all produce a default LogsBean.
            return if (TextUtils.isEmpty(jsonSettings) || jsonSettings == "{}") {
                LogsBean()
            } else if (TextUtils.isEmpty(jsonSettings)) {
                LogsBean()
            } else {
                mGson.fromJson(jsonSettings, LogsBean::class.java) as LogsBean
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return LogsBean()
    }


}
