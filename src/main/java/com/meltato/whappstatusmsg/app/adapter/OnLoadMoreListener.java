/*
 * Callback that MsgsListAdapter fires when scrolling nears the end of the list.
 */
package com.meltato.whappstatusmsg.app.adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
