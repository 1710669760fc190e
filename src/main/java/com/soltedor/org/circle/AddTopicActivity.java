/*
 * Lets the user write text and pick images in a photo grid, then publishes both as a topic in the
 * circle whose id came in the launching intent. Publishing first uploads the grid's images. Only
 * the upload's success callback sends the text and the returned picture list. A successful post
 * broadcasts "refreshAdd", refreshes the grid and closes the page. Back presses and the title's
 * back icon go through a confirm dialog instead of closing directly.
 */
package com.soltedor.org.circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.circle.view.gridview.CcPhotoGridView;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UploadResultModel;
import com.soltedor.org.imageutil.utils.ImageMoreValue;

import java.util.List;

public class AddTopicActivity extends BaseActivity implements View.OnClickListener {
    Dialog dialogSend;
    CcPhotoGridView gridView;
    EditText edit;

    TextView savetextnum;

    String circleId = "";
    MessageDialog messageDialog;
    String editText = "";
    LinearLayout allbg;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_circle_topic_add);
        allbg = (LinearLayout) findViewById(R.id.all_bg);
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
    }

    @Override
    public void initView() {

        initTitleView(0, null);

        titleLayout.setDefault("编辑内容");
        titleLayout.title_left_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        // The right-hand title button and a click on publish_btn both go through checkSend.
        titleLayout.initRightButton1("发布", 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        checkSend();

                    }
                });

        gridView = (CcPhotoGridView) findViewById(R.id.gridView);

        initEditView();
    }

    //初始化编辑框
    private void initEditView() {
        edit = (EditText) findViewById(R.id.edit);
        savetextnum = (TextView) findViewById(R.id.save_text_num);
    }

    @Override
    public void getData() {
        gridView.initData(3, false);
    }

    @Override
    public void initDefaultData(Intent intent) {
        // circleId stays null if the extra is missing, replacing the empty-string default.
        circleId = intent.getStringExtra("circleId");
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.publish_btn:

                checkSend();

                break;

            default:
                break;
        }
    }

    private void checkSend() {
        if (ImageMoreValue.selectPath.size() < 0) {
            showToast("请添加上传图片");
        } else if (ImageMoreValue.selectPath.size() == 0 && !CcStringUtil.checkNotEmpty(edit.getText())) {
            showToast("请选择上传图片或者写入要发布的内容");
        } else {
            // The text is stored in editText before the upload starts because the upload callback
            // runs later and reads it from there.
            if (CcStringUtil.checkNotEmpty(edit.getText())) {
                editText = edit.getText().toString();
            } else {
                editText = "";
            }
            // On upload failure only the error message is shown, and no post is made.
            gridView.uploadImage(true, new CcPhotoGridView.OnUploadCallBack() {
                @Override
                public void onSuccess(UploadResultModel picModels) {
                    send(editText, picModels.data);
                }

                @Override
                public void onFail(int rt, String e) {
                    showToast(e);
                }
            });
        }
    }

    private void send(String editText, List<String> picList) {
        dialogSend = commomUtil.showLoadDialog();
        // circleId goes out as socId and the uploaded picture list as picList, alongside cardCode.
        new HttpUtils().setUrl("http://api.shop.example:8080/app/api/society/addSocietyTopic").setParams("cardCode", cardCode,
                "socId", circleId, "topicContent", editText, "picList", picList
        ).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {
            // The error and no-data callbacks are empty, so the page stays open for another try.
            @Override
            public void hasError() {
            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                sendBroadcast(new Intent("refreshAdd"));
                showToast("发布成功");
                gridView.refresh();
                finish();
            }
        }.setDialog(dialogSend));
    }

    private void exitPage() {
        // Only the left button acts: it refreshes the grid and finishes without publishing. The
        // right button's handler is empty.
        messageDialog = MessageDialog.getIns(this, messageDialog)
                .setDialogTitle("确定放弃编辑?")
                .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View v) {
                        gridView.refresh();
                        finish();
                    }

                    @Override
                    public void onClickRight(View v) {
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // Overriding back keeps a system back press from discarding the draft without the confirm
        // dialog.
        exitPage();
    }
}
