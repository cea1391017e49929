/*
 * Decides whether an update link may be opened for a distribution channel by checking it against a
 * fixed list of hosts for that channel. The map is filled once in the static block and only read
 * afterwards.
 */
package com.telritra.goal.v2;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UpdateDestinations {
    private static final Map<String, List<String>> HOSTS = new HashMap<>();
    static {
        HOSTS.put("official-apk", Arrays.asList("goal.vendor.example", "files.vendor.example", "www.vendor.example", "vendor.example"));
        HOSTS.put("huawei", Arrays.asList("appgallery.huawei.com"));
        HOSTS.put("vivo", Arrays.asList("h5.appstore.vivo.com.cn"));
        HOSTS.put("xiaomi", Arrays.asList("app.mi.com"));
        HOSTS.put("honor", Arrays.asList("appmarket.honor.com"));
        HOSTS.put("lenovo", Arrays.asList("www.lenovomm.com"));
    }
    public static boolean allowed(String value, String channel) {
        try {
            // With (?s) the match spans newlines, so a control character, space or backslash
            // anywhere rejects the value before URI parsing.
            if (value == null || value.length() > 1500 || value.matches("(?s).*[\\x00-\\x20\\\\].*")) return false;
            URI uri = new URI(value);
            // Only https without user info is accepted, on the default port, which is either left
            // unwritten or written as 443.
            if (!"https".equals(uri.getScheme()) || uri.getUserInfo() != null || (uri.getPort() != -1 && uri.getPort() != 443)) return false;
            // An unknown channel fails, and hosts are compared exactly, so a subdomain of a listed
            // host does not match.
            if (!HOSTS.containsKey(channel) || !HOSTS.get(channel).contains(uri.getHost())) return false;
            return !"official-apk".equals(channel) || (uri.getPath().endsWith(".apk") && uri.getQuery() == null && uri.getFragment() == null);
        } catch (Exception ignored) { return false; }
    }
}
