/*
 * Refresh hook for PerformanceFragment: discards the accumulated items and reloads page 1 through
 * ListLoader with the fragment's requestListener.
 */
package com.garvario.hd;

import com.garvario.base.Loadable;

import java.util.ArrayList;

class RefreshCallback implements Loadable {
    final PerformanceFragment owner;

    RefreshCallback(PerformanceFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onRefresh() {
		owner.items = new ArrayList();
		com.garvario.util.ListLoader.getInstance().load(owner.cacheKey, owner.buildUrl(1), true, owner.requestListener);
    }
}
