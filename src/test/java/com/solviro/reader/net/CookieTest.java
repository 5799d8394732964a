package com.solviro.reader.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.solviro.reader.AppCase;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.net.okhttp.CookieUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.StandInServer;

/** The session cookie: taken from the server's Set-Cookie only when it is the login cookie ("ud"),
 *  kept in the config and sent, after the device hash, with every request. */
public class CookieTest extends AppCase {

    private int answers;

    private void get(String path) throws Exception {
        int before = answers;
        new StringSyncThread(new Handler(Looper.getMainLooper(), msg -> ++answers > 0), path).execute();
        assertTrue(settle(() -> answers > before));
    }

    /** Before a login cookie only the device hash goes out; a reply setting "ud" has its
     *  name=value kept (attributes dropped) and sent from the next request on; a reply setting
     *  another cookie alone changes nothing. */
    @Test
    public void loginCookieIsKeptAndSent() throws Exception {
        serve("apk1.solviro.com/2/user/info", "{\"status\":true}");
        serve("apk1.solviro.com/2/user/info.cookie", "ud=77; Path=/; HttpOnly");
        serve("apk1.solviro.com/2/version", "{\"result\":true}");
        serve("apk1.solviro.com/2/version.cookie", "sid=5; Path=/");
        String inf = "inf=" + ReaderApplication.getInstance().getDeviceInfo() + ";";

        get("/user/info");
        get("/version");
        get("/version");

        List<Map<String, Object>> sent = StandInServer.requests();
        assertEquals(Arrays.asList(inf + ";", inf + "ud=77;;", inf + "ud=77;;"),
                Arrays.asList(sent.get(0).get("cookie"), sent.get(1).get("cookie"), sent.get(2).get("cookie")));
        assertEquals("ud=77;", ConfigService.getStringValue("cookie"));
        assertEquals("ud=77;", ReaderApplication.getInstance().getCookiesStr());
    }

    /** Of several Set-Cookie values each keeps its name=value, the first of a name wins, and one
     *  without attributes is kept whole. */
    @Test
    public void firstOfEachNameWins() {
        CookieUtils.setCookies(Arrays.asList("ud=1; Path=/", "sid=2; Domain=.solviro.com", "ud=3; Path=/", "vip=4"));
        assertEquals("ud=1;sid=2;vip=4;", ConfigService.getStringValue("cookie"));
        assertEquals("ud=1;sid=2;vip=4;", ReaderApplication.getInstance().getCookiesStr());
    }
}
