/*
 * Base for paged list screens. The recycler adapter calls getNextPage for each page, which adds
 * the selected area's id as "countyId" and the subclass's collectionParams, then posts to
 * getListUrl through loadPage; loadPage turns the JSON envelope into a GridPage. An optional area
 * header, added by initAreaView, opens a dropdown popup, and picking an area sets currentArea and
 * calls refresh to reload the list. The area lists are built in onCreate from the type field. An
 * item click posts the item's id to getDetailUrl and hands the response to gotoDetailActivity.
 */
package com.pelvabex.common.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.ToolBarFragment;
import chef.com.lib.framework.bean.GridPage;
import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.DownSelectPopupWindow;
import chef.com.lib.framework.widget.autorefresh.AutoLoadRecyclerView;
import chef.com.lib.framework.widget.autorefresh.LRecyclerView;
import chef.com.lib.framework.widget.autorefresh.OnItemClickListener;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewAdapter;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewHolder;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.entity.AreaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses supply the list URL, the view holders, the row binding and any extra request params;
 * the search-param reset callback is a no-op here.
 */
public abstract class BaseListFragment extends ToolBarFragment implements View.OnClickListener, AutoLoadRecyclerView.SearchParamsResetListener, OnItemClickListener, KeySet {
    protected LRecyclerView mLRecyclerView;
    /**
     * Created in onCreateView, so it is null until the view exists; getItem guards for that.
     */
    protected RecyclerViewAdapter<ViewHolder, JSONObject> mAdapter;
    Unbinder unbinder;
    //区县高频选择器
    public List<AreaBean> mAreaEntities = new ArrayList<>();
    //区县高频选择器
    public List<AreaBean> mChildAreaEntities = new ArrayList<>();
    /**
     * Child-area names shown in the popup's second list, in the same order as mChildAreaEntities
     * so a row index picks the matching bean; only filled here for type 1.
     */
    ArrayList<String> areaBeanNames = new ArrayList<>();

    public TextView areaText;
    /**
     * While null, no "countyId" is added to list requests.
     */
    public AreaBean currentArea = null;
    public ImageView stateImg;
    /**
     * Index into mAreaEntities and functions; set by the popup's complete button, used as the
     * initial selection when the popup is built, and used by locationComplete.
     */
    public int selectAreaPositionn = 0;
    public int selectChildAreaPositionn = 0;
    View mAreaSelectLayout;  //用于显示区县选择View
    DownSelectPopupWindow mPopupDialog;   //区县选择器
    /**
     * Labels for the popup's top-level rows, one per entry of mAreaEntities, in the same order.
     */
    List<String> functions = new ArrayList<>();
    protected FrameLayout containerLayout;
    public boolean isRefresh = false;  //是否需要额外刷新
    /**
     * The resource id is also stored as the view's tag, so onClick can tell which arrow is showing
     * and toggle it.
     */
    public void setImageState(int resId){
        stateImg.setImageResource(resId);
        stateImg.setTag(resId);
    }
    /**
     * 获取主数据的id字段名
     *
     * @return
     */
    protected String getIdKey() {
        return "videoId";
    }

    /**
     * type=0查询全部区划
     * type=1高频查询江西省区划
     * type=2高频查询当前县的子区划
     */
    protected int type = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initAreas reads type here, before the view exists, so a subclass must set type before
        // this super call reaches it.
        initAreas();
    }

    /**
     * 根据type初始化区划数据
     */
    private void initAreas() {
        //高频查询江西省区划
        if(type==1){
            // Type 1 gives one top-level entry, a province with id AppContext.getProvId(), and
            // takes the app-wide area list as its children, copying their names into
            // areaBeanNames.
            mAreaEntities = new ArrayList<>();
            AreaBean areaBean = new AreaBean();
            areaBean.areaName = "江西省";
            areaBean.areaId = AppContext.getProvId();
            mAreaEntities.add(areaBean);
            // functions starts non-null, and this guard only matters if a subclass nulls it; the
            // label is appended, so running this twice would duplicate it.
            if(functions==null){
                functions = new ArrayList<>();
            }
            functions.add("江西省");
            mChildAreaEntities = AppContext.getAreaBeanList();
            if (mChildAreaEntities != null && mChildAreaEntities.size() != 0) {
                for (int j = 0; j < mChildAreaEntities.size(); j++) {
                    AreaBean areaBean1 = mChildAreaEntities.get(j);
                    areaBeanNames.add(areaBean1.areaName);
                }
            }
        }
        //高频查询当前县的子区划
        if(type==2){
            // Type 2 keeps only the app areas whose areaId equals AppContext.getCityId(); their
            // child names are not filled here but fetched by locationComplete when the popup
            // opens.
            mAreaEntities = new ArrayList<>();
            if(functions==null){
                functions = new ArrayList<>();
            }
            if (AppContext.getAreaBeanList() != null && AppContext.getAreaBeanList().size() != 0) {
                for (int j = 0; j < AppContext.getAreaBeanList().size(); j++) {
                    AreaBean areaBean = AppContext.getAreaBeanList().get(j);
                    if(TextUtils.equals(areaBean.areaId,AppContext.getCityId())){
                        mAreaEntities.add(areaBean);
                        functions.add(areaBean.areaName);
                    }
                }
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The ButterKnife binding made here is released in onDestroyView.
        View view = inflater.inflate(R.layout.base_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        mLRecyclerView = (LRecyclerView) view.findViewById(R.id.recycler_view);
        mAdapter = new AutoListAdapter();
        // The empty-state text is getEmptyString() followed by a fixed suffix; getEmptyString()
        // returns "" by default.
        mLRecyclerView.setEmptyMessage(getEmptyString() + "暂无数据");
        mLRecyclerView.setAdapter(mAdapter);
        mLRecyclerView.addSearchParamsResetListener(this);
        mAdapter.setmOnItemClickListener(this);
        // initAreaView adds the area header to this container, so it can only be called after
        // onCreateView.
        containerLayout = (FrameLayout) view.findViewById(R.id.container);
        return view;
    }
    /**
     * 区县选择刷新数据
     */
    protected void initAreaView(){
        // The header is inflated without a parent and then attached to containerLayout; its label
        // starts as the current area's name, or empty if none is selected.
        View areaView = getLayoutInflater().inflate(R.layout.area_select_title_layout, null);
        mAreaSelectLayout = areaView.findViewById(R.id.ll_select_area);
        TextView areaTitle = (TextView) areaView.findViewById(R.id.area_title);
        areaTitle.setText("选择区域:");
        areaText = (TextView) areaView.findViewById(R.id.tv_title);
        areaText.setText(currentArea != null ? currentArea.areaName : "");
        areaText.setOnClickListener(this);
        stateImg = (ImageView) areaView.findViewById(R.id.state_img);
        // Starts in the closed-arrow state that onClick toggles.
        setImageState(R.mipmap.enter_icon);
        containerLayout.addView(areaView);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 保存点击item时需要携带的数据
     */
    protected void addOtherParams(HashMap<String, String> params) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Detail navigation happens only when hasViewPremission allows it, which it always does
        // unless a subclass overrides it.
        if (hasViewPremission()) {
            gotoDetail(position, getItem(position));
        }
    }

    /**
     * 是否有item的权限
     *
     * @return false如果没有
     */
    protected boolean hasViewPremission() {
        return true;
    }

    /**
     * 转换之后再进入详情页
     */
    protected void gotoDetail(int position, JSONObject data) {
        // Reads the id as a string under getIdKey ("videoId" by default). If the key is missing,
        // the read throws, or getDetailUrl is empty, a failure tip is shown and nothing is posted;
        // with the default null detail URL every click ends there.
        String id = null;
        String idKey = getIdKey();
        String detailUrl = getDetailUrl();
        if (data != null && data.has(idKey)) {
            try {
                id = data.getString(idKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HashMap<String, String> params;
        if (Utils.isEmpty(id) || Utils.isEmpty(detailUrl)) {
            Tip.show("获取数据失败");
        } else {
            params = new HashMap<String, String>();
            // The request carries idKey → id plus whatever addOtherParams adds, and the raw
            // response goes to gotoDetailActivity, which does nothing in this base.
            params.put(idKey, id.toString());
            addOtherParams(params);
            HttpSender.post(detailUrl, params, new DefaultGsonHttpListener(getToolBarActivity()) {
                @Override
                public void onSuccessData(String str) {
                    gotoDetailActivity(str);
                }
            });
        }
    }

    protected void gotoDetailActivity(String str) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * 获取其他选择条件
     *
     * @param params
     */
    public abstract void collectionParams(ListRequestParams params);
    /**
     * 刷新
     */
    public void refresh() {
        // Before onCreateView the recycler view is null and refresh does nothing.
        if (mLRecyclerView != null) {
            mLRecyclerView.refreshAndClear();
        }
    }
    public String getEmptyString() {
        return "";
    }
    @Override
    public void onClick(View v) {
        // Only the area title is handled here, yet ViewHolder.setOnClickListener and the adapter
        // also route row sub-view clicks to this method, so subclasses handling those must
        // override it.
        if (R.id.tv_title == v.getId()){
            // With no top-level areas, as with type 0 unless a subclass fills them, the click
            // neither toggles the arrow nor opens the popup.
            if (mAreaEntities == null || mAreaEntities.size() == 0) {
                return;
            }
            try {
                // The tag is the id set by setImageState; if reading it throws, for example
                // because initAreaView never ran, the error is only logged and the popup still
                // opens.
                int resId = (Integer) stateImg.getTag();
                if (R.mipmap.down_area_arraw == resId){
                    setImageState(R.mipmap.enter_icon);
                }else if (R.mipmap.enter_icon == resId){
                    setImageState(R.mipmap.down_area_arraw);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(mAreaSelectLayout!=null){
                showAreaSelectDialog(mAreaSelectLayout.getId());
            }
        }
    }

    public void showAreaSelectDialog(int viewId) {
        // The popup is built once, on first show, with the functions list, the selection index and
        // the listeners as they are then; later shows reuse it.
        if (mPopupDialog == null) {
            Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            size.x = display.getWidth();
            // Type 0 uses the constructor without a type argument, and every other type uses the
            // one that takes it.
            if(type==0){
                mPopupDialog = new DownSelectPopupWindow(getActivity(), functions, selectAreaPositionn);
            }else {
                mPopupDialog = new DownSelectPopupWindow(getActivity(), functions, selectAreaPositionn, type);
            }
            mPopupDialog.setShowPoint(true);
            mPopupDialog.setFocusable(true);
            mPopupDialog.setOutsideTouchable(true);
            mPopupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A child row selects from mChildAreaEntities by the same position, so the
                    // names handed to the popup must stay index-aligned with that list.
                    currentArea = mChildAreaEntities.get(position);
                    areaText.setText(mChildAreaEntities.get(position).areaName);
                    setImageState(R.mipmap.enter_icon);
                    mPopupDialog.dismiss();
                    refresh();
                }
            });
            mPopupDialog.setCompleteClickListener(new DownSelectPopupWindow.CompleteClickListener() {
                @Override
                public void onClick(int postion) {
                    // The complete button selects a top-level area and records its index for the
                    // next locationComplete.
                    selectAreaPositionn = postion;
                    currentArea = mAreaEntities.get(postion);
                    areaText.setText(mAreaEntities.get(postion).areaName);
                    setImageState(R.mipmap.enter_icon);
                    mPopupDialog.dismiss();
                    refresh();
                }
            });
        }
        if (mPopupDialog != null) {
            // Child names are reset on every show to areaBeanNames, which is only filled for type
            // 1; for type 2 locationComplete then replaces them when its response arrives.
            mPopupDialog.setmChildData(areaBeanNames);
            mPopupDialog.showUnderView(viewId);
            if (type==2){
                //默认选中当前位置(查询当前子县下的所有子县)
                locationComplete(selectAreaPositionn);
            }
        }
    }
    /**
     * 默认选中当前区划(查询当前子县下的所有子县)
     */
    private void locationComplete(int position) {
        // Posts the chosen top-level area's id as "countyId", rebuilds mChildAreaEntities from the
        // returned array and sets currentArea to the child whose id equals
        // AppContext.getCountyId() (the last match wins, no match leaves it unchanged). It does
        // not call refresh. It needs mAreaEntities to have the given index, which the empty-list
        // check in onClick covers.
        String id = mAreaEntities.get(position).areaId;
        HashMap<String, String> params = new HashMap<>();
        params.put("countyId",id);
        HttpSender.get("TbProvCityAreaStreet/queryChildCountyList.do", params,
                new DefaultGsonHttpListener(getActivity(),false,false) {
                    @Override
                    public void onSuccessData(String data) {
                        try {
                            //1.先刷新区划列表数据
                            if (mChildAreaEntities.size() > 0)
                                mChildAreaEntities.clear();
                            // If the response does not parse, the child list is left empty and the
                            // popup's names are cleared with it.
                            JSONArray areaArray = new JSONArray(data);
                            // Beans are collected into a local list first and then appended to the
                            // emptied shared list.
                            List<AreaBean> childAreaEntities = new ArrayList<>();
                            for (int i = 0; i < areaArray.length(); i++) {
                                JSONObject item = areaArray.optJSONObject(i);
                                childAreaEntities.add(new AreaBean(item));
                            }
                            mChildAreaEntities.addAll(childAreaEntities);
                            //2.遍历区划列表,收集名称并记下当前区县,更新区县选择器值
                            ArrayList<String> areaBeanNames = new ArrayList<>();
                            if (mChildAreaEntities != null && mChildAreaEntities.size() != 0) {
                                for (int j = 0; j < mChildAreaEntities.size(); j++) {
                                    AreaBean areaBean = mChildAreaEntities.get(j);
                                    areaBeanNames.add(areaBean.areaName);
                                    if(TextUtils.equals(areaBean.areaId,AppContext.getCountyId())){
                                        currentArea = areaBean;
                                    }
                                }
                            }
                            mPopupDialog.setmChildData(areaBeanNames);
                        } catch (Exception e) {
                            mPopupDialog.setmChildData(new ArrayList<String>());
                        }
                    }
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        super.onFail(errCode, errMsg);
                    }
                });
    }
    public void dimissSelectArea(){
        // Dismisses only when the popup exists and is showing, so it is safe to call at any time.
        if (mPopupDialog!=null&&mPopupDialog .isShow()){
            mPopupDialog .dismiss();
        }
    }
    /**
     * 需要传递List的样式，和获取数据的URL
     *
     * @return
     */
    public abstract String getListUrl();

    /**
     * 获取详细页跳转的URL ：会根据ID_KEY获取唯一标识作为参数、如果没有此URL、则不允许跳转
     *
     * @return
     */
    protected String getDetailUrl() {
        return null;
    }

    protected JSONObject getItem(int position) {
        // Returns null before the adapter exists.
        return mAdapter != null ? mAdapter.getItem(position) : null;
    }

    public abstract ViewHolder getViewHolder(ViewGroup parent);

    public abstract void bindData(ViewHolder holder, int position);

    /**
     * 自动加载列表
     */
    class AutoListAdapter extends RecyclerViewAdapter<ViewHolder, JSONObject> implements View.OnClickListener {

        @Override
        public GridPage<JSONObject> getNextPage(int currentPage) {
            // countyId is put before collectionParams runs, so subclass params are written after
            // it.
            ListRequestParams params = new ListRequestParams(currentPage);
            if(currentArea != null) {
                params.put("countyId", currentArea.areaId);
            }
            collectionParams(params);
            return getPage(params);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = getViewHolder(parent);
            // Items get the adapter's default click handling, which reports clicks back to this
            // fragment's onItemClick.
            setDefaultItemClickListener(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only the position is passed; subclasses read the row with getItem(position).
            bindData(holder, position);
        }

        @Override
        public void onClick(View v) {
            // Clicks on the adapter reach the fragment's own onClick.
            BaseListFragment.this.onClick(v);
        }
    }

    /**
     * 获取列表数据
     *
     * @param params
     * @return
     */
    protected GridPage<JSONObject> getPage(ListRequestParams params) {
        // Subclasses can override this to change how a page is fetched while keeping the paging
        // flow.
        return loadPage(getListUrl(), params);
    }

    /**
     * Posts the list request and builds the page; BaseListActivity shares it.
     */
    static GridPage<JSONObject> loadPage(String listUrl, ListRequestParams params) {
        // Uses the HttpSender.post form that returns the response body as a string; any failure
        // while requesting or parsing yields an empty page.
        GridPage<JSONObject> gridPage;
        try {
            String resultStr = HttpSender.post(listUrl, params);
            JSONObject resultObj = new JSONObject(resultStr);
            // "data" is read as a string first so it can serve as the error tip; a response
            // without "data" throws and gives an empty page.
            String dataStr = resultObj.getString("data");
            if (resultObj.has("code")) {
                int code = resultObj.getInt("code");
                // A missing "code" counts as success. A non-zero code shows a tip (a fixed
                // login-expired message for 202, otherwise the data string) and returns an empty
                // page.
                if (code != 0) {
                    if (202 == code) {
                        Tip.show("登录失效，请重新登录");
                    } else {
                        Tip.show(dataStr);
                    }
                    return new GridPage<JSONObject>();
                }
            }

            JSONObject jsonObject = resultObj.getJSONObject("data");
            gridPage = new GridPage<JSONObject>();
            // Page defaults to 1 and total falls back to the page number. For example
            // {"pageSize":10,"result":[3 items]} gives page 1, records 10, total 1 and three rows.
            long tpage = 1l;
            if (jsonObject.has("thisPageNumber")) {
                tpage = jsonObject.getLong("thisPageNumber");
            }
            gridPage.setPage(tpage);
            gridPage.setRecords(jsonObject.getLong("pageSize"));
            gridPage.setTotal(jsonObject.has("totalCount") ? jsonObject.getLong("totalCount") : tpage);
            JSONArray array = jsonObject.getJSONArray("result");
            for (int i = 0; i < array.length(); i++) {
                gridPage.getRows().add(array.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            gridPage = new GridPage<JSONObject>();
        }
        return gridPage;
    }



    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    @Override
    public void resetSearchParam(boolean isRetry) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A non-static inner class, so every holder is tied to its fragment instance.
     */
    public class ViewHolder extends RecyclerViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each view passed here sends its clicks to the fragment's onClick.
         */
        public void setOnClickListener(View... views) {
            for (View view : views) {
                view.setOnClickListener(BaseListFragment.this);
            }
        }
    }
}
