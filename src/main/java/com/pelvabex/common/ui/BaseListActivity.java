/*
 * Runs a paged list screen. onCreate inflates base_list, builds an AutoListAdapter and hangs it on
 * the LRecyclerView. For each page the adapter calls getNextPage, which gathers the subclass's
 * params and loads the page from getListUrl(). Rows are built with getViewHolder and filled by
 * bindData. A tap goes through onItemClick; when hasViewPremission allows, it reaches gotoDetail,
 * which posts to getDetailUrl() and passes the reply text to gotoDetailActivity. Clicks on views
 * registered through ViewHolder.setOnClickListener arrive in onClick.
 */
package com.pelvabex.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.bean.GridPage;
import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.autorefresh.AutoLoadRecyclerView;
import chef.com.lib.framework.widget.autorefresh.LRecyclerView;
import chef.com.lib.framework.widget.autorefresh.OnItemClickListener;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewAdapter;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewHolder;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.pelvabex.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Activity twin of BaseListFragment: a paged list under the title bar. Subclasses supply the list
 * URL, the params, the row holder and its binding; containerLayout above the list takes extra views.
 */
public abstract class BaseListActivity extends EventBusActivity implements View.OnClickListener, AutoLoadRecyclerView.SearchParamsResetListener, OnItemClickListener, KeySet {
    protected LRecyclerView mLRecyclerView;
    protected RecyclerViewAdapter<ViewHolder, JSONObject> mAdapter;
    protected FrameLayout containerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list);
        containerLayout = (FrameLayout) findViewById(R.id.container);
        mLRecyclerView = (LRecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new AutoListAdapter();
        // The message is the subclass's prefix plus "暂无数据". A prefix of "讲座" gives "讲座暂无数据", and
        // the default "" leaves just "暂无数据".
        mLRecyclerView.setEmptyMessage(getEmptyString() + "暂无数据");
        mLRecyclerView.setAdapter(mAdapter);
        // This activity is registered for resetSearchParam callbacks, whose default body does
        // nothing.
        mLRecyclerView.addSearchParamsResetListener(this);
        // The adapter passes row taps and long presses to onItemClick and onItemLongClick below.
        mAdapter.setmOnItemClickListener(this);
    }

    protected abstract String getListUrl();

    protected abstract void collectionParams(ListRequestParams params);

    protected abstract ViewHolder getViewHolder(ViewGroup parent);

    protected abstract void bindData(ViewHolder holder, int position);

    /**
     * "videoId" is the default key. A subclass whose rows carry another id field must override
     * this, or gotoDetail finds no id and shows the failure tip.
     */
    protected String getIdKey() {
        return "videoId";
    }

    /**
     * Details open only when this returns a URL.
     */
    protected String getDetailUrl() {
        return null;
    }

    /**
     * The default of true lets every tap go on to gotoDetail.
     */
    protected boolean hasViewPremission() {
        return true;
    }

    public String getEmptyString() {
        return "";
    }

    @Override
    public void onItemClick(View view, int position) {
        if (hasViewPremission()) {
            gotoDetail(position, getItem(position));
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    /**
     * Posts getDetailUrl() with the row's getIdKey() value, then hands the data to gotoDetailActivity.
     */
    protected void gotoDetail(int position, JSONObject data) {
        String idKey = getIdKey();
        String detailUrl = getDetailUrl();
        // optString with a null fallback gives null when the key is absent. A missing row, a
        // missing id and a missing detail URL therefore all end at the same tip with no request
        // sent.
        String id = data != null ? data.optString(idKey, null) : null;
        if (Utils.isEmpty(id) || Utils.isEmpty(detailUrl)) {
            Tip.show("获取数据失败");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(idKey, id);
        // Only the success path is overridden here. On success the raw reply string goes straight
        // to gotoDetailActivity.
        HttpSender.post(detailUrl, params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String str) {
                gotoDetailActivity(str);
            }
        });
    }

    /**
     * By default this does nothing with the detail reply. Subclasses override it to open a screen
     * from the reply text.
     */
    protected void gotoDetailActivity(String str) {
    }

    public void refresh() {
        // The null check lets refresh be called before onCreate has set the list view.
        if (mLRecyclerView != null) {
            mLRecyclerView.refreshAndClear();
        }
    }

    /**
     * This returns null until onCreate creates the adapter, and callers that call optString on the
     * result need a real row.
     */
    protected JSONObject getItem(int position) {
        return mAdapter != null ? mAdapter.getItem(position) : null;
    }

    /**
     * Row views wired through ViewHolder.setOnClickListener land here; subclasses handle their ids.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void resetSearchParam(boolean isRetry) {
    }

    /**
     * Subclasses can override this to load pages another way. The default hands this screen's URL
     * and the filled params to BaseListFragment.loadPage.
     */
    protected GridPage<JSONObject> getPage(ListRequestParams params) {
        return BaseListFragment.loadPage(getListUrl(), params);
    }

    class AutoListAdapter extends RecyclerViewAdapter<ViewHolder, JSONObject> implements View.OnClickListener {

        @Override
        public GridPage<JSONObject> getNextPage(int currentPage) {
            // A fresh params object is made for every page, so collectionParams must add every
            // filter on each call; nothing carries over from the page before.
            ListRequestParams params = new ListRequestParams(currentPage);
            collectionParams(params);
            return getPage(params);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = getViewHolder(parent);
            // Every new holder is registered with setDefaultItemClickListener before it is
            // returned, which is how row taps reach the listener set in onCreate.
            setDefaultItemClickListener(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindData(holder, position);
        }

        @Override
        public void onClick(View v) {
            // The adapter's own clicks are forwarded to the activity, so all click handling lives
            // in one onClick.
            BaseListActivity.this.onClick(v);
        }
    }

    public class ViewHolder extends RecyclerViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void setOnClickListener(View... views) {
            for (View view : views) {
                // Every view gets the activity itself as its listener, so the subclass's onClick
                // must tell views apart by id.
                view.setOnClickListener(BaseListActivity.this);
            }
        }
    }
}
