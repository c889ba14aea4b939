package com.veldania.souyue.net;

import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private String error;
    private int errorCode;

    @Test
    public void failingRequestGoesToOnHttpError() {
        StubServer.ensureStarted();
        new Http(new IHttpListener() {
            @Override
            public void onHttpError(String methodName, AjaxStatus status) {
                error = methodName;
                errorCode = status.getCode();
            }
        }).getInterestGroupItems(UrlConfig.HOST + "no/such/page");
        waitFor(() -> error != null);
        assertEquals("getInterestGroupItems", error);
        assertEquals(404, errorCode);
    }
}
