// Stand-in for AutoLayout (com.zhy.autolayout.AutoLayoutActivity), which is not served. The real
// one swaps the layout's plain layouts for scaling ones; here it is a plain FragmentActivity and
// screens scale what they need through AutoUtils. Not AppCompatActivity: AppCompatActivity 25.3.1
// narrows findViewById to View, and subclasses call the generic findViewById<T>.
package com.zhy.autolayout;

import android.support.v4.app.FragmentActivity;

public class AutoLayoutActivity extends FragmentActivity {
}
