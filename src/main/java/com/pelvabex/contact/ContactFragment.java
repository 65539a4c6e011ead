/*
 * Shows the member's contacts in a RecyclerView backed by a FriendsAdapter that starts with no
 * data. On every onResume it GETs URL_CONTACTS with the member id. It parses the reply into a list
 * of FriendInfoBean and replaces the adapter's rows with it.
 */
package com.pelvabex.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.ToolBarFragment;

import com.common.httplibrary.http.HttpSender;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.Contants;
import com.zenrarel.message.im.adapter.FriendsAdapter;
import com.zenrarel.message.im.bean.FriendInfoBean;

import java.util.HashMap;
import java.util.List;

/**
 * 通讯录: the member's contacts with their avatars, reloaded each time the tab resumes.
 */
public class ContactFragment extends ToolBarFragment {
    FriendsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with a null list. Rows appear only after the first successful fetch.
        adapter = new FriendsAdapter(R.layout.item_friend, null);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume, not once in onCreateView, means contacts changed elsewhere show
        // when the member returns to the tab.
        getContacts();
    }

    private void getContacts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        HttpSender.get(Contants.URL_CONTACTS, params, new DefaultGsonHttpListener(getActivity(), false, true) {
            @Override
            public void onSuccessData(String data) {
                // A TypeToken is needed because the generic List element type is erased at
                // runtime; without it Gson cannot build FriendInfoBean objects.
                List<FriendInfoBean> list = new Gson().fromJson(data, new TypeToken<List<FriendInfoBean>>() {
                }.getType());
                // The adapter field is set only in onCreateView, and this check skips the update
                // while it is unset.
                if (adapter != null) {
                    // setNewData replaces the rows instead of adding to them, so repeated resumes
                    // do not duplicate contacts.
                    adapter.setNewData(list);
                }
            }
        });
    }
}
