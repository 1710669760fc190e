/*
 * Shows a set of photos as swipeable ImageViews in a ViewPager built in code. initData replaces
 * the photos list that the inner adapter reads, rebuilds the pages and jumps to the first photo
 * marked show == 1. A tap on any page opens the picture viewer over all the source photos,
 * starting at that page. Calling initData before onCreateView only stores the photos, so no
 * starting page is chosen then.
 */
package com.soltedor.org.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.entity.GalleryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙画廊, placed in a layout: the pictures of initData side by side in a pager, starting at
 * the one marked show == 1; a tap opens the full-size picture.
 */
public class GalleryFragment extends Fragment {

    private ViewPager pager;
    /**
     * Owned list: initData clears and refills it rather than keeping the caller's list, and a null
     * list leaves it empty.
     */
    private final List<GalleryModel> photos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new ViewPager(getActivity());
        pager.setAdapter(new GalleryAdapter());
        return pager;
    }

    public void initData(List<GalleryModel> list) {
        photos.clear();
        if (list != null) {
            photos.addAll(list);
        }
        if (pager == null) {
            return;
        }
        pager.getAdapter().notifyDataSetChanged();
        // Only the first photo with show == 1 is chosen; when none has it, the pager keeps its
        // current page.
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getShow() == 1) {
                pager.setCurrentItem(i, false);
                break;
            }
        }
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
            // so replaced photos are shown rather than the old views.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The page shows the image at getUrl, while the viewer opened below gets
            // getSourcePhoto of each photo.
            CommomUtil.getIns().imageLoaderUtil.display(photos.get(position).getUrl(), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The source array is built at tap time, so it matches the photos as they are
                    // then; position picks the starting picture in it.
                    String[] sources = new String[photos.size()];
                    for (int i = 0; i < sources.length; i++) {
                        sources[i] = photos.get(i).getSourcePhoto();
                    }
                    startActivity(CommomUtil.getIns().goHttpImageShow(sources, position, true));
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
