// Stands in for HttpDns of Alibaba's HTTPDNS SDK (com.alibaba.sdk.android.httpdns), which no
// registry here serves: gives the resolving service for an account.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HttpDns {

    private static final Map<String, HttpDnsService> services = new HashMap<>();

    /** One service per account, shared by every caller. */
    public static synchronized HttpDnsService getService(Context context, String accountId) {
        HttpDnsService service = services.get(accountId);
        if (service == null) {
            service = new HttpDnsService();
            services.put(accountId, service);
        }
        return service;
    }
}
