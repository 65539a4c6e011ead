/*
 * Reuses the MyActiveActivity screen with its own title. It swaps in two BaseCommunityScoreList
 * fragments and turns the approval list off through showApprovalList.
 */
package com.pelvabex.mine;

import android.os.Bundle;

import com.zenrarel.mine.BaseCommunityScoreList;

/**
 * 社区积分明细: this month's community activity and self-built activity scores.
 */
public class CommunityScoreListActivity extends MyActiveActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("社区积分明细");
    }

    @Override
    public void initFragments() {
        // The fragments are added in order, instance 0 before instance 1.
        fragments.add(BaseCommunityScoreList.newInstance(0));
        fragments.add(BaseCommunityScoreList.newInstance(1));
    }

    @Override
    public boolean showApprovalList() {
        return false;
    }
}
