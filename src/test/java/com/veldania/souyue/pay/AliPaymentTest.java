/*
 * Robolectric tests of AliPayment.pay, which binds the IAlixPay service, passes it the order and
 * posts the answer to the caller's Handler as msg.obj. install registers AlixPayService, or a
 * given binder, with the shadow package manager and the application so that binds to the IAlixPay
 * intent reach it. awaitAnswers idles the main looper until enough answers have arrived, payment
 * is no longer paying and mAlixPay is null. The tests cover a missing service, one payment at a
 * time, a failed call, a new payment started from inside the answer, and the service being lost
 * during a payment.
 */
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
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.alipay.android.app.AlixPayService;
import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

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
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliPaymentTest {
    /**
     * Filled on the main looper by the handlers in arrival order; a null entry is an answer
     * message whose obj was null.
     */
    private final List<Object> answers = new ArrayList<Object>();
    private final AliPayment payment = new AliPayment();
    private Activity activity;
    private Handler handler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Bound to the main looper, so answers only land when the test idles it, which
        // awaitAnswers does.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.obj);
            }
        };
    }

    @After
    public void tearDown() {
        // AlixPayService's answer is static state, so it is reset after every test;
        // answerWith(null) in one test would otherwise carry into the next.
        AlixPayService.answerWith(AlixPayService.NOT_PAID);
    }

    /** Installs the stand-in Alipay service and lets binds to its intent reach it. */
    private void install() {
        install(Robolectric.setupService(AlixPayService.class).onBind(null));
    }

    private void install(IBinder service) {
        Application app = RuntimeEnvironment.getApplication();
        // The component uses package com.alipay.android.app and its filter matches the IAlixPay
        // interface name, so an intent with that action and package resolves to it.
        ComponentName name = new ComponentName("com.alipay.android.app", AlixPayService.class.getName());
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addServiceIfNotPresent(name);
        pm.addIntentFilterForService(name, new IntentFilter(IAlixPay.class.getName()));
        Intent bind = new Intent(IAlixPay.class.getName()).setPackage(name.getPackageName());
        // A bind made with exactly this intent hands the given binder to the caller's
        // ServiceConnection.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service);
    }

    /** Waits for n answers and for the worker to finish. */
    private void awaitAnswers(int n) throws Exception {
        // The five-second limit covers both conditions: the loop ends only after the answers have
        // come and the worker has released the service.
        long end = System.currentTimeMillis() + 5000;
        while (answers.size() < n || payment.paying || payment.mAlixPay != null) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs queued handler messages, and the short sleep gives the payment's worker
            // thread time to move on.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void withoutAlipayPayFailsAtOnceAndALaterCallCanStart() throws Exception {
        // With nothing installed, pay returns false at once, and that failure must leave no state
        // behind, since the call after install returns true.
        assertFalse(payment.pay("order", handler, activity));
        install();
        assertTrue(payment.pay("order", handler, activity));
        awaitAnswers(1);
    }

    @Test
    public void payReachesServiceAndAnswersThroughHandlerOneAtATime() throws Exception {
        install();
        assertTrue(payment.pay("order-1", handler, activity));
        // A second pay while the first is running is refused with false, so only order-1 reaches
        // the service.
        assertFalse(payment.pay("order-2", handler, activity));
        awaitAnswers(1);
        assertEquals("order-1", AlixPayService.lastOrder());
        assertEquals(AlixPayService.NOT_PAID, answers.get(0));
    }

    @Test
    public void failedServiceSendsEmptyMessageAndNextPaymentStarts() throws Exception {
        install();
        // answerWith(null) makes the service fail the payment; the handler then gets an answer
        // whose obj is null, and the next payment still starts.
        AlixPayService.answerWith(null);
        assertTrue(payment.pay("order", handler, activity));
        awaitAnswers(1);
        assertNull(answers.get(0));
        AlixPayService.answerWith(AlixPayService.NOT_PAID);
        assertTrue(payment.pay("order", handler, activity));
        awaitAnswers(2);
        assertEquals(AlixPayService.NOT_PAID, answers.get(1));
    }

    /** A payment service whose release of the callback takes a while; lost says the service goes away during Pay. */
    private IBinder slowService(final boolean lost) {
        // The binder implements Pay directly; unregisterCallback sleeps 200 ms, so releasing the
        // callback overlaps with what the answer's handler does.
        return new IAlixPay.Stub() {
            public String Pay(String orderInfo) throws RemoteException {
                if (lost) {
                    // When lost is set, Pay reports a disconnection to every bound connection and
                    // then throws DeadObjectException, as a dying remote process does.
                    for (ServiceConnection sc : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
                        sc.onServiceDisconnected(null);
                    }
                    throw new DeadObjectException();
                }
                return AlixPayService.NOT_PAID;
            }

            public void registerCallback(IRemoteServiceCallback callback) {
            }

            public void unregisterCallback(IRemoteServiceCallback callback) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }
        };
    }

    @Test
    public void paymentStartedOnTheAnswerBindsTheServiceAnew() throws Exception {
        install(slowService(false));
        // As on a device: unbinding reports no disconnection.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        // A one-element array lets the anonymous handler record what pay returned.
        final boolean[] started = new boolean[1];
        Handler again = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.obj);
                // The second pay is called from inside the first answer, while the first payment
                // may still be unregistering its callback in the slow service.
                if (answers.size() == 1) {
                    started[0] = payment.pay("order-2", this, activity);
                }
            }
        };
        assertTrue(payment.pay("order-1", again, activity));
        awaitAnswers(2);
        assertTrue(started[0]);
        assertEquals(AlixPayService.NOT_PAID, answers.get(1));
        // Each payment binds the service for itself and releases it.
        Application app = RuntimeEnvironment.getApplication();
        // Two distinct unbound connections mean each payment bound through its own
        // ServiceConnection and released it; none stays bound.
        assertEquals(2, new HashSet<Object>(shadowOf(app).getUnboundServiceConnections()).size());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void serviceLostDuringPaymentAnswersEmptyAndIsReleased() throws Exception {
        install(slowService(true));
        assertTrue(payment.pay("order", handler, activity));
        awaitAnswers(1);
        // A lost service still produces one answer with a null obj, and its connection is
        // released.
        assertNull(answers.get(0));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
