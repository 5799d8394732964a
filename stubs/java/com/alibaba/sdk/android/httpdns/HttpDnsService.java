// Stands in for HttpDnsService of Alibaba's HTTPDNS SDK (com.alibaba.sdk.android.httpdns), which
// no registry here serves: resolves host names in the background through the system resolver and
// answers from what it has cached.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpDnsService {

    /** How long an answer counts as fresh, in ms (the system resolver gives no TTL). */
    private static final long TTL = 60 * 1000;

    private final Map<String, Entry> cache = new ConcurrentHashMap<>();
    private final Set<String> resolving = new HashSet<>();
    private volatile boolean expiredIPEnabled;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "httpdns");
            thread.setDaemon(true);
            return thread;
        }
    });

    HttpDnsService() {
    }

    /** Starts resolving these hosts now, so later lookups find them. */
    public void setPreResolveHosts(ArrayList<String> hosts) {
        if (hosts == null) {
            return;
        }
        for (String host : hosts) {
            resolveLater(host);
        }
    }

    /** true keeps answering with an expired address while a fresh one is looked up. */
    public void setExpiredIPEnabled(boolean enabled) {
        expiredIPEnabled = enabled;
    }

    /**
     * The cached address of the host, or null when there is none yet (or it expired and expired
     * addresses are not allowed); a missing or expired one is looked up in the background.
     */
    public String getIpByHostAsync(String host) {
        if (host == null) {
            return null;
        }
        Entry entry = cache.get(host);
        boolean expired = entry == null || System.currentTimeMillis() - entry.time > TTL;
        if (expired) {
            resolveLater(host);
        }
        if (entry == null || (expired && !expiredIPEnabled)) {
            return null;
        }
        return entry.ip;
    }

    private void resolveLater(final String host) {
        synchronized (resolving) {
            if (!resolving.add(host)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    cache.put(host, new Entry(InetAddress.getByName(host).getHostAddress(), System.currentTimeMillis()));
                } catch (UnknownHostException | SecurityException e) {
                    // No answer: lookups keep returning null and the caller falls back.
                } finally {
                    synchronized (resolving) {
                        resolving.remove(host);
                    }
                }
            }
        });
    }

    private static final class Entry {
        final String ip;
        final long time;

        Entry(String ip, long time) {
            this.ip = ip;
            this.time = time;
        }
    }
}
