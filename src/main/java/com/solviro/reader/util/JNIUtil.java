package com.solviro.reader.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * What the app's native library provided, written in plain Java: the RSA public key of the server
 * (here the stand-in server's; its private key is stubs/server/rsa_private_key.pem) and the reading
 * of a cached chapter file, which holds the chapter text just as the server sent it.
 */
public class JNIUtil {

    /**
     * 服务器的 RSA 公钥，Base64 编码的 X.509 数据
     */
    public static String getKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxG6BVJiY59YoaF8rTbdiyYFQMjopg3p4y4ado1XNWjrGaI+9aprSj6z1MU8fu/m/yuIGa3BWxIv0iZwZw8KuPf/4kQurfwqORHLWX0oJmLEnc22i6cuiRvw5oP046Bb9l4hJE55Nz17gMdPeXJhaz/ArXnGtPvXjbuqVFUg3mcq23EFQea+DwUbyIpbDZzhQKXbO4vYh0AZ8xz1nm4jpEEnwcO7HtA7AWeFVFvl+uISNHHpi6zy1ub2lVObncbdSIvEZ23Nc9TM9PKvc0tVIuaBZabBJNNjIziSvEJTkTFLSeNfzL7xwctUa6QndEVUWjwq5n03pyRhaMxK8Pjk/fQIDAQAB";
    }

    /**
     * 读取章节缓存文件的全部内容；文件不存在或读取失败时返回null
     *
     * @param key      章节的key（章节id右补0到8位），内容原样保存，不需要它
     * @param filePath 章节缓存文件
     */
    public static String decryptContent(String key, String filePath) {
        if (StringUtil.strIsNull(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        StringBuilder content = new StringBuilder();
        char[] buffer = new char[4096];
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            int len;
            while ((len = reader.read(buffer)) != -1) {
                content.append(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }
}
