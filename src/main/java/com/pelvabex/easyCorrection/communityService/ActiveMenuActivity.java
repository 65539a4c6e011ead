/*
 * Shows a filterable list of community activities and lets a member sign up for an activity or
 * cancel a sign-up. A header row lets the user pick an area. Top-level areas come from AppContext,
 * and the child areas of the chosen one are fetched from the server into a popup. The chosen child
 * becomes currentArea, and collectionParams reads it as the countyId of the next list request.
 * Each row's button label is worked out in bindData from the item's status and isBm fields.
 * onClick later reads that label back to decide which server call to make, and each successful
 * call refreshes the list.
 */
package com.pelvabex.easyCorrection.communityService;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.DownSelectPopupWindow;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.entity.AreaBean;
import com.pelvabex.common.ui.BaseListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 活动菜单
 */

public class ActiveMenuActivity  extends CommunityBaseActivity {

    /**
     * Created lazily on the first area click and then reused, so its listeners are attached only
     * once.
     */
    DownSelectPopupWindow mPopupDialog;
    /**
     * Names of the top-level areas, in the same order as mAreaEntities, so a popup position
     * indexes both lists.
     */
    List<String> functions = new ArrayList<>();
    List<AreaBean> mAreaEntities = new ArrayList<>();
    /**
     * Area sent as countyId in list requests. It starts as the top-level area whose id equals the
     * city id, and is later replaced by a child area from the popup.
     */
    public AreaBean currentArea = null;
    public ImageView stateImg;
    public TextView areaText;
    /**
     * Index into mAreaEntities whose child areas the popup lists. It is reloaded before every
     * show.
     */
    private int selectAreaPosition = 0;
    /**
     * Child areas of the selected top-level area. Popup item positions index this list, not
     * mAreaEntities.
     */
    public List<AreaBean> mChildAreaEntities = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees the value while it initialises.
        isCommunity = false;
        super.onCreate(savedInstanceState);
        setTitle(R.string.active_menu);
        // Must run before areaText is filled, because it is what sets currentArea. If no area
        // matches, the header text is empty.
        initAreas();
        View view = getLayoutInflater().inflate(R.layout.area_select_title_layout, null);
        ((TextView) view.findViewById(R.id.area_title)).setText("选择区域:");
        areaText = (TextView) view.findViewById(R.id.tv_title);
        areaText.setText(currentArea != null ? currentArea.areaName : "");
        view.findViewById(R.id.ll_select_area).setOnClickListener(this);
        stateImg = (ImageView) view.findViewById(R.id.state_img);
        // Also stores the icon id as the view's tag. onClick reads that tag to toggle the arrow,
        // so it must be set before the first click.
        setImageState(R.mipmap.enter_icon);
        containerLayout.addView(view);
    }

    /**
     * Fills functions with every area name and picks the area whose id equals
     * AppContext.getCityId(). When several areas match, the last match wins. An empty or null area
     * list leaves currentArea null.
     */
    private void initAreas() {
        mAreaEntities = AppContext.getAreaBeanList();
        if (functions == null) {
            functions = new ArrayList<>();
        }
        if (mAreaEntities == null || mAreaEntities.size() == 0) {
            return;
        }
        for (int i = 0; i < mAreaEntities.size(); i++) {
            AreaBean areaBean = mAreaEntities.get(i);
            functions.add(areaBean.areaName);
            if (TextUtils.equals(areaBean.areaId, AppContext.getCityId())) {
                currentArea = areaBean;
                selectAreaPosition = i;
            }
        }
    }

    @Override
    protected String getListUrl() {
        return "TbCommunityActive/findAllActves.do";
    }

    @Override
    protected void collectionParams(ListRequestParams params) {
        // Results are sorted by average score, highest first.
        params.put("sortColumns", "aveScore desc");
        params.put("memberId", AppContext.getMemberId());
        // Uses the located city when a map location exists, otherwise a fixed default city name.
        params.put("cityName", AppContext.getMapLocation() != null
                ? AppContext.getMapLocation().getCity() : "上饶市");
        // Without a selected area, the member's own county id from AppContext is sent.
        params.put("countyId", currentArea != null ? currentArea.areaId
                : AppContext.getCountyId());
    }

    @Override
    protected boolean hasViewPremission() {
        return false;
    }

    @Override
    protected BaseListActivity.ViewHolder getViewHolder(ViewGroup parent) {
        return new ActiveMenHolder(getLayoutInflater().inflate(R.layout.community_task_item, parent, false));
    }

    @Override
    public void bindData(BaseListActivity.ViewHolder vHolder, int position) {
        ActiveMenHolder holder = (ActiveMenHolder) vHolder;
        JSONObject dataMap = getItem(position);
        String activeName = "";
        String placeName = "";
        String activeNotes = "";
        String organizer = "";
        String activeDateString = "";
        String beginTimeString = "";
        long signRegistrationNum = 0;
        long surplusNum = 0;
        int status = 0;
        int isBM = 0;
        try {
            if (dataMap.has("activeName")) {
                activeName = dataMap.getString("activeName");
            }
            if (dataMap.has("organizer")) {
                organizer = dataMap.getString("organizer");
            }
            if (dataMap.has("activeNotes")) {
                activeNotes = dataMap.getString("activeNotes");
            }
            if (dataMap.has("tbServerPlace")) {
                JSONObject tbServerPlace = dataMap.getJSONObject("tbServerPlace");
                if (tbServerPlace.has("placeName")) {
                    placeName = tbServerPlace.getString("placeName");
                }
            }
            if (dataMap.has("activeDateString")) {
                activeDateString = dataMap.getString("activeDateString");
            }
            if (dataMap.has("beginTimeString")) {
                beginTimeString = dataMap.getString("beginTimeString");
            }
            status = dataMap.has("status") ? dataMap.getInt("status") : 0;
            isBM = dataMap.has("isBm") ? dataMap.getInt("isBm") : 0;
            String hasAttend = dataMap.has("hasAttend") ? dataMap.getString("hasAttend") : "";
            if (dataMap.has("hasAttend") && !Utils.isEmpty(hasAttend)) {
                // hasAttend is parsed first because the remaining count below subtracts it. For
                // example, attendNumber "30" and hasAttend "12" give 12 signed up and 18
                // remaining.
                signRegistrationNum = Long.valueOf(hasAttend);
            }
            String attendNumber = dataMap.has("attendNumber") ? dataMap.getString("attendNumber") : "";
            if (dataMap.has("attendNumber") && !Utils.isEmpty(attendNumber)) {
                surplusNum = Long.valueOf(attendNumber) - signRegistrationNum;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int stateColor = R.drawable.search_education_text_bg;
        boolean showBtn = false;
        String btnString = "";
        // Button label table. A registered member (isBm 1) sees "cancel sign-up" at status 1 or 2,
        // and otherwise "already registered" with another background. An unregistered member sees
        // "sign up" at status 2, "registration closed" at status 5, and no button for any other
        // status.
        if (isBM == 1) {
            if (status == 1 || status == 2) {
                btnString = "取消报名";
                showBtn = true;
            } else {
                stateColor = R.drawable.lecture_state_text_bg;
                btnString = "已报名";
                showBtn = true;
            }
        } else {
            if (status == 2) {
                btnString = "报名";
                showBtn = true;
            } else if (status == 5) {
                btnString = "报名结束";
                stateColor = R.drawable.sign_back_text_bg;
                showBtn = true;
            } else {
                btnString = "";
                showBtn = false;
            }
        }
        holder.tvTitle.setText(activeName);
        holder.tvTime.setText(activeDateString);
        holder.tvAddress.setText(placeName);
        holder.tvIntro.setText(Html.fromHtml(activeNotes));
        holder.tvManagePerson.setText(organizer);
        holder.tvSignTime.setText(beginTimeString);
        holder.tvSignTimeTitle.setText("签到时间");

        holder.signUpNum.setText(signRegistrationNum + "人");
        holder.surplusNum.setText(surplusNum + "人");

        // The button is shown only for member type 1 and only when the table above produced a
        // label.
        holder.handleBtn.setVisibility(1 == AppContext.getMemberType() && showBtn ? View.VISIBLE : View.GONE);
        holder.handleBtn.setText(btnString);
        // The row position is stored as the tag so onClick can look up this item again.
        holder.handleBtn.setTag(position);
        if (stateColor != 0) {
            holder.handleBtn.setBackground(getResources().getDrawable(stateColor));
        }
    }

    /**
     * Row holder for the activity layout. It makes the extra count fields and markers visible and
     * routes button clicks to the activity.
     */
    public class ActiveMenHolder extends CommunityTaskHolder {
        public TextView handleBtn;
        public TextView mTextView5;
        public View radius5;
        public TextView mTextView6;
        public View radius6;
        public TextView signUpNum;
        public TextView surplusNum;

        public ActiveMenHolder(View itemView) {
            super(itemView);
            handleBtn = (TextView) itemView.findViewById(R.id.handle_btn);
            mTextView5 = (TextView) itemView.findViewById(R.id.textView_5);
            mTextView6 = (TextView) itemView.findViewById(R.id.textView_6);
            signUpNum = (TextView) itemView.findViewById(R.id.tv_sign_up_num);
            surplusNum = (TextView) itemView.findViewById(R.id.tv_surplus_num);
            radius5 = itemView.findViewById(R.id.radius_5);
            radius6 = itemView.findViewById(R.id.radius_6);
            mTextView5.setVisibility(View.VISIBLE);
            mTextView6.setVisibility(View.VISIBLE);
            signUpNum.setVisibility(View.VISIBLE);
            surplusNum.setVisibility(View.VISIBLE);
            radius5.setVisibility(View.VISIBLE);
            radius6.setVisibility(View.VISIBLE);
            // The remaining-count text is highlighted in the main colour only for member type 1.
            int color = 1 == AppContext.getMemberType() ? R.color.color_main : R.color.black_33;
            surplusNum.setTextColor(ActiveMenuActivity.this.getResources().getColor(color));
            handleBtn.setOnClickListener(ActiveMenuActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.ll_select_area == v.getId()) {
            if (mAreaEntities == null || mAreaEntities.size() == 0) {
                return;
            }
            try {
                // The tag holds the current icon id, as set by setImageState. Any other tag value
                // leaves the icon unchanged.
                int resId = (int) stateImg.getTag();
                if (R.mipmap.down_area_arraw == resId) {
                    setImageState(R.mipmap.enter_icon);
                } else if (R.mipmap.enter_icon == resId) {
                    setImageState(R.mipmap.down_area_arraw);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showCorrectionMoreDialog(v.getId());
        } else if (R.id.handle_btn == v.getId()) {
            try {
                int position = (int) v.getTag();
                if (v instanceof TextView) {
                    // The action is chosen by the label text that bindData set. The "already
                    // registered" and "registration closed" labels fall through with no request.
                    String handleStr = ((TextView) v).getText().toString();
                    if ("报名".equals(handleStr)) {
                        signUp(v, position);
                    } else if ("取消报名".equals(handleStr)) {
                        cancelRegistration(position);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Posts the item's maId, or an empty string if the item has none. On success it shows a tip
     * and reloads the list so the row's status and button update.
     */
    public void cancelRegistration(int position) {
        String maId = "";
        try {
            JSONObject jsonObject = getItem(position);
            if (jsonObject != null && jsonObject.has("maId")) {
                maId = jsonObject.getString("maId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("maId", maId);
        HttpSender.post("TbMemberActive/cancel.do", params,
                new DefaultGsonHttpListener(ActiveMenuActivity.this) {
                    @Override
                    public void onSuccessData(String data) {
                        stopLoactionService();
                        Tip.show("取消成功");
                        refresh();
                    }
                });
    }

    /**
     * Posts the member id together with the activity's caId, which is empty if the item lacks it.
     * On success it reloads the list.
     */
    private void signUp(View v, int position) {
        JSONObject jsonObject = getItem(position);
        String caId = "";
        if (jsonObject != null) {
            try {
                if (jsonObject.has("caId")) {
                    caId = jsonObject.getString("caId");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        params.put("caId", caId);
        HttpSender.post("TbMemberActive/save.do", params,
                new DefaultGsonHttpListener(ActiveMenuActivity.this) {
                    @Override
                    public void onSuccessData(String data) {
                        Tip.show("报名成功");
                        refresh();
                    }
                });
    }

    public void setImageState(int id) {
        stateImg.setImageResource(id);
        stateImg.setTag(id);
    }

    /**
     * Builds the popup on first use from the top-level area names and current selection. On every
     * call it then reloads the child areas of selectAreaPosition and shows the popup under the
     * view with the given id.
     */
    public void showCorrectionMoreDialog(int resId) {
        if (mPopupDialog == null) {
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            Point point = new Point();
            point.x = display.getWidth();
            mPopupDialog = new DownSelectPopupWindow(this, functions,
                    selectAreaPosition, 1);
            mPopupDialog.setShowPoint(true);
            mPopupDialog.setFocusable(false);
            mPopupDialog.setOutsideTouchable(false);
            mPopupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes mChildAreaEntities, which locationComplete filled, so a
                    // child area, not a top-level one, becomes currentArea.
                    currentArea = mChildAreaEntities.get(position);
                    areaText.setText(mChildAreaEntities.get(position).areaName);
                    setImageState(R.mipmap.enter_icon);
                    mPopupDialog.dismiss();
                    // Reloads the list so collectionParams sends the new countyId.
                    refresh();
                }
            });
            mPopupDialog.setCompleteClickListener(new DownSelectPopupWindow.CompleteClickListener() {
                @Override
                public void onClick(int position) {
                    locationComplete(position);
                    selectAreaPosition = position;
                }
            });
        }
        locationComplete(selectAreaPosition);
        mPopupDialog.showUnderView(resId);
    }

    /**
     * Requests the child counties of mAreaEntities[position] and replaces mChildAreaEntities with
     * the result. It relies on mPopupDialog already existing, because the response is pushed into
     * it.
     */
    private void locationComplete(int position) {
        Map<String, String> params = new HashMap<>();
        params.put("countyId", mAreaEntities.get(position).areaId);
        HttpSender.get("TbProvCityAreaStreet/queryChildCountyList.do", params,
                new DefaultGsonHttpListener(getActivity(), false, false) {
                    @Override
                    public void onSuccessData(String data) {
                        try {

                            if (mChildAreaEntities.size() > 0) {
                                mChildAreaEntities.clear();
                            }
                            JSONArray array = new JSONArray(data);
                            List<AreaBean> childAreas = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                childAreas.add(new AreaBean(array.optJSONObject(i)));
                            }
                            mChildAreaEntities.addAll(childAreas);
                            List<String> areaNames = new ArrayList<>();
                            if (mChildAreaEntities != null && mChildAreaEntities.size() != 0) {
                                for (int i = 0; i < mChildAreaEntities.size(); i++) {
                                    AreaBean areaBean = mChildAreaEntities.get(i);
                                    areaNames.add(areaBean.areaName);
                                    // If a child's id matches the member's county id, it becomes
                                    // currentArea even though the user has not picked it.
                                    if (TextUtils.equals(areaBean.areaId, AppContext.getCountyId())) {

                                        currentArea = areaBean;
                                    }
                                }
                            }

                            mPopupDialog.setmChildData(areaNames);
                        } catch (Exception e) {
                            // A malformed response gives the popup an empty child list.
                            // mChildAreaEntities may already have been cleared or partly filled by
                            // then.
                            mPopupDialog.setmChildData(new ArrayList<String>());
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String error_msg) {
                        super.onFail(statusCode, error_msg);
                    }
                });
    }

    @Override
    public String getEmptyString() {
        return "活动菜单";
    }
}
