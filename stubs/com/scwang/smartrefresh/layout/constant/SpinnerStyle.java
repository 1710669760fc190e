// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.SpinnerStyle), which
// is not served. How a header or footer shows while the content is pulled away from the edge.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header (footer) keeps its height and moves in with the content. */
    Translate,
    /** The header (footer) is pinned to the edge and grows with the pull. */
    Scale
}
