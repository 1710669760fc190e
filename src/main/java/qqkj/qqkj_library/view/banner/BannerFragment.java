package qqkj.qqkj_library.view.banner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import qqkj.qqkj_library.threadpool.ThreadPoolUtil;

/**
 * 轮播图 fragment: the subclass gives the data (fetched off the main thread), the page adapter,
 * the click and the two dot drawables.
 */
public abstract class BannerFragment extends Fragment {

    private BannerUtil _banner;

    /**
     * The models, one page each. Runs on a worker thread, so it may block on a request.
     */
    public abstract List<Object> getBannerData();

    public abstract BannerUtil.XBannerAdapter setBannerAdapter();

    public abstract BannerUtil.OnItemClickListener setBannerItemClick();

    public abstract int setBannerNormalPoint();

    public abstract int setBannerSelectPoint();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        _banner = new BannerUtil(getActivity());
        _banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return _banner;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        _banner.setAdapter(setBannerAdapter());
        _banner.setOnItemClickListener(setBannerItemClick());
        _banner.setPointDrawable(setBannerNormalPoint(), setBannerSelectPoint());
        LoadBanner();
    }

    /**
     * Fetches the data again on the pool and shows it (nothing when the view is gone by then).
     */
    public void LoadBanner() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                List<Object> _list;
                try {
                    _list = getBannerData();
                } catch (RuntimeException e) {
                    // a failed fetch leaves the banner as it is
                    return;
                }
                final List<Object> _data = _list;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (_banner != null && getView() != null) {
                            _banner.setData(_data);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        _banner = null;
        super.onDestroyView();
    }
}
