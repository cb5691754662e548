package com.quarador.android.loaddata.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp 的 cookie 存储：按主机保存服务端下发的 cookie（同名替换），并写入 SharedPreferences
 * （"CookiesManager"），重启后仍然有效。过期的 cookie 不再发送。
 */
public class CookiesManager implements CookieJar {
    private static final String SP_NAME = "CookiesManager";

    private final SharedPreferences sp;
    /** host -> (key -> cookie) */
    private final Map<String, Map<String, Cookie>> cookies = new LinkedHashMap<String, Map<String, Cookie>>();

    public CookiesManager(Context context) {
        sp = context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp != null) {
            for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
                // stored as "<host>|<key>" -> cookie text
                String name = e.getKey();
                int bar = name.indexOf('|');
                if (bar <= 0 || !(e.getValue() instanceof String)) {
                    continue;
                }
                String host = name.substring(0, bar);
                HttpUrl url = HttpUrl.parse("http://" + host + "/");
                Cookie cookie = url == null ? null : Cookie.parse(url, (String) e.getValue());
                if (cookie != null) {
                    hostCookies(host).put(name.substring(bar + 1), cookie);
                }
            }
        }
    }

    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new LinkedHashMap<String, Cookie>();
            cookies.put(host, map);
        }
        return map;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie cookie : list) {
            addCookie(url, cookie, cookie.name());
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = new ArrayList<Cookie>();
        Map<String, Cookie> map = cookies.get(url.host());
        if (map != null) {
            for (Cookie cookie : map.values()) {
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    list.add(cookie);
                }
            }
        }
        return list;
    }

    /**
     * 保存一个 cookie，key 为保存名（已有同名的被替换）
     */
    public synchronized void addCookie(HttpUrl url, Cookie cookie, String key) {
        String name = key == null ? cookie.name() : key;
        hostCookies(url.host()).put(name, cookie);
        if (sp != null) {
            sp.edit().putString(url.host() + "|" + name, cookie.toString()).apply();
        }
    }

    /**
     * 所有未过期 cookie 的 "name=value; name2=value2" 形式
     */
    public synchronized String getCookieString() {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Cookie> map : cookies.values()) {
            for (Cookie cookie : map.values()) {
                if (cookie.expiresAt() <= System.currentTimeMillis()) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(cookie.name()).append('=').append(cookie.value());
            }
        }
        return sb.toString();
    }
}
