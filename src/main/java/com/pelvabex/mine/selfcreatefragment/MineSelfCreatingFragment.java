/*
 * Shows SelfCreatingListFragment's list with isShowHandle returning false and getIsMine returning
 * true; the parent decides what those flags change.
 */
package com.pelvabex.mine.selfcreatefragment;

import com.pelvabex.easyCorrection.communityService.selfconstruction.SelfCreatingListFragment;

/**
 * 我的自建
 */
public class MineSelfCreatingFragment extends SelfCreatingListFragment {

    @Override
    public boolean isShowHandle() {
        return false;
    }

    @Override
    public boolean getIsMine() {
        return true;
    }
}
