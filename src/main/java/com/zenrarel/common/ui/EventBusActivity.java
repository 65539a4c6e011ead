/*
 * Base activity that listens on the default EventBus only between onResume and onPause and routes
 * each EventBean by its code. Code 1003 opens the sign-out countdown dialog, Contants.EVENT_LOGOUT
 * opens a non-cancelable alert that leads back to MainActivity with a logout flag, and any other
 * code goes to the eventBusMessage hook. It also opens the live detail screen in two requests:
 * getLabelData stores label text in labelString, then gotoDetail fetches the live record, and
 * gotoLiveDetail passes both as extras. The countdown dialog shares countDownBean, countDownButton
 * and mDialog with signBack, which posts the sign-out when the countdown ends.
 */
package com.zenrarel.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.ToolBarActivity;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.IosAlertDialog;
import chef.com.lib.framework.widget.dialog.MaterialDialog;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.Contants;
import com.pelvabex.common.entity.EventBean;
import com.pelvabex.easyCorrection.onlineEducation.microLive.MicroLiveDetailActivity;
import com.pelvabex.message.im.utils.ChatUserInfoHelper;
import com.pelvabex.view.CountDownButton;
import com.pelvabex.R;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventBusActivity extends ToolBarActivity {

    /**
     * Built on the first logout event and reused; later logout events only show it again.
     */
    IosAlertDialog mIosAlertDialog;
    MaterialDialog mDialog;
    /**
     * Latest countdown event. The end listener reads it when the countdown finishes, so a newer
     * event replaces the id and flags that signBack sends.
     */
    EventBean countDownBean;
    CountDownButton countDownButton;

    /**
     * Label text from the last successful label request. A failed request keeps the earlier value,
     * or null, and gotoLiveDetail then skips the extra.
     */
    String labelString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits delivery to the visible period. A
        // paused activity gets no events, and EventBus never sees a second register for the same
        // instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void getEventBus(EventBean eventBean) {
        if (eventBean == null) {
            return;
        }
        int code = eventBean.code;
        // Codes matched in this chain never reach eventBusMessage, so subclasses cannot handle
        // 1003 or the logout code.
        if (code == 1003) {

            showCountDownDialog(eventBean);

        } else if (code == Contants.EVENT_LOGOUT) {
            showLogoutTip();
        } else {
            eventBusMessage(eventBean);
        }
    }

    /**
     * Empty by default, so codes not matched in getEventBus are dropped unless a subclass
     * overrides this.
     */
    protected void eventBusMessage(EventBean eventBean) {

    }

    @Override
    public LinearLayout getWholeTitle() {
        return super.getWholeTitle();
    }

    private void getLabelData(final String liveId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("labelType", "2");
        // Each outcome (success, server failure or I/O failure) continues to gotoDetail, so the
        // detail screen opens whether or not labels arrived.
        HttpSender.post("TbLabel/findAll.do", params, new DefaultGsonHttpListener<String>(this, false, false) {
            @Override
            public void onSuccessData(String liveNoteResponse) {
                labelString = liveNoteResponse;
                gotoDetail(liveId);
            }

            @Override
            public void onFail(int errCode, String msg) {
                super.onFail(errCode, msg);
                gotoDetail(liveId);
            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                gotoDetail(liveId);
            }
        });
    }

    protected void gotoDetail(String liveId) {

        // An empty id stops here with a tip, and no request is sent.
        if (Utils.isEmpty(liveId)) {
            Tip.show("获取数据失败");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        params.put("memberId", AppContext.getMemberId());

        // Only success is overridden, so navigation follows a successful response alone; failures
        // get the listener's default handling.
        HttpSender.post("TbLivevideo/findOne.do", params, new DefaultGsonHttpListener<String>(EventBusActivity.this) {
            @Override
            public void onSuccessData(String liveNote) {

                gotoLiveDetail(liveNote);


            }
        });
    }

    public void gotoLiveDetail(String liveNote) {
        Intent liveDetailIntent = new Intent(EventBusActivity.this, MicroLiveDetailActivity.class);

        if (!Utils.isEmpty(liveNote)) {
            liveDetailIntent.putExtra("courseItem", liveNote);
        }

        if (!Utils.isEmpty(labelString)) {
            liveDetailIntent.putExtra("labelString", labelString);
        }

        // The result comes back through onActivityResult with request code 547.
        startActivityForResult(liveDetailIntent, 547);
    }

    public void gotoDetails(Class clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }


    public void showLogoutTip() {
        if (mIosAlertDialog == null) {
            // Cancelable is false, so the positive button, which calls logout, is the only way to
            // close the alert.
            mIosAlertDialog = new IosAlertDialog(this).builder()
                    .setCancelable(false)
                    .setTitle("温馨提示")
                    .setMsg("您的账号在其他手机登录，请重新登录")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logout();
                        }
                    });
        }

        if (mIosAlertDialog != null) {
            mIosAlertDialog.show();
        }
    }

    private void logout() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("logout", true);
        // The cached group user list is cleared before MainActivity starts.
        // MainActivity.onNewIntent reads the logout extra and resets the session.
        ChatUserInfoHelper.get().clearGroupUserList();
        startActivity(intent);
    }


    /**
     * The dialog, button and end listener are created only on first use. signBack receives the id
     * and flags of the latest event.
     */
    public void showCountDownDialog(final EventBean eventBean) {
        // Stored first so that the end listener, which is bound only once, always reads this
        // newest event.
        countDownBean = eventBean;
        if (mDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            final View dialogView = inflater.inflate(R.layout.dialog_count_down, null);
            countDownButton = (CountDownButton) dialogView.findViewById(R.id.count_down);
            countDownButton.setOnCountDownEndListener(new CountDownButton.OnCountDownEndListener() {
                @Override
                public void onCountDownEndListener() {
                    signBack(countDownBean.id, countDownBean.isCommunity, countDownBean.isSupport);
                }
            });
            MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(this);
            mBuilder.setContentView(dialogView)
                    .setCanceledOnTouchOutside(false);
            mDialog = mBuilder.create();
        }

        // Only two cases act. A success event while the dialog shows dismisses it and stops the
        // count, and a failure event while it is hidden starts the count and shows it. A repeated
        // failure event while the dialog shows does nothing, so the running count is not
        // restarted.
        if (eventBean.isSuccess && mDialog.isShowing()) {
            mDialog.dismiss();
            if (countDownButton != null) {
                countDownButton.stopCountDown();
            }
        } else if (!eventBean.isSuccess && !mDialog.isShowing()) {
            if (countDownButton != null) {
                countDownButton.startCountDown();
            }
            mDialog.show();
        }
    }
    /**
     * The support flag overrides the other choice. With isCommunity=true and isSupport=true the
     * request goes to signOutNoScore.do.
     */
    private void signBack(String id, boolean isCommunity, boolean isSupport) {
        String url = "";

        if (isCommunity) {
            url = "TbMemberActive/updateSiginout.do";
        } else {
            url = "TbMemberLecture/sginOut.do";
        }
        if (isSupport) {
            url = "TbSelfSupport/signOutNoScore.do";
        }

        if (Utils.isEmpty(url)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The key ternary checks the flags in the same order as the URL choice, so URL and key
        // always agree: the case above sends supportId.
        String key = isSupport ? "supportId" : isCommunity ? "maId" : "mlId";
        params.put(key, id);

        HttpSender.post(url, params, new DefaultGsonHttpListener<String>(EventBusActivity.this) {

            @Override
            public void onSuccessData(String s) {
                // Success stops the count, closes the dialog and stops the location service. On
                // failure only the default handling runs and the dialog stays open.
                Tip.show("签退成功");
                if (countDownButton != null) {
                    countDownButton.stopCountDown();
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                stopLoactionService();
            }

            @Override
            public void onFail(int errCode, String msg) {
                super.onFail(errCode, msg);
            }
        });

    }

    public void stopLoactionService() {
        // The service is named by action and turned into an explicit intent, because newer Android
        // releases reject implicit service intents. A null result skips stopService.
        Intent intent = new Intent("com.zenrarel.common.GpsService");
        Intent i = Utils.createExplicitFromImplicitIntent(this, intent);
        if (i != null) {
            stopService(i);
        }
    }

}
