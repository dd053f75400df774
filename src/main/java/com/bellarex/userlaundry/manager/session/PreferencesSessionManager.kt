/*
 * Stores the user, its token and an advert as Gson JSON strings under the keys "users", "token"
 * and "advert" in one private SharedPreferences file named "session". Setters serialize and
 * commit. Getters return null when the matching config field is null, when nothing or "{}" is
 * stored, or when parsing throws. isLogin reads back through those getters and wipes the whole
 * file when it finds no valid login.
 */
package com.bellarex.userlaundry.manager.session

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.google.gson.Gson
import com.bellarex.userlaundry.data.SessionAdvert
import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.SessionUserInfo

/**
 * user session in SharedPreferences
 */
class PreferencesSessionManager(config: SessionManager.Config) : SessionManager() {
    private val mConfig = config
    private val mGson: Gson = Gson()
    /**
     * A null config.context makes construction throw a NullPointerException.
     */
    private val mSharedPreferences: SharedPreferences = config.context!!.getSharedPreferences("session", Context.MODE_PRIVATE)

    override fun getUser(): SessionUserInfo? {
        // With userClass null this returns null whatever is stored, so isLogin then always reports
        // false and clears storage.
        if (mConfig.userClass == null) return null
        return try {
            val str = mSharedPreferences.getString("users", null)
            if (TextUtils.isEmpty(str) || str == "{}") null else
                if (TextUtils.isEmpty(str)) null else Gson().fromJson(str, SessionUserInfo::class.java) as SessionUserInfo
        }catch (e:Exception){
            // Any parse failure is printed and reaches the caller as no user.
            e.printStackTrace()
            null
        }

    }

    override fun setUser(user: SessionUserInfo) {
        val stream = mGson.toJson(user)
        mSharedPreferences.edit().putString("users", stream).commit()
    }

    override fun getUserToken(): SessionToken? {
        if (mConfig.userTokenClass == null) return null
        return try {
            val str = mSharedPreferences.getString("token", null)
            if (TextUtils.isEmpty(str) || str == "{}") null else
                if (TextUtils.isEmpty(str)) null else mGson.fromJson(str, SessionToken::class.java) as SessionToken
        }catch (e:Exception){
            e.printStackTrace()
            null
        }

    }

    override fun setUserToken(token: SessionToken) {
        val stream = mGson.toJson(token)
        mSharedPreferences.edit().putString("token", stream).commit()
    }

    /**
     * 判断是否登录..
     */
    override fun isLogin(): Boolean {
        // A stored token whose sessionId is null or empty still counts as logged out.
        val result = user != null && userToken != null && !TextUtils.isEmpty(userToken!!.sessionId)
        if (!result) {
            // clear() wipes every key in the file, so the advert is lost along with the user and
            // token.
            clear()
        }
        return result
    }

    override fun clear() {
        mSharedPreferences.edit().clear().apply()
    }

    override fun setAdvert(advert: SessionAdvert) {
        val stream = mGson.toJson(advert)
        mSharedPreferences.edit().putString("advert", stream).commit()
    }

    override fun getAdvert(): SessionAdvert? {
        if (mConfig.advert == null) return null
        return try {
            val str = mSharedPreferences.getString("advert", null)
            if (TextUtils.isEmpty(str) || str == "{}") null else
                if (TextUtils.isEmpty(str)) null else Gson().fromJson(str, SessionAdvert::class.java) as SessionAdvert
        }catch (e:Exception){
            e.printStackTrace()
            null
        }
    }

}
