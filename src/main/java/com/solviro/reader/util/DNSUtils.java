/*
 * Lazily creates one shared HttpDNS service under double-checked locking and pre-resolves five
 * subdomains of Constants.SITE_DOMAIN. It also keeps a separate useDNS flag and reads a configured
 * real IP.
 */
package com.solviro.reader.util;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * DNS 管理
 */
public class DNSUtils {

    /**
     * Declared volatile so the null check outside the lock sees a fully assigned service.
     */
    private static volatile HttpDnsService httpDns;
    public static boolean useDNS;
    private static final String TAG = "DNSUtils";

    public static HttpDnsService getInstance() {
        if (httpDns == null) {
            synchronized (DNSUtils.class) {
                if (httpDns == null) {
                    initHttpDns();
                }
            }
        }
        return httpDns;
    }

    public static boolean isUseDNS() {
        return useDNS;
    }

    public static void setUseDNS(boolean useDNS) {
        DNSUtils.useDNS = useDNS;
    }

    /**
     * This method is public and unsynchronized, so a direct call replaces any existing service.
     * getInstance calls it only under the class lock.
     */
    public static void initHttpDns() {
        LogUtil.logd(TAG, "初始化httpDNS");
        HttpDnsService service = HttpDns.getService(ReaderApplication.getContext(), "YOUR_HTTPDNS_ACCOUNT_ID");
        String sitDomain = Constants.SITE_DOMAIN;
        ArrayList<String> collectionDomain = new ArrayList<>(Arrays.asList("apk." + sitDomain, "spend." + sitDomain, "barrage." + sitDomain, "review." + sitDomain, "app." + sitDomain));
        service.setPreResolveHosts(collectionDomain);
        // Lets the service hand back cached IPs after they expire instead of returning nothing
        // while it re-resolves.
        service.setExpiredIPEnabled(true);
        httpDns = service;
    }

    /**
     * Reads config_real_ip from ConfigService and passes a fixed default as the fallback.
     */
    public static final String getRealIP() {
        return ConfigService.getStringValue("config_real_ip", "203.0.113.10");
    }

}
