package com.solviro.reader.net;

import com.solviro.reader.net.converter.StringResponseBodyConverter;
import com.solviro.reader.net.okhttp.OkHttpHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * @desc : Retrofit管理类，用OkHttpHelper的client
 */
public class RetrofitHelper {

    /**
     * Every call passes a full address through @Url, so this base is never requested. It is a
     * literal because the first helper is built while ReaderApplication is still starting, before
     * SolviRoApi or Constants can be read.
     */
    private static final String BASE_URL = "http://localhost/";

    private static volatile RetrofitHelper instance;

    private Retrofit retrofit;

    private RetrofitHelper() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(OkHttpHelper.getInstance().getOkHttpClient())
                .addConverterFactory(new StringConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitHelper getInstance() {
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper();
                }
            }
        }
        return instance;
    }

    public RetrofitService createService() {
        return retrofit.create(RetrofitService.class);
    }

    /**
     * 返回体按字符串解析
     */
    private static class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return type == String.class ? new StringResponseBodyConverter() : null;
        }
    }
}
