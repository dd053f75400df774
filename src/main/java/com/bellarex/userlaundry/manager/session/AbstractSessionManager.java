package com.bellarex.userlaundry.manager.session;

import com.bellarex.userlaundry.data.SessionAdvert;
import com.bellarex.userlaundry.data.SessionToken;
import com.bellarex.userlaundry.data.SessionUserInfo;

/**
 * The session's instance API. Java, so that Kotlin callers can use both the property forms
 * ({@code user}, {@code userToken}, {@code isLogin}) and the method forms ({@code getUser()} …);
 * SessionManager adds the static side.
 */
public abstract class AbstractSessionManager {

    public abstract SessionUserInfo getUser();

    public abstract void setUser(SessionUserInfo user);

    public abstract SessionToken getUserToken();

    public abstract void setUserToken(SessionToken token);

    public abstract boolean isLogin();

    public abstract void clear();

    public abstract void setAdvert(SessionAdvert advert);

    public abstract SessionAdvert getAdvert();
}
