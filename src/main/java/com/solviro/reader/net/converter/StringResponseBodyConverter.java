/*
 * Turns an HTTP response body into its full text for Retrofit, and closes the body after reading
 * whether or not the read succeeds.
 */
package com.solviro.reader.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * @desc : String类型解析转换器
 */
public class StringResponseBodyConverter implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        try {
            return value.string();
        } finally {
            value.close();
        }
    }
}
