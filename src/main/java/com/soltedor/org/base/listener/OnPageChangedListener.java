package com.soltedor.org.base.listener;

/**
 * Paging outcome of a list request.
 */
public interface OnPageChangedListener {

    /**
     * The page came back with pageListSize rows.
     */
    void setOnPageChangeSuccess(int pageListSize);

    void setOnPageChangeFail();
}
