/*
 * Full-screen dialog in the dialog_sign style that inflates show_dialog_sign, scales it with
 * AutoUtils and exposes its sign_layouts container to callers. Overriding show makes that
 * container visible once the base show has run. A Handler-driven runnable animates the container
 * in two steps on successive runs, reposting itself after each. A confirm/cancel callback can be
 * stored through setClicklistener.
 */
package com.soltedor.org.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.zhy.autolayout.utils.AutoUtils;

public class Signdialog extends Dialog {
    private Context context;
    private String title;
    private String confirmButtonText;
    private String cacelButtonText;
    public TextView title_text;
    private ClickListenerInterface clickListenerInterface;
    public RelativeLayout sign_layouts;
    /**
     * Callback pair for confirm and cancel; the instance passed to setClicklistener is kept in
     * clickListenerInterface.
     */
    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();
    }

    public Signdialog(Context context) {
        super(context, R.style.dialog_sign);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this dialog's window before init attaches the content view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    public void init() {
        // Inflated with no parent, so the root takes no layout params from a container; AutoUtils
        // rescales the tree before it becomes the content.
        View view = LayoutInflater.from(context).inflate(R.layout.show_dialog_sign, null);
        AutoUtils.autoSize(view);
        setContentView(view);
        // sign_layouts is assigned only here, so show and start2 depend on onCreate having run
        // first.
        sign_layouts = (RelativeLayout) view.findViewById(R.id.sign_layouts);

    }
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
    /**
     *  推拉
     */
    Handler handler = new Handler();
    int i2 = 0;
    int i = 0;
    int i3 = 0;
    boolean isfirst = true;

    /**
     * Each run increments i2. Run 1 reposts after 500 ms and calls MyAnimation.animationdown with
     * -1280, 300, 500. Run 2 reposts after 300 ms and calls animationspring on Y from 0 to -200
     * over 300. From run 3 on, no branch matches and nothing is reposted, so the chain ends; i2 is
     * never reset.
     */
    Runnable start2 = new Runnable() {
        @Override
        public void run() {
            i2 ++;
            if (i2 == 1){
                handler.postDelayed(start2, 500);
                MyAnimation.animationdown(sign_layouts,-1280,300,500);
            }else if(i2 == 2){
                handler.postDelayed(start2, 300);
                MyAnimation.animationspring(sign_layouts,"Y",0,-200,300);

            }
        }
    };
    @Override
    public void show(){
        // On the first show, Dialog.show runs onCreate, which sets sign_layouts, so the visibility
        // call must come after it.
        super.show();
        sign_layouts.setVisibility(View.VISIBLE);
        Log.e("dia","11");
    }



    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

}
