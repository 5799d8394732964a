package com.solviro.reader.common.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solviro.reader.AppCase;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.dic.EnumMethodType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.StandInServer;

/** How StringSyncThread (through CheckClient) builds its requests and hands back the answers. */
public class RequestBuildingTest extends AppCase {

    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> got.add(Message.obtain(msg)));

    private void await(int n) throws Exception {
        assertTrue(settle(() -> got.size() >= n));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A path goes under the API root and an absolute URL is kept; GET params follow the URL's own
     *  query with their values URL-encoded as UTF-8; a form POST sends its fields, a null one left
     *  out; the body comes back to the handler with what, arg1 and arg2; an empty URL sends
     *  nothing and hands back null. */
    @Test
    public void getParamsAndFormPost() throws Exception {
        serve("apk1.solviro.com/2/search", "{\"result\":true,\"data\":[]}");
        serve("apk1.solviro.com/2/accounts/modifyName", "{\"result\":true}");
        serve("search.solviro.com/apk/all", "{\"all\":1}");

        new StringSyncThread(handler, "/search?pageSize=20", 7, 3, 4, map("queryString", "雨夜 来客&1", "page", 2)).execute();
        await(1);
        new StringSyncThread(handler, "/accounts/modifyName", 8, map("name", "读者 乙&=", "age", 3, "gone", null))
                .execute(EnumMethodType.POST);
        await(2);
        new StringSyncThread(handler, "https://search.solviro.com/apk/all?size=5", 9).execute(EnumMethodType.GET);
        new StringSyncThread(handler, "", 10).execute();
        await(4);

        List<Map<String, Object>> sent = StandInServer.requests();
        assertEquals(3, sent.size());
        assertEquals("GET", sent.get(0).get("method"));
        assertEquals("https://apk1.solviro.com/2/search?pageSize=20&queryString=%E9%9B%A8%E5%A4%9C+%E6%9D%A5%E5%AE%A2%261&page=2",
                sent.get(0).get("url"));
        assertEquals("POST", sent.get(1).get("method"));
        assertEquals("https://apk1.solviro.com/2/accounts/modifyName", sent.get(1).get("url"));
        assertEquals(map("name", "读者 乙&=", "age", "3"), sent.get(1).get("form"));
        assertEquals("https://search.solviro.com/apk/all?size=5", sent.get(2).get("url"));

        Message first = got.get(0);
        assertEquals(Arrays.asList(7, 3, 4, "{\"result\":true,\"data\":[]}"), Arrays.asList(first.what, first.arg1, first.arg2, first.obj));
        assertEquals("{\"result\":true}", got.get(1).obj);
        List<Object> rest = Arrays.asList(got.get(2).what, got.get(2).obj, got.get(3).what, got.get(3).obj);
        assertTrue(rest.toString(), rest.equals(Arrays.asList(9, "{\"all\":1}", 10, null)) || rest.equals(Arrays.asList(10, null, 9, "{\"all\":1}")));
    }

    /** With the cache asked for, an answer a screen saved under the path is handed back without a
     *  request (the path and the full URL name the same entry); with none saved the request goes
     *  out. */
    @Test
    public void cachedAnswerSkipsTheRequest() throws Exception {
        serve("apk1.solviro.com/2/sort/list", "{\"from\":\"server\"}");
        StringHelper.saveCacheString("{\"from\":\"cache\"}", "/rank/3");

        new StringSyncThread(handler, "/rank/3", 1, true).execute();
        await(1);
        assertEquals("{\"from\":\"cache\"}", got.get(0).obj);
        assertTrue(StandInServer.requests().isEmpty());

        new StringSyncThread(handler, "/sort/list", 2, true).execute();
        await(2);
        assertEquals("{\"from\":\"server\"}", got.get(1).obj);
        assertEquals(1, StandInServer.requests().size());
    }
}
