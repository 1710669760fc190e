/*
 * Shows a feed's pictures as a grid whose column count and cell size come from the photo count and
 * the screen width, and opens a full-screen viewer when a cell is tapped. setPhotoAdapter drives
 * everything: it copies the pictures into mDatas, works out the columns and square cell width,
 * binds a FeedPhotoAdapter, then sizes the view's layout params from the measured cells. The
 * thumbnail URL array built there is what onItemClick later hands to the viewer, so a click only
 * has URLs after setPhotoAdapter has run.
 */
package com.soltedor.org.base.circle.view.gridview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.circle.model.PictureResponse;

import java.util.ArrayList;
import java.util.List;

public class FeedGridView extends BaseGridView implements AdapterView.OnItemClickListener {
    private static final String TAG = "FeedGridView";

    private Context context;

    private List<PictureResponse> mDatas = new ArrayList<PictureResponse>();

    private FeedPhotoAdapter photoAdapter;

    private int mHorizontalSpacing;

    private int mVerticalSpacing;

    private int mPaddingSpacing;

    private int maxColumn = 3;

    private int columnWidth = 0;

    private int columnCount = 3;

    private CommomUtil commomUtil;

    public FeedGridView(Context context) {
        this(context, null);
    }

    public FeedGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Values are read by index from the FeedGridView styleable; without attributes the
        // spacings stay 0 and maxColumn stays 3.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FeedGridView);
            mHorizontalSpacing = a.getDimensionPixelSize(0, 0);
            mVerticalSpacing = a.getDimensionPixelSize(3, 0);
            mPaddingSpacing = a.getDimensionPixelSize(2, 0);
            maxColumn = a.getInt(1, 3);
            a.recycle();
        }
        initView();
    }

    private void initView() {
        setHorizontalSpacing(mHorizontalSpacing);
        setVerticalSpacing(mVerticalSpacing);
    }

    public void setPhotoAdapter(List<PictureResponse> imgs, CommomUtil commomUtil) {
        setPhotoAdapter(imgs, commomUtil, 0);
    }

    /**
     * A positive limitCount trims the caller's own list in place, dropping items from the end,
     * e.g. 7 pictures with a limit of 4 leave indices 0 to 3; zero or a negative limit keeps all.
     */
    public void setPhotoAdapter(List<PictureResponse> imgs, CommomUtil commomUtil, int limitCount) {
        if (limitCount > 0 && imgs.size() > limitCount) {
            for (int i = imgs.size() - 1; i > limitCount - 1; i--) {
                imgs.remove(i);
            }
        }
        // commomUtil must be stored before calculateColumnWidth, which reads its screenWidth.
        this.commomUtil = commomUtil;
        mDatas.clear();
        mDatas.addAll(imgs);
        calculateColumnWidth(imgs.size());
        photoAdapter = new FeedPhotoAdapter((Activity) getContext(), mDatas, columnWidth, commomUtil);
        // A one-column grid shows whole pictures with FIT_CENTER instead of the adapter's default
        // CENTER_CROP.
        if (maxColumn == 1) {
            photoAdapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        setAdapter(photoAdapter);
        setOnItemClickListener(this);
        photoAdapter.notifyDataSetChanged();
        setGridViewWidthBasedOnChildren(this, mDatas.size());

        // Filled in the same order as mDatas, so a grid position indexes the matching URL.
        imgUrls = new String[imgs.size()];
        for (int i = 0; i < imgs.size(); i++) {
            imgUrls[i] = imgs.get(i).getThumbUrl();
        }
    }

    String[] imgUrls;

    /**
     * One, two or four photos use two columns (four become a 2x2 block) unless maxColumn is 1.
     * Example: screen 1080, padding 20, spacing 10, three columns give (1080 - 40 - 20) / 3 = 340
     * px per cell; four photos give (1080 - 40 - 10) / 2 = 515.
     */
    private int calculateColumnWidth(int photoCount) {
        columnCount = maxColumn;
        if (photoCount == 1 || photoCount == 2 || photoCount == 4) {
            if (maxColumn != 1) {
                columnCount = 2;
            }
        }
        setNumColumns(columnCount);

        int screenWidth = commomUtil.screenWidth;
        columnWidth = (screenWidth - mPaddingSpacing*2 - mHorizontalSpacing * (columnCount - 1)) / columnCount;
        setColumnWidth(columnWidth);

        return columnWidth;
    }

    public void setGridViewWidthBasedOnChildren(GridView gridView, int total) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Width is summed over at most one row's worth of cells, capped by the adapter's count;
        // four photos are forced to two cells wide to match the 2x2 layout.
        int count = total;
        if (listAdapter.getCount() < count) {
            count = listAdapter.getCount();
        }
        if (total == 4) {
            count = 2;
        }

        int totalWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            // Each cell adds twice the horizontal spacing to the width, not once.
            totalWidth += listItem.getMeasuredWidth() + mHorizontalSpacing*2;
        }
        // Row count is total divided by columnCount rounded up, e.g. 5 photos in 3 columns give (5
        // + 2) / 3 = 2 rows, each adding one cell height plus vertical spacing.
        for (int i = 0; i < (total + columnCount - 1) / columnCount; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight() + mVerticalSpacing;
        }

        totalWidth = totalWidth + mPaddingSpacing*2;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.width = totalWidth;
        params.height = totalHeight;
        gridView.setLayoutParams(params);
        // Only the left padding is replaced; the other sides keep their current values.
        gridView.setPadding(mPaddingSpacing, gridView.getPaddingTop(), gridView.getPaddingRight(),
                gridView.getPaddingBottom());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        context.startActivity(commomUtil.goHttpImageShow(imgUrls, position, false));
    }

}
