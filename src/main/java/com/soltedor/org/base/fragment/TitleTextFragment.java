package com.soltedor.org.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.title.CcTitleLayout;

/**
 * 标题栏Fragment, placed in a layout: a CcTitleLayout whose back icon (back) and right icon
 * (r_img) the activity wires up.
 */
public class TitleTextFragment extends Fragment {

    public View back;
    public ImageView r_img;

    private CcTitleLayout titleLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleLayout = new CcTitleLayout(getActivity());
        back = titleLayout.title_left_imageView;
        r_img = titleLayout.title_right_imageView1;
        // the screens tell the two icons apart by these ids in their onClick
        back.setId(R.id.title_left);
        r_img.setId(R.id.title_right_image);
        return titleLayout;
    }

    /**
     * flag 1: the back icon does not close the screen by itself (the activity sets its click).
     */
    public void setBackNoClick(int flag) {
        if (flag == 1) {
            back.setOnClickListener(null);
        } else {
            titleLayout.initLeftImageView(0, null);
        }
    }

    /**
     * Title, optional right text, and icons (0 keeps the default back icon / shows no right icon).
     */
    public void initData(String title, String rightText, int leftIconRes, int rightIconRes) {
        titleLayout.setDefault(title);
        if (leftIconRes != 0) {
            ((ImageView) back).setImageResource(leftIconRes);
        }
        if (rightIconRes != 0) {
            r_img.setImageResource(rightIconRes);
            r_img.setVisibility(View.VISIBLE);
        }
        if (CcStringUtil.checkNotEmpty(rightText)) {
            titleLayout.title_right_button1.setText(rightText);
            titleLayout.title_right_button1.setVisibility(View.VISIBLE);
        }
    }
}
