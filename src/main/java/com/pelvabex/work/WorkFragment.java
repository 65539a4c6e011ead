/*
 * Builds a work tab: a header with an auto-playing banner and shortcut tiles, above a list of
 * image rows. Both the banner and the list come from the same image endpoint for the current area,
 * with imgType 1 for the banner and 2 for the rows. The area starts as the county stored in
 * AppContext. Members whose type is not 1 can open a popup of areas, which loads child areas, and
 * picking a child reloads both requests. Each tile first sends its own request and then opens a
 * screen, passing what came back; some tiles open the screen even when the request fails.
 */
package com.pelvabex.work;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.ToolBarFragment;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.DownSelectPopupWindow;
import chef.com.lib.framework.widget.IosAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.entity.AreaBean;
import com.pelvabex.common.entity.BannersBean;
import com.pelvabex.common.ui.HtmlActivity;
import com.pelvabex.easyCorrection.communityService.CommunityServiceActivity;
import com.pelvabex.easyCorrection.employmentGuidance.EmploymentGuidanceActivity;
import com.pelvabex.easyCorrection.onTimeReporting.CheckInListActivity;
import com.pelvabex.easyCorrection.onlineEducation.OnlineEducationActivity;
import com.pelvabex.mine.entity.UserInfo;
import com.pelvabex.utils.BannerImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment itself is the click listener for the header tiles and the area label, and the
 * banner's click listener, so onClick dispatches on the view id.
 */
public class WorkFragment extends ToolBarFragment implements View.OnClickListener, OnBannerListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private WorkAdapter adapter;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    //头部属性
    private Banner banner;
    /**
     * Holds the last imgType 1 response and is read by OnBannerClick by position, so it stays null
     * until that request succeeds.
     */
    private List<BannersBean> bannerList;

    /**
     * Dot in the header, shown by requestSignIn while the server reports a check-in in progress.
     */
    View unReadPoint;
    Unbinder unbinder;
    /**
     * Child areas of the area last confirmed in the popup, refilled by locationComplete in the
     * same order as the names it gives the popup, so a popup position maps straight back to an
     * entry here.
     */
    public List<AreaBean> mChildAreaEntities = new ArrayList<>();
    /**
     * 下方弹出窗口
     */
    private DownSelectPopupWindow mPopupDialog;
    /**
     * Index into AppContext.getAreaBeanList(); set to the entry matching the city id when the
     * popup is first built, then moved by each completed selection so the popup reopens there.
     */
    private int selectAreaPosition = 0;
    /**
     * Area whose banner and rows are shown; getData dereferences it, so it must be set before that
     * call.
     */
    private AreaBean currentArea;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText("易帮矫");
        // Only when a county id is stored is an area built and data requested; otherwise the
        // banner and list stay empty until a child area is picked from the popup.
        if (AppContext.getCountyId() != null) {
            currentArea = new AreaBean();
            currentArea.areaId = AppContext.getCountyId();
            currentArea.areaName = AppContext.getCountyName();
            if (currentArea == null) {
                Tip.show("不在您的工作城市，请回到您的工作城市");
            } else {
                getData();
            }
        }
        // Type 1 members get no drawable on the area label, and onClick also ignores their taps on
        // it, so they cannot switch area.
        if (AppContext.getMemberType() == 1) {
            tvArea.setCompoundDrawables(null, null, null, null);
        }
        tvArea.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getToolBarActivity()));
        // Starts with no rows; the imgType 2 response from getData fills it through setNewData.
        adapter = new WorkAdapter(null);
        recyclerView.setAdapter(adapter);
        View headView = initHeadView();
        adapter.setHeaderView(headView);
        // Keeps the header with its tiles visible even while the list has no rows.
        adapter.setHeaderAndEmpty(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are BannersBean items; a row with a non-empty linkUrl opens it in
                // HtmlActivity with an empty title, and a row without one does nothing.
                BannersBean bean = (BannersBean) adapter.getItem(position);
                String linkUrl = bean.linkUrl;
                if (!TextUtils.isEmpty(linkUrl)) {
                    HtmlActivity.openHtmlActivity(getToolBarActivity(), "", linkUrl);
                }
            }
        });
        return view;
    }

    @NonNull
    private View initHeadView() {
        // Inflated against the RecyclerView for layout params but not attached, since the adapter
        // adds it as its header.
        View headView = getLayoutInflater().inflate(R.layout.layout_work_head, recyclerView, false);
        // The banner reports clicks to OnBannerClick on this fragment; its images arrive later
        // through banner.update in getData.
        banner = (Banner) headView.findViewById(R.id.banner);
        //设置banner的参数
        banner.setImageLoader(new BannerImageLoader())
                //设置指示器位置(当banner模式中有指示器时)
                .setIndicatorGravity(6)
                .setOnBannerListener(this)
                .setDelayTime(2000)
                //必须最后调用的方法，启动轮播图
                .start();
        unReadPoint = headView.findViewById(R.id.view_unread_point);
        View onlineEducationLayout = headView.findViewById(R.id.layout_online_education);
        onlineEducationLayout.setOnClickListener(this);
        View communityServiceLayout = headView.findViewById(R.id.layout_community_service);
        communityServiceLayout.setOnClickListener(this);
        View employmentGuidanceLayout = headView.findViewById(R.id.layout_employment_guidance);
        employmentGuidanceLayout.setOnClickListener(this);

        View psychologicalConsultation = headView.findViewById(R.id.layout_psychological_consultation);
        psychologicalConsultation.setOnClickListener(this);
        // The divider in the header is always hidden here.
        View divdingLine = headView.findViewById(R.id.work_dividing_line);
        divdingLine.setVisibility(View.GONE);
        View reportingLayout = headView.findViewById(R.id.layout_report);
        reportingLayout.setOnClickListener(this);
        View phoneLayout = headView.findViewById(R.id.layout_phone);
        phoneLayout.setOnClickListener(this);
        return headView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the unread dot every time the screen resumes, without opening the check-in
        // list.
        requestSignIn(false);
    }

    /**
     * 是否正在签到
     */
    public void requestSignIn(final boolean isEnterSignInList) {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        // Only the exact body "true" counts as a check-in in progress; any other body hides the
        // dot and, when opening the list, passes isSignIn as false.
        HttpSender.get("TbCheckInLog/checkInProgress.do", params, new DefaultGsonHttpListener(getActivity()) {
            @Override
            public void onSuccessData(String respondDatas) {
                unReadPoint.setVisibility("true".equals(respondDatas) ? View.VISIBLE : View.GONE);
                // Only the report tile passes true, so the list opens after the state is known and
                // receives it as an extra.
                if (isEnterSignInList) {
                    Intent intent = new Intent(getToolBarActivity(), CheckInListActivity.class);
                    intent.putExtra("isSignIn", "true".equals(respondDatas));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, which nulls the bound view
        // fields.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_online_education: {
                Intent intent = new Intent(getToolBarActivity(), OnlineEducationActivity.class);
                // The activity is started from the request callback, not here.
                getLearningPackage(intent);
                break;
            }
            case R.id.layout_community_service: {
                Intent intent = new Intent(getToolBarActivity(), CommunityServiceActivity.class);
                getActivityData(intent);
                break;
            }
            case R.id.layout_phone: {
                HashMap<String, String> params = new HashMap<>();
                // Uses the stored county id while no area has been chosen.
                params.put("countyId", currentArea == null ? AppContext.getCountyId() : currentArea.areaId);
                HttpSender.get("TbContact/findPhone.do", params, new DefaultGsonHttpListener(getToolBarActivity()) {
                    @Override
                    public void onSuccessData(String respondDatas) {
                        try {
                            // optString yields an empty string when conPhone is absent, so the
                            // dialog then shows no number; only a body that is not a JSON object
                            // reaches the catch and shows the notice instead.
                            JSONObject object = new JSONObject(respondDatas);
                            final String phone = object.optString("conPhone");
                            // The positive button carries the cancel label with an empty handler;
                            // the negative button carries the dial label.
                            new IosAlertDialog(getToolBarActivity()).builder().setTitle("紧急呼叫")
                                    .setMsg(phone).setCancelable(true)
                                    .setPositiveButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setNegativeButton("拨打", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in and does not place the call itself.
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            Uri data = Uri.parse("tel:" + phone);
                                            intent.setData(data);
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                        } catch (Exception e) {
                            Tip.show("无紧急联系人");
                        }
                    }
                });
                break;
            }
            case R.id.layout_employment_guidance: {
                Intent intent = new Intent(getToolBarActivity(), EmploymentGuidanceActivity.class);
                gotoEmploymentGuidance(intent, "就业指导");
                break;
            }
            case R.id.layout_psychological_consultation: {
                Tip.show("功能开发中，敬请期待！");
                break;
            }
            case R.id.layout_report: {
                requestSignIn(true);
                break;
            }
            case R.id.tv_area:
                // Taps are ignored for type 1 members and when AppContext holds no areas.
                if (AppContext.getMemberType() != 1) {
                    if (AppContext.getAreaBeanList() != null && AppContext.getAreaBeanList().size() > 0) {
                        showCorrectionMoreDialog(R.id.tv_area);
                    }
                }
                break;
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // The banner's position indexes bannerList, the same list last passed to banner.update.
        BannersBean bean = bannerList.get(position);
        String linkUrl = bean.linkUrl;
        if (!TextUtils.isEmpty(linkUrl)) {
            HtmlActivity.openHtmlActivity(getToolBarActivity(), "", linkUrl);
        }
    }


    /**
     * Posts for the member's learning package and passes the raw response string as the learnPage
     * extra; on failure the default handling runs first and the activity still opens, without the
     * extra.
     */
    private void getLearningPackage(final Intent intent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        HttpSender.post("TbLearningPackage/queryMemberPackage.do", params, new DefaultGsonHttpListener(getToolBarActivity()) {
            @Override
            public void onSuccessData(String respondDatas) {
                intent.putExtra("learnPage", respondDatas);
                startActivity(intent);
            }

            @Override
            public void onFail(int respondCode, String reason) {
                super.onFail(respondCode, reason);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the member's info and passes it as a UserInfo under mineInfo; on failure the
     * activity still opens without it.
     */
    private void getActivityData(final Intent intent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        HttpSender.get("TbMember/fineMine.do", params, new DefaultGsonHttpListener(getToolBarActivity()) {
            @Override
            public void onSuccessData(String respondDatas) {
                UserInfo userInfo = new UserInfo(respondDatas);
                intent.putExtra("mineInfo", userInfo);
                startActivity(intent);
            }

            @Override
            public void onFail(int respondCode, String reason) {
                super.onFail(respondCode, reason);
                startActivity(intent);
            }
        });
    }


    /**
     * Opens the guidance screen only when the response is a JSON object with a non-empty linkUrl,
     * passing the title and url as extras; any other response does nothing visible, and a parse
     * error is only printed.
     */
    private void gotoEmploymentGuidance(final Intent intent, final String title) {
        HttpSender.post("TbEmployGuide/queryLink.do", new HashMap<>(), new DefaultGsonHttpListener(getToolBarActivity()) {
            @Override
            public void onSuccessData(String respondDatas) {
                if (!Utils.isEmpty(respondDatas)) {
                    try {
                        JSONObject object = new JSONObject(respondDatas);
                        if (object.has("linkUrl")) {
                            String url = object.getString("linkUrl");
                            if (!Utils.isEmpty(url)) {
                                intent.putExtra("title", title);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The popup is built once and reused, so its area names are read from AppContext only on the
     * first call; every call reloads the children of the remembered area before showing.
     */
    public void showCorrectionMoreDialog(int resId) {
        if (mPopupDialog == null) {
            WindowManager manager = getToolBarActivity().getWindow().getWindowManager();
            Display display = manager.getDefaultDisplay();
            Point outSize = new Point();
            outSize.x = display.getWidth();

            List<String> stringList = new ArrayList<>();
            if (AppContext.getAreaBeanList() != null && AppContext.getAreaBeanList().size() > 0) {
                for (int i = 0; i < AppContext.getAreaBeanList().size(); i++) {
                    AreaBean bean = AppContext.getAreaBeanList().get(i);
                    stringList.add(bean.areaName);
                    // If no area matches the city id, the index keeps its previous value, 0 on
                    // first use.
                    if (TextUtils.equals(bean.areaId, AppContext.getCityId())) {
                        selectAreaPosition = i;//记录 当前选择的市
                    }
                }
            }


            mPopupDialog = new DownSelectPopupWindow(getToolBarActivity(), stringList, selectAreaPosition, 1);

            mPopupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a child entry makes that area current and reloads the banner and
                    // list at once.
                    currentArea = mChildAreaEntities.get(position);
                    getData();
                }
            });
            // Confirming a position loads that area's children and remembers the position for the
            // next opening.
            mPopupDialog.setCompleteClickListener(new DownSelectPopupWindow.CompleteClickListener() {
                @Override
                public void onClick(int position) {
                    locationComplete(position);
                    selectAreaPosition = position;
                }
            });
        }
        //要显示当前的位置
        locationComplete(selectAreaPosition);

        // Shows the popup anchored under the view with the given id.
        mPopupDialog.showUnderView(resId);
    }


    //请求区和子区
    private void locationComplete(int position) {
        //请求服务器
        AreaBean areaBean = AppContext.getAreaBeanList().get(position);
        // The chosen area's id is sent as the parent county.
        HashMap<String, String> params = new HashMap<>();
        params.put("countyId", areaBean.areaId);
        HttpSender.get("TbProvCityAreaStreet/queryChildCountyList.do", params, new DefaultGsonHttpListener(getActivity(), false, false) {

            @Override
            public void onSuccessData(String respondDatas) {
                try {
                    // Cleared before parsing, so repeated selections never accumulate. If parsing
                    // fails, the list is left empty and the popup's children are cleared with it.
                    if (mChildAreaEntities.size() > 0) {
                        mChildAreaEntities.clear();
                    }
                    // Each array element becomes an AreaBean, kept in server order.
                    JSONArray array = new JSONArray(respondDatas);
                    List<AreaBean> areaBeanList = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        areaBeanList.add(new AreaBean(array.optJSONObject(j)));
                    }
                    mChildAreaEntities.addAll(areaBeanList);
                    List<String> areaNames = new ArrayList<>();
                    if (mChildAreaEntities != null && mChildAreaEntities.size() != 0) {
                        for (int i = 0; i < mChildAreaEntities.size(); i++) {
                            AreaBean areaBean = mChildAreaEntities.get(i);
                            areaNames.add(areaBean.areaName);
                            // The child matching the stored county id becomes currentArea, but
                            // getData is not called here, so the label and data change only when a
                            // child is tapped.
                            if (TextUtils.equals(areaBean.areaId, AppContext.getCountyId())) {
                                currentArea = areaBean;//记录子区为当前选择区
                            }
                        }
                    }
                    // The names go to the popup in the same order as mChildAreaEntities.
                    mPopupDialog.setmChildData(areaNames);
                } catch (Exception e) {
                    mPopupDialog.setmChildData(new ArrayList<String>());
                }
            }

            @Override
            public void onFail(int respondCode, String reason) {
                super.onFail(respondCode, reason);
            }
        });
    }

    /**
     * Sets the area label, then sends two independent requests for the same county; they may
     * complete in either order.
     */
    private void getData() {
        tvArea.setText(currentArea.areaName);//title
        HashMap<String, String> params = new HashMap<>();
        params.put("countyId", currentArea.areaId);
        params.put("imgType", "1");
        HttpSender.get("TbImgs/findImgs.do", params, new DefaultGsonHttpListener(getToolBarActivity()) {
            @Override
            public void onSuccessData(String respondDatas) {
                // Stored in the field so banner clicks can look up the linkUrl of the tapped
                // slide.
                bannerList = parseData(respondDatas);
                banner.update(bannerList);
            }
        });
        // The second request asks for imgType 2, whose results fill the list rows rather than the
        // banner.
        params.put("imgType", "2");
        HttpSender.get("TbImgs/findImgs.do", params, new DefaultGsonHttpListener(getToolBarActivity()) {
            @Override
            public void onSuccessData(String respondDatas) {
                // A local list that shadows the field, so the banner's click lookups keep using
                // the imgType 1 data.
                List<BannersBean> bannerList = parseData(respondDatas);
                adapter.setNewData(bannerList);
            }
        });
    }

    /**
     * Gson maps a JSON array of objects to BannersBean items; input that is not such an array
     * throws a JsonSyntaxException, which is not caught here.
     */
    public List<BannersBean> parseData(String string) {
        Gson gson = new Gson();
        List<BannersBean> banners = gson.fromJson(string, new TypeToken<List<BannersBean>>() {
        }.getType());
        return banners;
    }

}
