package me.galnomex.base;

import me.galnomex.R;

/**
 * BasePullListView whose list is a PinnedSectionListView, so section rows stay pinned at the top.
 * mListView holds that list; its callers use only ListView methods on it.
 */
public class BasePullPinnedListView extends BasePullListView {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_pull_pinned_list_app;
    }
}
