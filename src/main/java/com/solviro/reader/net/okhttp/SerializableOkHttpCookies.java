/*
 * Wraps an OkHttp Cookie so it can go through Java serialization. Both cookie fields are
 * transient, and custom writeObject and readObject write and read the cookie's attributes one by
 * one in a fixed order. A deserialized instance keeps the rebuilt cookie in clientCookies, and
 * getCookies prefers that over the original.
 */
package com.solviro.reader.net.okhttp;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

// 自定义实现Cookie序列化，封装Cookie
public class SerializableOkHttpCookies implements Serializable {
    /**
     * Set only by the constructor; after deserialization it is null because it is transient and
     * readObject does not assign it.
     */
    private final transient Cookie cookies;
    /**
     * Filled only by readObject, so it is null on an instance built with the constructor.
     */
    private transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }

        return bestCookies;
    }

    // 1.writeObject()方法 序列化Cookie对象
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The order name, value, expiry, domain, path, then the secure, httpOnly, hostOnly and
        // persistent flags must match readObject exactly.
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    // 2.readObject()方法 从InputStream读取对象
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // persistent 标志读取后不使用
        in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt);
        // Host-only cookies are rebuilt with hostOnlyDomain so they keep matching only the exact
        // host, not its subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        clientCookies = builder.build();
    }
}
