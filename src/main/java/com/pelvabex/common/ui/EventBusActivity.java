/*
 * Activity base that listens on the default EventBus only while resumed. It registers in onResume
 * and unregisters in onPause. getEventBus sends code-1003 events to a countdown dialog whose end
 * posts a sign-out, the logout event to a non-cancelable alert that restarts MainActivity, and
 * anything else to the eventBusMessage hook. It also offers a chain for micro-video details:
 * getLabelData, then gotoDetail, then gotoLiveDetail, which opens MicroLiveDetailActivity with the
 * fetched strings.
 */
package com.pelvabex.common.ui;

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
import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.Contants;
import com.pelvabex.common.entity.EventBean;
import com.pelvabex.easyCorrection.onlineEducation.microLive.MicroLiveDetailActivity;
import com.pelvabex.message.im.utils.ChatUserInfoHelper;
import com.pelvabex.view.CountDownButton;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventBusActivity extends ToolBarActivity {
    CountDownButton countDownButton;
    MaterialDialog mDialog;
    EventBean countDownBean;
    IosAlertDialog mIosAlertDialog;
    /**
     * Set only when the label request succeeds and otherwise keeps its earlier value; sent as an
     * extra when non-empty.
     */
    String labelString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each registration is paired with the unregister in onPause, because EventBus rejects a
        // second registration of the same subscriber.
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

    /**
     * 处理接收到的EventBus消息，更新UI的操作
     *
     * @param bean
     */
    @Subscribe
    public void getEventBus(EventBean bean) {
        // Null events are ignored; events that are neither 1003 nor logout go to eventBusMessage.
        if (bean == null)
            return;
        if (bean.code == 1003) {
            showCountDownDialog(bean);
        } else if (bean.code == Contants.EVENT_LOGOUT) {
            //被踢下线
            showLogoutTip();
        } else {
            eventBusMessage(bean);
        }
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    protected void eventBusMessage(EventBean bean) {
    }

    @Override
    public LinearLayout getWholeTitle() {
        return super.getWholeTitle();
    }

    /**
     * @param liveId 微视频id
     */
    protected void getLabelData(final String liveId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("labelType", "2");
        // gotoDetail runs whether the label request succeeds, fails with an error code or fails
        // with an IOException, so the detail still opens without labels.
        HttpSender.post("TbLabel/findAll.do", params, new DefaultGsonHttpListener(this, false, false) {
            @Override
            public void onSuccessData(String obj) {
                labelString = obj;
                gotoDetail(liveId);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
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
        // An empty id shows a failure tip and sends nothing.
        if (Utils.isEmpty(liveId)) {
            Tip.show("获取数据失败");
            return;
        }
        String urlStr = "TbLivevideo/findOne.do";
        HashMap<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        params.put("memberId", AppContext.getMemberId());
        // The member id comes from AppContext; the response string becomes the courseItem extra.
        HttpSender.post(urlStr, params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String str) {
                gotoLiveDetail(str);
            }
        });
    }

    public void gotoLiveDetail(String courseItem) {
        Intent intent = new Intent(this, MicroLiveDetailActivity.class);
        // Extras are added only when non-empty; the result returns under request code 547.
        if (!Utils.isEmpty(courseItem)) {
            intent.putExtra("courseItem", courseItem);
        }
        if (!Utils.isEmpty(labelString)) {
            intent.putExtra("labelString", labelString);
        }
        startActivityForResult(intent, 547);
    }


    public void gotoDetails(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showLogoutTip() {
        // The alert is built once and reused; its only button calls logout.
        if (mIosAlertDialog == null)
            mIosAlertDialog = new IosAlertDialog(this).builder()
                    .setCancelable(false).setTitle("温馨提示")
                    .setMsg("您的账号在其他手机登录，请重新登录")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logout();
                        }
                    });
        if (mIosAlertDialog != null) {
            mIosAlertDialog.show();
        }
    }

    private void logout() {
        // Clears the chat group user list, then starts MainActivity with "logout" set to true.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("logout", true);
        ChatUserInfoHelper.get().clearGroupUserList();
        startActivity(intent);
    }

    public void showCountDownDialog(final EventBean eventBean) {
        // The dialog and CountDownButton are created once and reused; the sign-out at the end of
        // the count takes the id and flags of the latest event.
        countDownBean = eventBean;
        // The first countdown event inflates the layout, wires the countdown-end listener and
        // builds the dialog.
        if (mDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_count_down, null);
            countDownButton = (CountDownButton) view.findViewById(R.id.count_down);
            countDownButton.setOnCountDownEndListener(new CountDownButton.OnCountDownEndListener() {
                @Override
                public void onCountDownEndListener() {
                    signBack(countDownBean.id, countDownBean.isCommunity, countDownBean.isSupport);
                }
            });
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.setContentView(view).setCanceledOnTouchOutside(false);

            mDialog = builder.create();
        }
        // A success event while showing dismisses and stops the count; a failure event while
        // hidden starts the count and shows. The other two combinations only update countDownBean.
        if (eventBean.isSuccess && mDialog.isShowing()) {
            mDialog.dismiss();
            if (countDownButton != null)
                countDownButton.stopCountDown();
        } else if (!eventBean.isSuccess && !mDialog.isShowing()) {
            if (countDownButton != null)
                countDownButton.startCountDown();
            mDialog.show();
        }
    }

    /**
     * @param id        主键id
     * @param community 是否为活动签退
     * @param support   是否为自助服务签退
     */
    private void signBack(String id, boolean community, boolean support) {
        //活动
        String url = "TbMemberActive/updateSiginout.do";
        // The support flag wins over the community flag. For example community=true and
        // support=true posts to the self-service URL with key "supportId"; community alone uses
        // "maId"; neither flag uses the lecture URL with "mlId".
        if (!community) {
            //课程
            url = "TbMemberLecture/sginOut.do";
        }
        //自助服务
        if (support) {
            url = "TbSelfSupport/signOutNoScore.do";
        }
        if (Utils.isEmpty(url)) return;
        HashMap<String, String> params = new HashMap<>();
        String idKey = "mlId";
        if (support) {
            idKey = "supportId";
        } else if (community) {
            idKey = "maId";
        }
        params.put(idKey, id);

        HttpSender.post(url, params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String str) {
                // After a successful sign-out it shows a tip, stops the count, closes the dialog
                // and stops the GPS service.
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
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);

            }
        });
    }

    /**
     * 关闭gps定位服务
     */
    public void stopLoactionService() {
        // The implicit action is turned into an explicit intent by Utils; if that gives null, no
        // service is stopped.
        Intent service = new Intent("com.zenrarel.common.GpsService");
        Intent eintent = Utils.createExplicitFromImplicitIntent(this, service);
        if (eintent != null) {
            stopService(eintent);
        }
    }
}
