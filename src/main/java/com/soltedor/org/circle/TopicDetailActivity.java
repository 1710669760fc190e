/*
 * Shows one topic in a list header, with its author, text, up to nine pictures and counts, above a
 * paged list of its comments and an input bar for liking and commenting. The topic id and the
 * optional TopicModel and CirCleModel come from the launching Intent. getData and each pull to
 * refresh request the topic details and then the comment page. A successful like or comment
 * updates the header and the passed-in models, then broadcasts them so other screens can update
 * their copies. The keyboard opens shortly after attach when the intent asks for it, and is closed
 * on finish.
 */
package com.soltedor.org.circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.KeyBoardUtils;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.input.InputAllRelativeLayout;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.circle.adapter.CommentAdapter;
import com.soltedor.org.circle.model.CirCleModel;
import com.soltedor.org.circle.model.CommentModel;
import com.soltedor.org.circle.model.PictureResponse;
import com.soltedor.org.circle.model.TopicDetailModel;
import com.soltedor.org.circle.model.TopicModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends NewBaseListActivity<CommentModel> {
    View view;
    String topicId;


    ImageView userHead;
    TextView userName, regTime, readCount, supportCount, commentCount, desc;


    InputAllRelativeLayout inputAllRelativeLayout;
    Dialog dialogComment, dialogSuppport;
    boolean inputState = false;
    boolean isScroll = false;
    TopicDetailModel topicDetailModel;

    /**
     * Sort order sent with each comment page request; it is only ever 1 here.
     */
    int order = 1;

    List<ImageView> listImg = new ArrayList<>();
    /**
     * The nine header image slots, looked up in this order by initHeadView, so picture i of the
     * topic goes to img(i+1).
     */
    int[] imgId = new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7, R.id.img8, R.id.img9};

    TopicModel topicModel;
    CirCleModel cirCleModel;

    @Override
    public void initDefaultData(Intent intent) {
        super.initDefaultData(intent);
        topicId = intent.getStringExtra("topicId");
        topicModel = intent.getParcelableExtra("topicModel");
        cirCleModel = intent.getParcelableExtra("cirCleModel");
        // inputState decides whether onAttachedToWindow opens the keyboard.
        inputState = intent.getBooleanExtra("inputState", false);
        isScroll = intent.getBooleanExtra("isScroll", false);
    }

    @Override
    public boolean getShowImageNone() {
        return false;
    }

    @Override
    public String getUrl() {
        return "http://app.example:8080/mall/api/comment/getTopicComment";
    }

    @Override
    public Object[] getParam() {
        // page and pageSize come from the base list class, and id is the topic id taken from the
        // Intent.
        return new Object[]{
                "cardCode", cardCode, "paginationType", 0, "id", topicId, "order", order, "page", page, "size", pageSize
        };
    }

    @Override
    public void getData() {
        // Starts the topic detail request before the base class loads the comment list.
        getTopicDetail();
        super.getData();
    }

    @Override
    protected Class getObjClz() {
        return CommentModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        StatusBarCompat.compat(this);
        titleLayout.setDefault("评论");
        initHeadView();
        ((ListView) viewList).addHeaderView(view);
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getThreadType(2, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getTopicDetail();
                getThreadType(1, true);
            }
        });
    }


    private void initHeadView() {
        view = getLayoutInflater().inflate(R.layout.activity_circle_topic_detail_head, null);
        AutoUtils.autoSize(view);

        userHead = (ImageView) view.findViewById(R.id.userHead);
        userName = (TextView) view.findViewById(R.id.userName);
        regTime = (TextView) view.findViewById(R.id.getTime);
        readCount = (TextView) view.findViewById(R.id.readCount);
        commentCount = (TextView) view.findViewById(R.id.commentCount);
        supportCount = (TextView) view.findViewById(R.id.supportCount);
        desc = (TextView) view.findViewById(R.id.topicText);

        for (int i = 0; i < imgId.length; i++) {
            listImg.add((ImageView) view.findViewById(imgId[i]));
        }

    }


    @Override
    protected void initBottom() {
        super.initBottom();
        View view = getLayoutInflater().inflate(R.layout.default_input_all, default_bottom, true);
        AutoUtils.autoSize(view);

        inputAllRelativeLayout = (InputAllRelativeLayout) view.findViewById(R.id.inputAllRelativeLayout);
        inputAllRelativeLayout.btn_img.setVisibility(View.VISIBLE);
        // Clears the like icon until initByModel sets the liked or not-liked image from the loaded
        // details.
        inputAllRelativeLayout.btn_img.setImageResource(0);
        inputAllRelativeLayout.btn_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before the details arrive do nothing, and a topic already liked only
                // shows a toast.
                if (topicDetailModel == null) {
                    return;
                }
                if (topicDetailModel.isSupport()) {
                    showToast("您已经点过赞");
                } else {
                    support();
                }
            }
        });
        inputAllRelativeLayout.btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSend();
            }
        });
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new CommentAdapter(baseContext, mData);
    }

    private void getTopicDetail() {
        new HttpUtils().setUrl("http://app.example:8080/mall/api/society/getSocietyTopicById").setParams(
                "id", topicId, "cardCode", cardCode
        ).setClass(TopicDetailModel.class).setMode(HttpUtils.Mode.Object).post(new HttpHandler() {
            @Override
            public void dealMessage(Message msg) {
                // The reply is cast to TopicDetailModel, matching the class set above, and is then
                // drawn into the header.
                topicDetailModel = (TopicDetailModel) getObject(msg);
                initByModel();
            }

            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {
                // No data means the topic does not exist, so the screen closes after the toast;
                // errors leave the header as it was.
                showToast("帖子不存在!");
                finish();
            }
        });

    }

    private void initByModel() {
        imageViewUtil.display(topicDetailModel.getAuthorHeadImg(), userHead, R.mipmap.head_default);
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commomUtil.gotoFriendInfo(topicDetailModel.authorId);
            }
        });
        userName.setText(topicDetailModel.getAuthorName());
        regTime.setText(topicDetailModel.getRegTime());
        readCount.setText(topicDetailModel.getBrowseCount() + "人阅读");

        desc.setText(topicDetailModel.getTopicContent());
        // imgs holds the full-size URLs while the views show thumbnails. Each click listener
        // captures imgs and its own final index, so tapping the second picture opens the viewer at
        // position 1 over all of the topic's pictures.
        final String[] imgs = new String[topicDetailModel.getPictureList().size()];
        for (int i = 0; i < topicDetailModel.getPictureList().size(); i++) {
            listImg.get(i).setVisibility(View.VISIBLE);
            imageViewUtil.display(((PictureResponse) topicDetailModel.getPictureList().get(i)).getThumbUrl(), listImg.get(i));
            imgs[i] = ((PictureResponse) topicDetailModel.getPictureList().get(i)).getSoucreUrl();
            final int position = i;
            listImg.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(commomUtil.goHttpImageShow(imgs, position, false));
                }
            });
        }

        // Hides the slots past the picture count: three pictures leave img1 to img3 visible and
        // img4 to img9 gone.
        for (int i = topicDetailModel.getPictureList().size(); i < listImg.size(); i++) {
            listImg.get(i).setVisibility(View.GONE);
        }

        commentCount.setText("全部评论: " + topicDetailModel.getCommentCount() + "条");
        supportCount.setText(topicDetailModel.getSupportCount() + " 赞");

        // Sets the like icon from the loaded state, which replaces the blank image set in
        // initBottom.
        if (topicDetailModel.isSupport) {
            inputAllRelativeLayout.btn_img.setImageResource(R.mipmap.input_supported);
        } else {
            inputAllRelativeLayout.btn_img.setImageResource(R.mipmap.input_support);
        }
    }

    private void support() {
        // showLoadDialog is given the previous dialog, and setDialog hands the result to the
        // handler.
        dialogSuppport = commomUtil.showLoadDialog(dialogSuppport);
        new HttpUtils().setUrl("http://app.example:8080/mall/api/support/addTopicSupport").setParams(
                "id", topicId, "cardCode", cardCode
        ).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {
            @Override
            public void dealMessage(Message msg) {
                showToast("成功点赞");
                // On success, the local count and flag are updated without refetching the topic.
                // When a TopicModel was passed in, it is updated the same way and broadcast as
                // refreshTopic.
                topicDetailModel.setSupportCount(topicDetailModel.getSupportCount() + 1);
                topicDetailModel.setSupport(true);
                supportCount.setText(topicDetailModel.getSupportCount() + " 赞");
                if (topicModel != null) {
                    topicModel.setSupport(true);
                    topicModel.setSupportCount(topicModel.getSupportCount() + 1);
                    sendBroadcast(new Intent("refreshTopic").putExtra("topicModel", topicModel));
                }
            }

            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {

            }
        }.setDialog(dialogSuppport));
    }

    private void checkSend() {
        // Only non-empty input is sent; checkNotEmpty is given the prompt text for the empty case.
        if (CcStringUtil.checkNotEmpty(inputAllRelativeLayout.et_sendmessage.getText(), "请输入评论内容")) {
            dialogComment = commomUtil.showLoadDialog(dialogComment);
            new HttpUtils().setUrl("http://app.example:8080/mall/api/comment/addTopicComment").setParams(
                    "id", topicId, "cardCode", cardCode, "readOnly", 0, "content", inputAllRelativeLayout.et_sendmessage.getText().toString()
            ).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {
                @Override
                public void dealMessage(Message msg) {
                    showToast("评论发表成功");
                    // The field is cleared only after the server accepts the comment, so a failed
                    // post keeps the text.
                    inputAllRelativeLayout.et_sendmessage.setText("");
                    if (topicDetailModel != null) {
                        topicDetailModel.setCommentCount(topicDetailModel.getCommentCount() + 1);
                        commentCount.setText("全部评论: " + topicDetailModel.getCommentCount() + "条");
                    }
                    // Reloads the comments with the same call as pull to refresh, so the new
                    // comment appears.
                    getThreadType(1, true);
                    if (topicModel != null) {
                        topicModel.setCommentCount(topicModel.getCommentCount() + 1);
                        sendBroadcast(new Intent("refreshTopic").putExtra("topicModel", topicModel));
                    }
                    // The circle entry's hot count rises by one per comment and is broadcast as
                    // refreshCircle, which CircleMainFargment listens for to update its row.
                    if(cirCleModel!=null){
                        cirCleModel.setHotCount(cirCleModel.getHotCount()+1);
                        sendBroadcast(new Intent("refreshCircle").putExtra("cirCleModel",cirCleModel));
                    }
                    // commentAdd is sent with no extras after every successful comment, whether or
                    // not any models were passed in.
                    sendBroadcast(new Intent("commentAdd"));
                }

                @Override
                public void hasError() {

                }

                @Override
                public void hasNoData() {

                }
            }.setDialog(dialogComment));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (inputState) {
            // Waits 300 ms after attach, then opens the keyboard and gives the input field focus.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    KeyBoardUtils.openKeybord(inputAllRelativeLayout.et_sendmessage, baseContext);
                    inputAllRelativeLayout.et_sendmessage.setFocusable(true);
                    inputAllRelativeLayout.et_sendmessage.setFocusableInTouchMode(true);
                    inputAllRelativeLayout.et_sendmessage.requestFocus();
                }
            }, 300);
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard tied to the input field before the activity finishes.
        KeyBoardUtils.closeKeybord(inputAllRelativeLayout.et_sendmessage, baseContext);
        super.finish();
    }

}
