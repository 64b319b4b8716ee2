/*
 * Robolectric tests drive the shared framework's share sheet, Weibo account handling, order
 * signing and payment, picture taking and picking, sliding home menu and partner-app launch
 * through real activities, and check what each reports. Weibo tests either clear the stored
 * sign-in with resetAnthData or seed it through PreferenceUtil in signIn, then let the Events
 * recorder collect listener callbacks into one log string that is compared after the main looper
 * is idled. Picture tests write PNG files themselves, hand them to GetPicActivity as activity
 * results and read the returned image_path back through resultPath.
 */
package com.android.loser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.android.loser.activity.ChinaCloudActivity;
import com.android.loser.activity.FaXingKuaiBaoDetailActivity;
import com.android.loser.fragment.HomeFragment;
import com.android.loser.fragment.LeftFragment;
import com.sydefen.framework.activity.GetPicActivity;
import com.sydefen.framework.pay.IPayConfig;
import com.sydefen.framework.pay.PayUtil;
import com.sydefen.framework.share.PreferenceUtil;
import com.sydefen.framework.share.ShareListener;
import com.sydefen.framework.share.WXEntryActivity;
import com.sydefen.framework.share.domain.ShareData;
import com.sydefen.framework.share.sina.SinaShareHandle;
import com.sydefen.framework.share.sina.SinaUser;
import com.sydefen.framework.sliding.SlidingMenu;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;

/** Share, Weibo account, pay, photo, sliding home and partner-app jobs (J42-J47). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkTest {

    /** J42: the share sheet sends to WeChat friend and moments (answered through WXEntryActivity) and to Weibo. */
    @Test
    public void shareSheetReportsEachServiceAnswer() {
        Host.server();
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // A throwaway handle clears any stored Weibo sign-in, so the Weibo tap at the end of the
        // test takes the signed-out path and ends in the cancel toast.
        new SinaShareHandle(plain).resetAnthData();
        // The detail screen hosts the share button; the intent carries values for both of its
        // EXTRA_ZQJC and EXTRA_ZQDM keys.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FaXingKuaiBaoDetailActivity.class)
                .putExtra(FaXingKuaiBaoDetailActivity.EXTRA_ZQJC, "19国债01")
                .putExtra(FaXingKuaiBaoDetailActivity.EXTRA_ZQDM, "190001");
        FaXingKuaiBaoDetailActivity a = Robolectric.buildActivity(FaXingKuaiBaoDetailActivity.class, in).setup().get();
        // Both the R.id.weixin and R.id.qq entries hand the share to WXEntryActivity, so the loop
        // expects the same hand-off and the same failure toast from each.
        for (int entry : new int[]{R.id.weixin, R.id.qq}) {
            // Cleared each pass so the second entry cannot pass on the toast the first entry left
            // behind.
            ShadowToast.reset();
            // A fresh sheet is opened each pass because tapping an entry dismisses the sheet, as
            // the next assertion checks.
            Dialog sheet = openSheet(a);
            sheet.findViewById(entry).performClick();
            assertFalse(sheet.isShowing());
            // The entry answers by starting WXEntryActivity rather than by a direct callback, so
            // the test takes that intent and builds the activity itself to obtain the answer.
            Intent wx = shadowOf(a).getNextStartedActivity();
            assertEquals("com.android.loser.wxapi.WXEntryActivity", wx.getComponent().getClassName());
            // Setting up the entry activity runs its create path, which finishes it at once and
            // shows the failure text checked two lines below.
            WXEntryActivity entryActivity = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
            assertTrue(entryActivity.isFinishing());
            assertEquals("java.lang.Exception: share to weixin fail", ShadowToast.getTextOfLatestToast());
        }
        // No Weibo account: the sign-in is cancelled.
        openSheet(a).findViewById(R.id.sina).performClick();
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the title bar's right button, checks that the newest dialog is showing with the title,
     * three entries and the cancel row in that order, and returns it for the caller to tap.
     */
    private static Dialog openSheet(Activity a) {
        a.findViewById(R.id.title_common_right_ib).performClick();
        // Robolectric keeps track of the dialog shown most recently, which here is the sheet the
        // click just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("分享到\n微信\n新浪微博\n朋友圈\n取消\n", Host.text(sheet.getWindow().getDecorView()));
        return sheet;
    }

    /** J42: a signed-in user's text and picture posts reach the Weibo service, whose answer reaches the listener. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the native BitmapFactory.decodeFile needs java.io opened to Robolectric
    public void weiboPostsOfSignedInUser() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Seeds the stored token, expiry, uid and nickname so the handle treats the user as signed
        // in without a sign-in screen.
        signIn(a);
        Events l = new Events();
        ShareData text = new ShareData();
        text.setContent("债券快报");
        new SinaShareHandle(a).shareHandle(text, l, false);
        ShareData picture = new ShareData();
        picture.setContent("债券快报");
        // picture(a, 40, 30) writes a 40×30 PNG named picked-40.png into the cache folder; its
        // path becomes the post's picture.
        picture.setPicUrl(picture(a, 40, 30).getPath());
        new SinaShareHandle(a).shareHandle(picture, l, false);
        // Runs the queued main-looper work so the service answers reach the listener before the
        // log is read.
        idle();
        // Read as two start events, then one error per post: the text post went to update.json and
        // the picture post to upload.json, each answered with error_code 21332 and formatted by
        // Events.error.
        assertEquals("start;start;error 21332 /2/statuses/update.json;error 21332 /2/statuses/upload.json;", l.log.toString());
    }

    /** J43: a profile answer to a sign-in keeps the user's nickname. */
    @Test
    public void weiboProfileKeepsNickName() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SinaShareHandle h = new SinaShareHandle(a);
        // Cleared first so the nickname checked below can only come from the profile answer, not
        // from an earlier sign-in.
        h.resetAnthData();
        // mListener is private, so reflection is the only way to hand the handle a profile answer
        // as if the service had sent it.
        Field profile = SinaShareHandle.class.getDeclaredField("mListener");
        profile.setAccessible(true);
        ((RequestListener) profile.get(h)).onComplete("{\"idstr\":\"1750000001\",\"screen_name\":\"债友\",\"name\":\"债友\"}");
        // The answer's screen_name and name are the same string, so this shows that the nickname
        // is kept but not which of the two fields it is taken from.
        assertEquals("债友", h.getNickName());
    }

    /** J43: signed out, each account call asks for a sign-in, which a user with no Weibo account cancels. */
    @Test
    public void weiboAccountCallsOfSignedOutUser() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SinaShareHandle h = new SinaShareHandle(a);
        h.resetAnthData();
        assertFalse(h.isAuthorized());
        // Signed out, the nickname is an empty string rather than null.
        assertEquals("", h.getNickName());
        Events l = new Events();
        h.loginWB(new ShareData(), l);
        h.getBilateralShip(l);
        h.inviteFriend("1750000000", l);
        h.logoutWB(new ShareData(), l);
        idle();
        // Read as start and cancel for the login, one cancel each for the friend list and the
        // invite, then start and a completion for the logout whose object prints as empty text.
        assertEquals("start;cancel;cancel;cancel;start;complete:;", l.log.toString());
    }

    /** J43: signed in, the calls reach the service; a refused profile request and a logout both sign the user out. */
    @Test
    public void weiboAccountCallsOfSignedInUser() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SinaShareHandle h = new SinaShareHandle(a);
        // h was built before signIn yet reports the user as signed in, so isAuthorized and
        // getNickName read the stored values when called.
        signIn(a);
        assertTrue(h.isAuthorized());
        assertEquals("债友", h.getNickName());
        Events l = new Events();
        h.getBilateralShip(l);
        h.inviteFriend("1750000000", l);
        h.loginWB(new ShareData(), l);
        idle();
        // Three refusals with error_code 21332: the bilateral friend list, the invite, and
        // users/show, the profile request loginWB sends for a signed-in user.
        assertEquals("start;error 21332 /2/friendships/friends/bilateral.json;error 21332 /2/messages/invite.json;"
                + "error 21332 /2/users/show.json;", l.log.toString());
        // The refused profile request has cleared the sign-in, which the two checks confirm.
        assertFalse(h.isAuthorized());
        assertEquals("", h.getNickName());

        signIn(a);
        // Logout clears the sign-in without any looper idling, as the checks run straight after
        // the call.
        h.logoutWB(new ShareData(), l);
        assertFalse(h.isAuthorized());
        assertEquals("", h.getNickName());

        signIn(a);
        // expires_in holds an absolute time in milliseconds: signIn stores now plus 3 600 000 (one
        // hour ahead), and moving it one second into the past is enough for isAuthorized to turn
        // false.
        PreferenceUtil.getInstance(a).saveLong("expires_in", System.currentTimeMillis() - 1000);
        assertFalse(h.isAuthorized());
    }

    /** J44: the order carries the caller's settings and its RSA signature; the payment service answers unpaid. */
    @Test
    public void payHandsUnpaidAnswerToHandler() throws Exception {
        Host.server(); // no outside network: the payment service's own hosts are out of reach
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh 1024-bit RSA pair each run; the private half goes to Config as Base64 of its
        // PKCS#8 encoding, the form getEncoded returns for RSA private keys.
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair keys = g.generateKeyPair();
        // A one-slot array lets the anonymous handler pass the message out; Message.obtain copies
        // it because the looper recycles msg once handleMessage returns.
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        };
        PayUtil pay = new PayUtil(a, handler, new Config(Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded())));
        // Only the prefix is fixed: partner, seller_id, out_trade_no, subject, body, total_fee and
        // notify_url come from Config and the two arguments, each as key="value" joined by &, and
        // later fields are not checked.
        String order = pay.getOrderInfo("T20240101", "0.01");
        assertTrue(order, order.startsWith("partner=\"2088000000000001\"&seller_id=\"pay@example.com\"&out_trade_no=\"T20240101\""
                + "&subject=\"债券年报\"&body=\"全年数据\"&total_fee=\"0.01\"&notify_url=\"https://example.com/notify\""));
        // Verifying with the public half proves that sign returns Base64 of a SHA1withRSA
        // signature over the order's UTF-8 bytes made with the configured private key.
        Signature verify = Signature.getInstance("SHA1withRSA");
        verify.initVerify(keys.getPublic());
        verify.update(order.getBytes("UTF-8"));
        assertTrue(verify.verify(Base64.getDecoder().decode(pay.sign(order))));

        Host.advance(5000); // the payment service refuses a request within 3 s of start-up as repeated
        pay.pay("0.01", "T20240101");
        // The answer is posted to the handler from other work, so the loop idles the main looper
        // every 50 ms until a message arrives or the 60 000 ms deadline passes.
        long end = System.currentTimeMillis() + 60000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(50);
        }
        assertEquals(PayUtil.SDK_PAY_FLAG, got[0].what);
        // Any of the three resultStatus values counts as an unpaid answer; the whole result string
        // is the failure message.
        assertTrue(String.valueOf(got[0].obj), String.valueOf(got[0].obj).matches("resultStatus=\\{(4000|6001|6002)\\}.*"));
    }

    /** J45: a photo taken with the camera comes back as image_path. */
    @Test
    public void takePhoto() throws Exception {
        GetPicActivity a = Robolectric.buildActivity(GetPicActivity.class).setup().get();
        a.findViewById(com.sydefen.framework.R.id.activity_getpic_take_tv).performClick();
        // The camera request carries EXTRA_OUTPUT, the file the camera app would write; the test
        // writes a 64×48 PNG there itself before reporting success with no data.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(out.getPath()), 64, 48);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // The returned path is the camera output path itself, so a camera photo is not copied.
        assertEquals(out.getPath(), resultPath(a));
    }

    /** J45: a picked picture is copied into the image cache, or with crop asked for, cropped first. */
    @Test
    public void selectAndCrop() throws Exception {
        GetPicActivity a = Robolectric.buildActivity(GetPicActivity.class).setup().get();
        File picked = picture(a, 64, 48);
        // Width 64 equals the picked picture's, so without crop the picture is kept as picked.
        assertEquals(64, selectPicture(a, picked).getWidth());
        String path = resultPath(a);
        // A different path shows the result is a copy, not the picked file.
        assertFalse(path.equals(picked.getPath()));

        Intent cropAsked = new Intent(RuntimeEnvironment.getApplication(), GetPicActivity.class).putExtra(GetPicActivity.IMAGE_CROP, true);
        a = Robolectric.buildActivity(GetPicActivity.class, cropAsked).setup().get();
        // With IMAGE_CROP set, the screen does not finish on the pick, so selectPicture returns
        // null and a crop request follows.
        assertNull(selectPicture(a, picked));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        // The crop answer carries a 30×30 bitmap under "data"; the saved result decodes 30 wide,
        // so the cropped bitmap is what gets stored.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        assertEquals(30, decode(resultPath(a)).getWidth());
    }

    /** Picks file in the gallery; the cached copy when the screen finishes at once, else null. */
    private static Bitmap selectPicture(GetPicActivity a, File file) throws Exception {
        a.findViewById(com.sydefen.framework.R.id.activity_getpic_select_tv).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // resultPath asserts that the screen has finished, so it is only called on that branch.
        return a.isFinishing() ? decode(resultPath(a)) : null;
    }

    /** J45: a cancelled camera leaves the sheet open with no result; cancel closes it with none. */
    @Test
    public void cancelGivesNoPicture() {
        GetPicActivity a = Robolectric.buildActivity(GetPicActivity.class).setup().get();
        a.findViewById(com.sydefen.framework.R.id.activity_getpic_take_tv).performClick();
        // The camera request is answered with RESULT_CANCELED and no data; the screen stays open
        // for another choice.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        a.findViewById(com.sydefen.framework.R.id.activity_getpic_cancel_tv).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
    }

    /** J46: the home shows HomeFragment; a swipe opens the LeftFragment menu and a tap on the home closes it. */
    @Test
    public void slidingMenuOpensAndCloses() {
        SlidingMainActivity a = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        // The content frame holds HomeFragment and the menu frame LeftFragment; before the swipe
        // only the home's text is visible.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fl) instanceof HomeFragment);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.menu_layout_fl) instanceof LeftFragment);
        SlidingMenu menu = a.getSlidingMenu();
        assertEquals("首页\n", Host.text(menu));
        // A rightward swipe at height 200 from x 40 through 120 to 200; the following 1000 ms
        // advance lets the opening slide settle.
        touch(menu, MotionEvent.ACTION_DOWN, 40);
        touch(menu, MotionEvent.ACTION_MOVE, 120);
        touch(menu, MotionEvent.ACTION_UP, 200);
        Host.advance(1000);
        assertTrue(menu.isMenuShowing());
        assertEquals("菜单\n首页\n", Host.text(menu));
        // A tap 5 px from the right edge lands on the home, which the open menu has pushed aside,
        // and that closes the menu.
        touch(menu, MotionEvent.ACTION_DOWN, menu.getWidth() - 5);
        touch(menu, MotionEvent.ACTION_UP, menu.getWidth() - 5);
        Host.advance(1000);
        assertFalse(menu.isMenuShowing());
        assertEquals("首页\n", Host.text(menu));
    }

    /**
     * Builds a single-pointer event at (x, 200) with no meta state, dispatches it to the view and
     * recycles it back to the event pool.
     */
    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, 200, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** J47: the partner app opens when installed, else its market page. */
    @Test
    public void partnerAppOrItsMarketPage() throws Exception {
        String pkg = ChinaCloudActivity.APP_PACKAGE_NAME;
        Activity a = Robolectric.buildActivity(ChinaCloudActivity.class).setup().get();
        // The screen finishes straight away in both cases; without the package installed it opens
        // the market page for it.
        assertTrue(a.isFinishing());
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + pkg, market.getDataString());

        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        a = Robolectric.buildActivity(ChinaCloudActivity.class).setup().get();
        assertTrue(a.isFinishing());
        // With the package present, the screen starts that launcher activity instead of the market
        // page.
        assertEquals(launcher, shadowOf(a).getNextStartedActivity().getComponent());
    }

    private static void idle() {
        // Runs every main-looper task due at the current clock time without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that the screen finished with RESULT_OK and that its IMAGE_PATH extra names an
     * existing file; the path is the failure message, so a bad path is shown.
     */
    private static String resultPath(Activity a) {
        ShadowActivity s = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        String path = s.getResultIntent().getStringExtra(GetPicActivity.IMAGE_PATH);
        assertTrue(path, new File(path).isFile());
        return path;
    }

    private static Bitmap decode(String path) throws Exception {
        // Reads through a FileInputStream, so decoding does not go through
        // BitmapFactory.decodeFile.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static File picture(Activity a, int w, int h) throws Exception {
        // The name holds only the width, so two pictures of the same width share one file.
        File f = new File(a.getCacheDir(), "picked-" + w + ".png");
        writePng(f, w, h);
        return f;
    }

    private static void writePng(File f, int w, int h) throws Exception {
        // Creates the parent folder, which the camera output path may not have yet; PNG is
        // lossless, so the quality of 100 is ignored.
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** A returning Weibo user: the token, expiry, uid and nickname an earlier sign-in saved. */
    private static void signIn(Activity a) {
        PreferenceUtil p = PreferenceUtil.getInstance(a);
        p.saveString("access_token", "2.00token");
        // Expiry is stored as an absolute time one hour (3 600 000 ms) ahead; the last line of
        // weiboAccountCallsOfSignedInUser moves it into the past.
        p.saveLong("expires_in", System.currentTimeMillis() + 3600000);
        p.saveString("uid", "1750000001");
        p.saveString("name", "债友");
    }

    /** Records what the share, friend-list and invite listeners are told. */
    private static class Events implements ShareListener, SinaShareHandle.SinaWeiboUserListListener,
            SinaShareHandle.SinaWeiboInviteListener {
        /**
         * Every callback appends a token ending in ';', so tests compare the whole call sequence
         * in a single string.
         */
        final StringBuilder log = new StringBuilder();

        public void onShareStart() {
            log.append("start;");
        }

        public void onShareComplete(Object obj, ShareData shareData) {
            log.append("complete:").append(obj).append(';');
        }

        public void onShareError(Exception e) {
            error(e);
        }

        public void onShareCancel() {
            log.append("cancel;");
        }

        public void onUserInfo(SinaUser userInfo) {
            log.append("user;");
        }

        public void onUserInfos(List<SinaUser> userInfo) {
            log.append("users:").append(userInfo.size()).append(';');
        }

        public void onError(Exception e) {
            error(e);
        }

        public void onEmpty() {
            log.append("empty;");
        }

        public void onSuccess() {
            log.append("invited;");
        }

        public void onException(Exception e) {
            error(e);
        }

        /**
         * A message that is JSON with error_code and request becomes "error <code> <request>;",
         * e.g. "error 21332 /2/users/show.json;"; any other message, a null one included, is
         * logged as is.
         */
        private void error(Exception e) {
            try {
                JSONObject o = new JSONObject(e.getMessage());
                log.append("error ").append(o.getInt("error_code")).append(' ').append(o.getString("request")).append(';');
            } catch (Exception x) {
                log.append("error ").append(e.getMessage()).append(';');
            }
        }
    }

    /** The caller's payment settings. */
    private static class Config implements IPayConfig {
        /**
         * Base64 PKCS#8 private key used by sign; the other getters return the fixed values the
         * order prefix in payHandsUnpaidAnswerToHandler expects.
         */
        private final String rsaPrivate;

        Config(String rsaPrivate) {
            this.rsaPrivate = rsaPrivate;
        }

        public String getSeller() {
            return "pay@example.com";
        }

        public String getPartner() {
            return "2088000000000001";
        }

        public String getSubject() {
            return "债券年报";
        }

        public String getBody() {
            return "全年数据";
        }

        public String getCallbackUrl() {
            return "https://example.com/notify";
        }

        public String getRsaPublic() {
            return "";
        }

        public String getRsaPrivate() {
            return rsaPrivate;
        }
    }
}
