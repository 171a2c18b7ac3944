// Stand-in for franmontiel's PersistentCookieJar SharedPrefsCookiePersistor, which is not served.
// Own implementation: each cookie is kept in the SharedPreferences file "CookiePersistence" under
// its identity, as its Set-Cookie header text, and parsed back with okhttp's Cookie.parse.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {

    private final SharedPreferences preferences;

    public SharedPrefsCookiePersistor(Context context) {
        preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            Cookie cookie = decode(entry.getKey(), String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            // The library stores a Java-serialized cookie encoded as hex; this stub stores the
            // cookie's Set-Cookie text, and its key gains "|host" for host-only cookies, which the
            // library's key lacks.
            editor.putString(SetCookieCache.identity(cookie), cookie.toString());
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(SetCookieCache.identity(cookie));
        }
        editor.apply();
    }

    /** The key starts with scheme://domain/path, the URL the cookie text is parsed against. */
    private static Cookie decode(String key, String setCookie) {
        int end = key.indexOf('|');
        HttpUrl url = HttpUrl.parse(end < 0 ? key : key.substring(0, end));
        return url == null ? null : Cookie.parse(url, setCookie);
    }
}
