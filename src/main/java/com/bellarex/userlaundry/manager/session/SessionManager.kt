package com.bellarex.userlaundry.manager.session

import android.content.Context
import com.bellarex.userlaundry.data.SessionAdvert
import com.bellarex.userlaundry.data.SessionToken
import com.bellarex.userlaundry.data.SessionUserInfo

/**
 * The logged-in user's session. MyAppLication builds a Config and calls initWithConfig, which makes
 * the default manager (PreferencesSessionManager).
 */
abstract class SessionManager : AbstractSessionManager() {

    /**
     * What the session stores: the given instances mark which parts (user, token, advert) are kept.
     */
    class Config(
        val context: Context?,
        val userClass: SessionUserInfo?,
        val userTokenClass: SessionToken?,
        val advert: SessionAdvert?
    ) {
        companion object {
            /** The application context of the session in use. */
            val context: Context
                get() = config!!.context!!
        }
    }

    class ConfigBuilder {
        private var context: Context? = null
        private var userClass: SessionUserInfo? = null
        private var userTokenClass: SessionToken? = null
        private var advert: SessionAdvert? = null

        fun context(context: Context) = apply { this.context = context }
        fun tokenClass(token: SessionToken) = apply { this.userTokenClass = token }
        fun userClass(user: SessionUserInfo) = apply { this.userClass = user }
        fun userAdvert(advert: SessionAdvert) = apply { this.advert = advert }
        fun build() = Config(context, userClass, userTokenClass, advert)
    }

    companion object {
        private var config: Config? = null

        @JvmField
        var default: SessionManager? = null

        @JvmStatic
        fun getDefault(): SessionManager? = default

        @JvmStatic
        fun initWithConfig(config: Config) {
            this.config = config
            default = PreferencesSessionManager(config)
        }
    }
}
