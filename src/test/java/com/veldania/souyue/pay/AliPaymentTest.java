package com.veldania.souyue.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.app.AlixPayService;
import com.alipay.android.app.IAlixPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliPaymentTest {
    private final List<Object> answers = new ArrayList<Object>();
    private final AliPayment payment = new AliPayment();
    private Activity activity;
    private Handler handler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.obj);
            }
        };
    }

    @After
    public void tearDown() {
        AlixPayService.answerWith(AlixPayService.NOT_PAID);
    }

    /** Installs the stand-in Alipay service and lets binds to its intent reach it. */
    private void install() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName("com.alipay.android.app", AlixPayService.class.getName());
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addServiceIfNotPresent(name);
        pm.addIntentFilterForService(name, new IntentFilter(IAlixPay.class.getName()));
        Intent bind = new Intent(IAlixPay.class.getName()).setPackage(name.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, Robolectric.setupService(AlixPayService.class).onBind(null));
    }

    /** Waits for n answers and for the worker to finish. */
    private void awaitAnswers(int n) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (answers.size() < n || payment.paying || payment.mAlixPay != null) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void withoutAlipayPayFailsAtOnceAndALaterCallCanStart() throws Exception {
        assertFalse(payment.pay("order", handler, activity));
        install();
        assertTrue(payment.pay("order", handler, activity));
        awaitAnswers(1);
    }

    @Test
    public void payReachesServiceAndAnswersThroughHandlerOneAtATime() throws Exception {
        install();
        assertTrue(payment.pay("order-1", handler, activity));
        assertFalse(payment.pay("order-2", handler, activity));
        awaitAnswers(1);
        assertEquals("order-1", AlixPayService.lastOrder());
        assertEquals(AlixPayService.NOT_PAID, answers.get(0));
    }

    @Test
    public void failedServiceSendsEmptyMessageAndNextPaymentStarts() throws Exception {
        install();
        AlixPayService.answerWith(null);
        assertTrue(payment.pay("order", handler, activity));
        awaitAnswers(1);
        assertNull(answers.get(0));
        AlixPayService.answerWith(AlixPayService.NOT_PAID);
        assertTrue(payment.pay("order", handler, activity));
        awaitAnswers(2);
        assertEquals(AlixPayService.NOT_PAID, answers.get(1));
    }
}
