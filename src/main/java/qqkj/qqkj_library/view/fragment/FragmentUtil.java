package qqkj.qqkj_library.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtil {

    static public FragmentUtil getIns() {
        return new FragmentUtil();
    }

    /**
     * Looks up the fragment with the given id in the child manager and removes it
     * through the child manager, allowing state loss.
     */
    public void _get_destroy_child_fragment(FragmentManager _manager, FragmentManager _child_manager, int _child_id) {
        Fragment _fragment = _child_manager.findFragmentById(_child_id);
        // A missing fragment or outer manager makes this a no-op.
        if (_fragment != null && _manager != null) {
            // Commits even after the manager's state is saved instead of throwing, but the removal
            // may be lost on restore.
            _child_manager.beginTransaction().remove(_fragment).commitAllowingStateLoss();
        }
    }

}
