/*
 * Resolves host names for OkHttp through HttpDnsService and falls back to the system resolver when
 * that service gives no IP. One lazily created instance is shared through getInstance. The Context
 * passed on the first call is the one used to obtain the service, and the contexts passed on later
 * calls are ignored.
 */
package com.solviro.reader.service.web;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {
    private HttpDnsService httpdns;
    private static final Dns SYSTEM = Dns.SYSTEM;
    private static OkHttpDns instance = null;

    private OkHttpDns(Context context) {
        httpdns = HttpDns.getService(context, "YOUR_HTTPDNS_ACCOUNT_ID");
    }

    public static OkHttpDns getInstance(Context context) {
        if (instance == null) {
            // The second check inside the lock means two threads racing through the first call
            // create only one instance.
            synchronized (OkHttpDns.class) {
                if (instance == null)
                    instance = new OkHttpDns(context);
            }
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        //通过异步解析接口获取ip
        String ip = httpdns.getIpByHostAsync(hostname);
        List<InetAddress> inetAddresses;
        Log.d("OkHttpDns", "hostname" + hostname + "  ip:" + ip);
        if (ip != null) {
            // The service returns an IP literal, and getAllByName parses it into an address
            // without a further DNS query.
            inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
            Log.e("OkHttpDns", "inetAddresses:" + inetAddresses);
        } else {
            inetAddresses = Dns.SYSTEM.lookup(hostname);
        }
        return inetAddresses;
    }
}
