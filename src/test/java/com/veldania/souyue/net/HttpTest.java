package com.veldania.souyue.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.stub.StubServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    public static class Listener implements IHttpListener {
        public List<SubscribeItem> items;
        public String error;
        public int errorCode;
        public int done;

        public void subscribeListSuccess(List<SubscribeItem> result, AjaxStatus status) {
            items = result;
            done++;
        }

        @Override
        public void onHttpError(String methodName, AjaxStatus status) {
            error = methodName;
            errorCode = status.getCode();
            done++;
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 200 && listener.done == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void deliversParsedListToSuccess() throws InterruptedException {
        new Http(listener).subscribeList("t1001", 1);
        await();
        assertNull(listener.error);
        assertEquals("汽车", listener.items.get(0).keyword());
        assertEquals("srp", listener.items.get(1).category());
    }

    @Test
    public void failingStatusInHeadGoesToOnHttpError() throws InterruptedException {
        new Http(listener).groupSettingModify("t1001", 999, "1");
        await();
        assertEquals("groupSettingModify", listener.error);
    }

    @Test
    public void failingRequestGoesToOnHttpError() throws InterruptedException {
        new Http(listener).getInterestGroupItems(UrlConfig.HOST + "no/such/page");
        await();
        assertEquals("getInterestGroupItems", listener.error);
        assertEquals(404, listener.errorCode);
    }

    @Test
    public void responseReadsHeadAndBody() {
        HttpJsonResponse r = new HttpJsonResponse("{\"head\":{\"status\":501},\"body\":[1,2]}");
        assertEquals(501, r.getCode());
        assertNull(r.getBody());
        assertEquals(2, r.getBodyArray().size());
        assertEquals(0, new HttpJsonResponse("{\"body\":{}}").getBodyArray().size());
    }
}
