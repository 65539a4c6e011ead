/*
 * Robolectric tests for the launch, guide and login screens. They cover how launch routes on a
 * stored member and on the first-run flag, the three-page guide, the get-code count-down, the
 * input checks and the server results that decide where a login ends, face collection, and the
 * policy screen. withCode and logIn drive the form in a fixed order: type the phone, ask for a
 * code and wait for the count-down, then type the code, set the agreement box and tap login. click
 * runs the main looper after each tap, and assertScreen compares an intent's target class by name.
 */
package com.pelvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.entity.AreaBean;
import com.pelvabex.common.ui.LaunchActivity;
import com.pelvabex.common.ui.MainActivity;
import com.pelvabex.common.ui.YindaoActivity;
import com.pelvabex.mine.LoginActivity;
import com.pelvabex.mine.ToFaceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class LaunchLoginTest extends AppTest {

    @Test
    public void launchWithStoredMemberOpensMainAtOnceAndLoadsProvinceAreas() {
        signInMember();
        LaunchActivity launch = open(LaunchActivity.class);
        // With a member already stored, launch goes straight to MainActivity and finishes itself,
        // without showing the guide.
        assertScreen(MainActivity.class, shadowOf(launch).getNextStartedActivity());
        assertTrue(launch.isFinishing());
        waitFor(() -> AppContext.getAreaBeanList() != null);
        // The area list loads asynchronously after the start, so the wait above comes first; its
        // order of cities is part of the check.
        assertEquals(Arrays.asList("南昌市", "上饶市"), names(AppContext.getAreaBeanList()));
    }

    @Test
    public void launchWithoutMemberShowsGuideAfterOneSecondThenLoginOnLaterRuns() {
        long start = System.currentTimeMillis();
        LaunchActivity launch = open(LaunchActivity.class);
        Intent guide = next(launch);
        // The elapsed time is measured from before open, so a launch that forwards in under a
        // second fails here.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertScreen(YindaoActivity.class, guide);
        controller(YindaoActivity.class, guide);
        assertScreen(LoginActivity.class, next(open(LaunchActivity.class)));
    }

    @Test
    public void guideShowsButtonOnLastOfThreePagesOnlyAndOpensLogin() {
        YindaoActivity guide = open(YindaoActivity.class);
        // Opening the guide is enough to clear the first-run flag; the default true is returned
        // only when nothing is stored.
        assertFalse(SPUtils.getInstance().getBoolean("isFirst", true));
        ViewPager pager = guide.findViewById(R.id.viewPager);
        View go = guide.findViewById(R.id.btn_go);
        // Indexed by page, so page 0 must show ic_yindao_3, page 1 ic_yindao_1 and page 2
        // ic_yindao_2.
        int[] images = {R.mipmap.ic_yindao_3, R.mipmap.ic_yindao_1, R.mipmap.ic_yindao_2};
        assertEquals(3, pager.getAdapter().getCount());
        // The order 0,1,2,1,2 checks that the button hides again on leaving the last page and
        // shows again on returning to it.
        for (int page : new int[]{0, 1, 2, 1, 2}) {
            pager.setCurrentItem(page, false);
            // Lets the page-change callbacks that toggle the button run before its visibility is
            // read.
            waitFor(() -> true);
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, go.getVisibility());
            ImageView image = (ImageView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
            assertEquals(images[page], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        click(go);
        assertScreen(LoginActivity.class, next(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void getCodeSendsCodeAndCountsDownOnDisabledButton() {
        LoginActivity login = open(LoginActivity.class);
        TextView button = login.findViewById(R.id.btn_get_code);
        List<String> shown = new ArrayList<>();
        // Records every text the button is given, so the first count-down text is caught even
        // after later ticks replace it.
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        type(login, R.id.et_phone, "13800000003");
        click(button);
        // The button is disabled at the moment of the tap, before any server answer arrives.
        assertFalse(button.isEnabled());
        waitFor(() -> !shown.isEmpty());
        assertEquals("60s重新获取", shown.get(0));
        assertFalse(button.isEnabled());
        // The code recorded for this phone must be exactly four digits, which matches the length
        // the login check asks for.
        assertTrue(server.sentCode("13800000003").matches("\\d{4}"));
    }

    @Test
    public void getCodeFailureEnablesButtonAgain() {
        LoginActivity login = open(LoginActivity.class);
        TextView button = login.findViewById(R.id.btn_get_code);
        // A phone that receives no code: the button must become enabled again with its original
        // label, and no code is recorded for it.
        type(login, R.id.et_phone, "23800000000");
        assertTrue(button.performClick());
        assertFalse(button.isEnabled());
        waitFor(button::isEnabled);
        assertEquals("获取验证码", button.getText().toString());
        assertEquals(null, server.sentCode("23800000000"));
    }

    @Test
    public void loginWithSentCodeStoresSessionAndOpensMain() {
        // The happy path: the code actually sent for this phone plus a ticked agreement stores the
        // session fields below and opens MainActivity.
        LoginActivity login = withCode("13800000002");
        logIn(login, server.sentCode("13800000002"), true);
        assertScreen(MainActivity.class, next(login));
        assertTrue(login.isFinishing());
        assertEquals("1002", AppContext.getMemberId());
        assertEquals(1, AppContext.getMemberType());
        assertEquals("361102", AppContext.getCountyId());
        assertEquals("信州区", AppContext.getCountyName());
        assertEquals("3611", AppContext.getCityId());
        assertEquals("36", AppContext.getProvId());
        waitFor(() -> AppContext.getAreaBeanList() != null);
        assertEquals(Arrays.asList("南昌市", "上饶市"), names(AppContext.getAreaBeanList()));
    }

    @Test
    public void loginChecksTipBeforeAskingAndServerRejectsOtherCodes() {
        LoginActivity login = open(LoginActivity.class);
        // The checks run in a fixed order: the phone is checked first, so even a four-digit code
        // with the box ticked is refused while the phone field is empty.
        logIn(login, "1234", true);
        assertEquals("请输入正确手机号", toast());
        // A ten-digit phone is refused with the same tip as an empty one.
        type(login, R.id.et_phone, "1380000000");
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入正确手机号", toast());
        type(login, R.id.et_phone, "13800000002");
        // With a valid phone, a three-digit code fails the local code check before anything is
        // sent.
        logIn(login, "123", true);
        assertEquals("请正确输入验证码", toast());
        // A valid phone and code with the box unticked stop at the agreement tip.
        logIn(login, "1234", false);
        assertEquals("请阅读用户注册协议", toast());
        // Only input that passes every local check reaches the server, which refuses a code it did
        // not send; the member id stays empty and no screen starts.
        logIn(login, "0000", true);
        waitForToast("验证码错误");
        assertEquals("", AppContext.getMemberId());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void memberTypeAndStatusDecideWhereLoginEnds() {
        // Each phone ends in its own way: 1003 awaits review, 1004 is sent to face collection,
        // 1006 has no area and 1001 opens MainActivity with member type 2.
        logIn(withCode("13800000003"), server.sentCode("13800000003"), true);
        waitForToast("账号需要审核，请联系管理人员审核后登陆");

        LoginActivity login = withCode("13800000004");
        logIn(login, server.sentCode("13800000004"), true);
        assertFace(login, "1004");
        assertEquals("人脸识别未通过，请重新采集人脸", toast());

        logIn(withCode("13800000006"), server.sentCode("13800000006"), true);
        waitForToast("账号未绑定区域，请联系后台管理员");
        assertEquals("", AppContext.getMemberId());

        LoginActivity other = withCode("13800000001");
        logIn(other, server.sentCode("13800000001"), true);
        assertScreen(MainActivity.class, next(other));
        assertEquals("1001", AppContext.getMemberId());
        assertEquals(2, AppContext.getMemberType());
    }

    @Test
    public void faceCollectionUploadsPhotoAndLoginTellsToAwaitReview() {
        // Member 1005 has no head image yet, so login first sends the member to face collection.
        LoginActivity login = withCode("13800000005");
        logIn(login, server.sentCode("13800000005"), true);
        Intent toFace = assertFace(login, "1005");

        ToFaceActivity face = controller(ToFaceActivity.class, toFace).get();
        assertTrue(texts(face.getWindow().getDecorView()).contains("首次登录需采集人脸照片，请正对镜头，保持光线充足"));
        click(face.findViewById(R.id.btn_start));
        Intent camera = next(face);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The 8x8 bitmap travels back in the "data" extra, the same extra a camera capture intent
        // uses for its thumbnail.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(face::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());

        // The login screen only needs RESULT_OK from the face screen; the result intent is null.
        shadowOf(login).receiveResult(toFace, Activity.RESULT_OK, null);
        assertEquals("人脸识别成功，请联系管理人员审核后登陆!", toast());
        // the stand-in now holds the photo: the member has a head image and awaits review
        logIn(login, server.sentCode("13800000005"), true);
        waitForToast("账号需要审核，请联系管理人员审核后登陆");
    }

    @Test
    public void privacyLinkShowsThePolicy() {
        LoginActivity login = open(LoginActivity.class);
        click(login.findViewById(R.id.tv_register_protocol));
        Intent intent = next(login);
        assertScreen(PrivacyProtocoActivity.class, intent);
        PrivacyProtocoActivity policy = controller(PrivacyProtocoActivity.class, intent).get();
        assertEquals("用户注册协议", policy.getTitle().toString());
        String text = ((TextView) policy.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text.startsWith("本应用尊重并保护所有使用服务用户的个人隐私权。"));
        assertTrue(text.endsWith("本公司会通过网站通知的形式告知。"));
    }

    /** Opens login, types the phone and asks for a code; returns once the count-down shows. */
    private static LoginActivity withCode(String phone) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        TextView button = login.findViewById(R.id.btn_get_code);
        click(button);
        // The wait ends once the label reads as a count-down, which means the get-code request has
        // been answered.
        waitFor(() -> button.getText().toString().endsWith("s重新获取"));
        return login;
    }

    private static void logIn(LoginActivity login, String code, boolean agree) {
        type(login, R.id.et_code, code);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(agree);
        click(login.findViewById(R.id.btn_login));
    }

    private static Intent assertFace(LoginActivity login, String memberId) {
        // next(login) is called before the for-result record is read; the intent it returns is not
        // used here.
        next(login);
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The request code must match the value the login screen uses for this for-result start.
        assertEquals(276, started.requestCode);
        assertScreen(ToFaceActivity.class, started.intent);
        assertEquals(memberId, started.intent.getStringExtra("memberId"));
        // The default false means a missing extra fails the check.
        assertTrue(started.intent.getBooleanExtra("faceCollection", false));
        return started.intent;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view and lets the main looper run (the debouncing click listener re-arms there). */
    private static void click(View view) {
        // performClick returns false when the view has no click listener, so this assertion fails
        // on taps that do nothing.
        assertTrue(view.performClick());
        waitFor(() -> true);
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        // The intent must name its component explicitly; an implicit intent makes getComponent()
        // null and throws here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static List<String> names(List<AreaBean> areas) {
        List<String> out = new ArrayList<>();
        // Keeps the server's order, which the callers' list comparisons depend on.
        for (AreaBean area : areas) out.add(area.areaName);
        return out;
    }
}
