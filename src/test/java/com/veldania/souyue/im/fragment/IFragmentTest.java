/*
 * Robolectric tests of IFragment, the profile screen that MultipleActivity hosts when it is given
 * fragmentType "iFragment". setUp stores a demo user with a padded name and a signature, and
 * writes "v1001" under the trade preference key "vsuid_1001". It also loads the points settings on
 * a separate thread before building the activity, so the fragment finds them when it is created.
 * The tests read the profile views, click rows and check the activity each click starts, run the
 * name, signature and avatar edits end to end against StubServer, log out, and cover resuming with
 * no user and cropping a camera photo.
 */
package com.veldania.souyue.im.fragment;

import static com.veldania.souyue.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.TestSupport;
import com.veldania.souyue.activity.EditNickNameActivity;
import com.veldania.souyue.activity.SignatureActivity;
import com.veldania.souyue.im.ac.MultipleActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.stub.StubServer;
import com.veldania.souyue.trade.util.CheckIsOpen;
import com.veldania.souyue.utils.SYUserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IFragmentTest {
    /**
     * The controller is kept, not just the activity, so tests can drive pause and resume to make
     * the fragment read the user again.
     */
    private ActivityController<MultipleActivity> c;
    private IFragment f;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        User u = TestSupport.demoUser();
        // The name is padded with spaces while the expected text later has none, so the screen
        // must show it trimmed.
        u.name_$eq(" 演示用户 ");
        u.signature_$eq("你好");
        SYUserManager.getInstance().setUser(u);
        MainApplication.getInstance().getSharedPreferences("trade", 0).edit().putString("vsuid_1001", "v1001").commit();
        // The points settings, as the left menu loads them at start.
        CheckIsOpen.JSON = null;
        // join blocks until the fetch has finished, so the settings are in place before the
        // activity and the fragment are created.
        Thread t = new Thread(() -> CheckIsOpen.getJiFenJsonObj(MainApplication.getInstance()));
        t.start();
        t.join();
        Intent i = new Intent(MainApplication.getInstance(), MultipleActivity.class).putExtra("fragmentType", "iFragment");
        c = Robolectric.buildActivity(MultipleActivity.class, i).setup();
        // MultipleActivity puts the fragment directly into android.R.id.content, where it is
        // looked up.
        f = (IFragment) c.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private View v(int id) {
        return f.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    @Test
    public void showsTheUserWithPointsPhoneRowsAndUnreadCount() throws Exception {
        // Phone, points and the unread badge fill in from separate loads, so the wait covers all
        // three before anything is read.
        waitFor(() -> text(R.id.phone_num).length() > 0 && text(R.id.tv_info_jf).length() > 0
                && v(R.id.trade_inquiryCount).getVisibility() == View.VISIBLE);
        // The expected badge is the count of the server's inquiries whose vsuid is v1001, the
        // value setUp stored for this user.
        int unread = StubServer.count(StubServer.arr("inquiries"), "vsuid", "v1001");
        // A single joined string compares six fields at once: the name is trimmed and the points
        // are shown grouped as "1,200".
        assertEquals("演示用户|你好|13800000000|LV3 新手|1,200|" + unread, text(R.id.tv_my_info_username) + "|"
                + text(R.id.tv_my_info_signatrue) + "|" + text(R.id.phone_num) + "|" + text(R.id.my_info_levelTip)
                + "|" + text(R.id.tv_info_jf) + "|" + text(R.id.trade_inquiryCount));
        // Points without money keep the money cell's place; rows the settings leave off are gone.
        int[] ids = {R.id.my_info_level, R.id.my_info_zsbalance, R.id.my_info_jfbalance, R.id.im_user_info_zsbmall,
                R.id.my_info_mobilestreet, R.id.reset_pay_password, R.id.im_user_info_inquery, R.id.im_user_info_zsbearn,
                R.id.im_user_info_zsbearn_cma1, R.id.im_user_info_zsbearn_cma2};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(v(id).getVisibility() == View.VISIBLE ? 'V' : v(id).getVisibility() == View.GONE ? 'G' : 'I');
        }
        assertEquals("VIVGVGVVVG", shown.toString());
        assertEquals("赚搜悦币", text(R.id.im_user_info_zsbearn_tv));
        // The cma1 row starts a page whose source_url is StubServer's base URL plus "ent/cma1".
        v(R.id.im_user_info_zsbearn_cma1).performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(StubServer.ensureStarted() + "ent/cma1", next.getStringExtra("source_url"));
    }

    @Test
    public void changesNameSignatureAndAvatar() throws Exception {
        // The click only starts EditNickNameActivity; the test builds that activity from the
        // started intent and fills in its form itself.
        v(R.id.rv_my_info_update_username).performClick();
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        EditNickNameActivity nick = Robolectric.buildActivity(EditNickNameActivity.class, i).setup().get();
        // The form is the content view's first child, with the text field at position 0 and the
        // save button at position 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) nick.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("新名字");
        form.getChildAt(1).performClick();
        // Waiting for the editor to finish keeps the signature edit from overlapping the name
        // save.
        waitFor(nick::isFinishing);

        v(R.id.rv_my_info_update_signatrue).performClick();
        i = shadowOf(c.get()).getNextStartedActivity();
        SignatureActivity sig = Robolectric.buildActivity(SignatureActivity.class, i).setup().get();
        form = (ViewGroup) ((ViewGroup) sig.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("新签名");
        form.getChildAt(1).performClick();
        waitFor(sig::isFinishing);
        // Pausing and resuming makes the fragment read the user again, which is how the new name
        // and signature reach its views.
        c.pause().resume();
        assertEquals("新名字|新签名", text(R.id.tv_my_info_username) + "|" + text(R.id.tv_my_info_signatrue));
        // The signature is checked in the server's stored user as well as on screen.
        assertEquals("新签名", StubServer.data.getAsJsonObject("user").get("signature").getAsString());

        // The cropped picture is uploaded, and its URL goes to the profile and the stored user.
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Request code 3 with a bitmap under "data" is taken by the fragment as the cropped
        // picture and uploaded.
        f.onActivityResult(3, Activity.RESULT_OK, crop);
        // The success toast marks the end of the upload; the null check comes first because
        // nothing has been shown until then.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(c.get().getString(R.string.upload_photo_success)));
        String image = SYUserManager.getInstance().getUser().image();
        // The URL must start with the server's uploads/1001- path and must match the one the
        // server stored for the user.
        assertTrue(image.startsWith(StubServer.ensureStarted() + "uploads/1001-"));
        assertEquals(image, StubServer.data.getAsJsonObject("user").get("image").getAsString());
    }

    @Test
    public void logsOut() throws Exception {
        // Logout asks for confirmation; clicking the positive button and then idling the main
        // looper runs the logout through to the end.
        v(R.id.im_btn_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(SYUserManager.getInstance().getUser());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void pointsPagesCarryTheTokenOverHttps() {
        // Each of these four rows must start a page whose URL uses https and carries token=t1001.
        for (int id : new int[] {R.id.my_info_level, R.id.my_info_zsbalance, R.id.my_info_jfbalance, R.id.rv_info_godh}) {
            v(id).performClick();
            String url = shadowOf(c.get()).getNextStartedActivity().getStringExtra("source_url");
            assertTrue(url, url.startsWith("https://") && url.contains("token=t1001"));
        }
    }

    @Test
    public void withNoUserTheScreenResumesAndTakesTheCountBroadcast() {
        // With the stored user deleted, both the resume and the getIgid broadcast must run without
        // error; the only check is that the fragment is still resumed.
        SYUserManager.getInstance().delUser(SYUserManager.getInstance().getUser());
        c.pause().resume();
        LocalBroadcastManager.getInstance(c.get()).sendBroadcast(new Intent("getIgid"));
        ShadowLooper.idleMainLooper();
        assertTrue(f.isResumed());
    }

    @Test
    public void cameraPhotoWithoutAFilePathIsCroppedFromItsUri() {
        // A camera activity is registered for ACTION_IMAGE_CAPTURE so that the photo choice has an
        // app to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Take";
        shadowOf(c.get().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        v(R.id.rv_my_info_update_photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The started capture intent carries, in EXTRA_OUTPUT, the Uri that the photo is to be
        // written to.
        Uri photo = shadowOf(c.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo's row gives no file path.
        c.get().getContentResolver().delete(photo, null, null);
        // Request code 2 with no data is the camera's result; with no file path to read, the
        // fragment must start the CROP action with the saved Uri as its data.
        f.onActivityResult(2, Activity.RESULT_OK, null);
        Intent crop = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
    }
}
