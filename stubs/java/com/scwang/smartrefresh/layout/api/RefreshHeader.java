// Stand-in for SmartRefreshLayout's RefreshHeader (com.scwang.smartrefresh.layout.api.RefreshHeader):
// a header that SmartRefreshLayout shows above its content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /** The view shown above the content while refreshing (usually the header itself). */
    View getView();
}
