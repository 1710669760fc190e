/*
 * Screen for publishing a photo wall post. The user selects images in gridView, marks one as the
 * cover, types optional text and attaches tags. checkSend uploads the images first, and its
 * success callback passes the returned image ids to send, which posts them with the text and tags
 * as a second request. Tags come back from TicketSearchActivity as a "refreshTicket" broadcast,
 * are shown in main_rl, and are removed by tapping them. The image selection and the cover index
 * live in the ImageMoreEditValue singleton, which both checkSend and send read.
 */
package com.soltedor.org.photowall.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.button.CcButton;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.circle.view.gridview.CcPhotoGridView;
import com.soltedor.org.base.circle.view.viewgroup.MultipleTextViewGroup;
import com.soltedor.org.base.model.UploadResultModel;
import com.soltedor.org.imageutil.edit.ImageMoreEditValue;
import com.soltedor.org.photowall.PhotoDetailActivity;
import com.soltedor.org.photowall.ticket.TicketSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseActivity implements View.OnClickListener {
    CcButton publishbtn,ticket_add;
    CcPhotoGridView gridView;
    LinearLayout allbg;
    EditText edit;
    TextView savetextnum;
    MessageDialog messageDialog;
    MultipleTextViewGroup main_rl;
    Dialog dialogSend;
    /**
     * MAX only gates opening the tag search. send always writes exactly three lableName slots, so
     * raising MAX alone would not send more tags.
     */
    int MAX=3;//最多能添加3个标签
    /**
     * While this stays -1, the success path leaves the shareCode and shareId extras off the
     * PhotoDetailActivity intent.
     */
    int shareCode=-1;
    /**
     * Entries are stored wrapped in '#', for example "#sea#". The '#' characters are removed only
     * when the request is built.
     */
    List<String> tags=new ArrayList<>();
    String masterState="0";
    /**
     * The text is kept in a field so the asynchronous upload callback sends the text captured when
     * publish was pressed, not whatever the box holds when the upload ends.
     */
    String editText="";
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_publish);
        allbg= (LinearLayout) findViewById(R.id.all_bg);
        StatusBarCompat.compatByColorId(this,R.color.bg_default);
    }

    @Override
    public void initView() {
        initTitleView(0,null);
        titleLayout.setDefault("发布");
        titleLayout.title_left_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        gridView= (CcPhotoGridView) findViewById(R.id.gridView);
        publishbtn= (CcButton) findViewById(R.id.publish_btn);
        publishbtn.setOnClickListener(this);
        ticket_add= (CcButton) initView(R.id.ticket_add);
        ticket_add.setOnClickListener(this);
        main_rl= (MultipleTextViewGroup) initView(R.id.main_rl);
        main_rl.setTextViews(tags);
        main_rl.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
            @Override
            public void onMultipleTVItemClick(View view, int position) {
                // The click position is used as an index into tags, so the group must render tags
                // in list order. The group is cleared and rebuilt from the shortened list.
                main_rl.clear();
                tags.remove(position);
                main_rl.setTextViews(tags);
            }
        });
        initEditView();
    }

    private void initEditView() {
        edit = (EditText)findViewById(R.id.edit);
        savetextnum = (TextView)findViewById(R.id.save_text_num);
    }

    @Override
    public void getData() {
        gridView.initData(9,true);
    }

    @Override
    public void initDefaultData(Intent intent) {
        //获取用户的masterState
        masterState=commomUtil.getUserInfoValue("masterState");
        // A missing or empty stored value falls back to "0", so masterState is never left empty
        // after this method runs.
        if(!CcStringUtil.checkNotEmpty(masterState)){
            masterState="0";
        }
    }

    @Override
    public void registerReceivers() {
        addReceivers("refreshTicket", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                String ticketName = intent.getStringExtra("ticketName");
                // Duplicates are rejected by comparing the wrapped form, so choosing "sea" twice
                // adds "#sea#" only once. MAX is not checked here; it is enforced only before the
                // search screen opens.
                if(!tags.contains("#"+ticketName+"#")){
                    tags.add("#"+ticketName+"#");
                    main_rl.setTextViews(tags);
                }
            }
        });
    }

    @Override
    public void doAction() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.publish_btn:
                checkSend();
                break;
            case R.id.ticket_add:
                // With three tags already attached, the toast is shown instead of opening the
                // search.
                if(tags.size()<MAX){
                    startActivity(new Intent(baseContext,TicketSearchActivity.class));
                }else{
                    showToast("最多只能添加"+MAX+"个标签");
                }

                break;
        }
    }
    //校验后上传图片
    private void checkSend() {
        // The checks run in order: at least one selected image, then a cover (getTop returns -1
        // when none is chosen). Only then is the text captured and the upload started.
        if(ImageMoreEditValue.getInstance().selectList.size()<=0){
            showToast("请添加上传图片");
        }else if(ImageMoreEditValue.getInstance().getTop()==-1){
            showToast("请选择一张图片做封面");
        }else{

            // When the box is empty, editText is reset to "".
            if(CcStringUtil.checkNotEmpty(edit.getText())){
                editText=edit.getText().toString();
            }else{
                editText="";
            }
            // If the upload fails, only its message is shown and no post request is sent. On
            // success, model.data is joined with commas, so ["a1","b2"] becomes "a1,b2".
            gridView.uploadEditImage(new CcPhotoGridView.OnUploadCallBack() {
                @Override
                public void onSuccess(UploadResultModel model) {
                    // No city code is passed here, so send substitutes "0".
                    send(editText, TextUtils.join(",", model.data), null);
                }

                @Override
                public void onFail(int resultCode, String resultMsg) {
                    showToast(resultMsg);
                }
            });
        }
    }

    private void send(String textContent,String imgIds,String cityCode) {
        dialogSend=commomUtil.showLoadDialog();
        String tagStr="";
        // Exactly three slots are always written, and later tags are ignored. For tags ["#sea#"]
        // the result is
        // <lableName1>sea</lableName1><lableName2></lableName2><lableName3></lableName3>.
        for(int i=0;i<3;i++){
            String str="";
            if(i<tags.size()){
                str=TextUtils.htmlEncode(tags.get(i).replace("#",""));
            }
            tagStr+="<lableName"+(i+1)+">"+str+"</lableName"+(i+1)+">";
        }
        if(!CcStringUtil.checkNotEmpty(cityCode)){
            cityCode="0";
        }
        // The request is an XML-like fragment. The image ids, text, city code and tags go through
        // htmlEncode so that characters such as < or & cannot break the markup. defaultPhotoNum is
        // the cover index from the singleton.
        String params="<opType>addPhotoWallByLable</opType><userId>"+userId+"</userId><defaultPhotoNum>"
                + ImageMoreEditValue.getInstance().getTop()
                +"</defaultPhotoNum><photoPicNames>"+TextUtils.htmlEncode(imgIds)+"</photoPicNames><textContent>"+TextUtils.htmlEncode(textContent)+"</textContent>"
                +"<cityCode>"+TextUtils.htmlEncode(cityCode)+"</cityCode>"+tagStr;
        baseInterface.getCcObjectInfo("", params, new UploadResultModel(), new CcHandler(dialogSend) {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                UploadResultModel model= (UploadResultModel) msg.obj;
                if(model!=null){
                    // data[0] is the result code and only "0" counts as success. In that case
                    // data[1] is the new photo wall id passed on as pId.
                    switch (model.data.get(0)){
                        case "0":
                            showToast("发布照片成功");
                            // The grid is refreshed before this screen finishes, the same way
                            // exitPage does on discard.
                            gridView.refresh();
                            Intent intent = new Intent(baseContext, PhotoDetailActivity.class);
                            intent.putExtra("pId",model.data.get(1));
                            if(shareCode!=-1){
                                intent.putExtra("shareCode",shareCode);
                                intent.putExtra("shareId",model.data.get(1));
                            }
                            startActivity(intent);
                            finish();
                            break;
                        default:
                            showToast("发布照片失败");
                            break;
                    }
                }else{
                    showToast("发布照片失败");
                }
            }
        });
    }


    /**
     * Confirmation before leaving. The left button refreshes the grid and finishes the screen, and
     * the right button does nothing, so the user stays on the screen.
     */
    private void exitPage() {
        messageDialog = MessageDialog.getIns(this,messageDialog)
                .setDialogTitle("确定放弃编辑?")
                .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View view) {
                        gridView.refresh();
                        finish();
                    }

                    @Override
                    public void onClickRight(View view) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same confirmation, so the system back key cannot skip it.
        exitPage();
    }
}
