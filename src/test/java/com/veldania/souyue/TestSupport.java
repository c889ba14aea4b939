package com.veldania.souyue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.im.services.Imservice;
import com.veldania.souyue.module.User;
import com.veldania.souyue.stub.StubServer;
import com.veldania.souyue.utils.SYUserManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The stand-in server, the demo user (1001, as the server knows it), the home screen and waiting on the main looper. */
public class TestSupport {

    public static User demoUser() {
        User user = new User();
        // Id 1001 and token t1001 are the values StubServer accepts for this user.
        user.userId_$eq(1001);
        user.token_$eq("t1001");
        user.userType_$eq("1");
        user.name_$eq("演示用户");
        user.userName_$eq("demo");
        return user;
    }

    public static void startAndLogin() {
        StubServer.ensureStarted();
        // The server is started first, so requests set off by the login find it up.
        SYUserManager.getInstance().setUser(demoUser());
    }

    /** The host's part: Android would start Imservice and hand its binder to bindService. */
    public static void bindImService() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not start a bound service itself. Registering the binder here lets
        // bindService from the home reach a real Imservice.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Imservice.class),
                Robolectric.setupService(Imservice.class).onBind(null));
    }

    public static NewHomeActivity startHome() {
        bindImService();
        // The service is bound first, so the home's bindService call finds it.
        return Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    }

    /** Adds the fragment to the host's content, its view made. */
    public static <T extends Fragment> T add(FragmentActivity host, T f) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        // Runs the commit now, so the fragment's view exists when this returns.
        host.getSupportFragmentManager().executePendingTransactions();
        return f;
    }

    public static void waitFor(BooleanSupplier done) {
        // Up to 300 rounds of 20 ms of looper time plus a 20 ms sleep, about 6 s of wall time,
        // then fails.
        for (int i = 0; i < 300; i++) {
            // Idled before each check so posted callbacks run. The sleep lets replies from other
            // threads come in.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("timed out");
    }

    /** Lets the replies of requests sent so far arrive. */
    public static void settle() {
        // 15 rounds, about 300 ms of looper time and about as much wall time.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Whether the view or one inside it is a shown TextView with this text. */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // The condition ends the loop at once for a view that is not a group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list that a list page shows (the support library may wrap a fragment's view). */
    public static ListView list(Fragment page) {
        View v = page.getView();
        // A null view comes back as null. A wrapped view holds the list as its first child.
        return (ListView) (v == null || v instanceof ListView ? v : ((ViewGroup) v).getChildAt(0));
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            // Only fields declared on the object's own class are found. Inherited ones throw.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
