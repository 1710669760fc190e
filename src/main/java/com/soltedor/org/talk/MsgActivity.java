/*
 * Runs a one-to-one chat screen with the friend whose id and name arrive in the launching Intent.
 * The send button posts an addMessage request; on success it clears the input and asks for
 * messages newer than the last one held. A background thread repeats that request every five
 * seconds, and pull-to-refresh asks for messages older than the first one held. Every list request
 * is built by setParam from the shared requestCode and messageId fields, so those must be set just
 * before getThreadType is called. finish clears getMsg, which ends the polling loop.
 */
package com.soltedor.org.talk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseListActivity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.CcViewUtil;
import com.soltedor.org.base.circle.view.input.InputAllRelativeLayout;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.friend.myfriend.personinfo.FriendDetailActivity;
import com.soltedor.org.talk.model.MsgModel;

import java.util.List;

public class MsgActivity extends BaseListActivity<MsgModel> {

    private LinearLayout re_bottom;
    /**
     * msg holds the text last read from the input box, which sendMsg encodes; friendId and
     * friendName come from the Intent and may be null if the extras are absent.
     */
    String msg, friendId,friendName;
    private InputAllRelativeLayout inputAllRelativeLayout;
    /**
     * Anchor id sent as messageId; "0" matches what the adapter returns when it holds no messages.
     */
    String messageId = "0";
    /**
     * Sent as the request type: 1 when the anchor is the first held message (pull-to-refresh), 0
     * otherwise; setParam resets it to 0 after each use.
     */
    int requestCode = 0;
    /**
     * When true, the next non-empty batch scrolls the list to its last row; starts true so the
     * first load lands at the bottom.
     */
    boolean isLast = true;
    /**
     * Keeps the polling thread alive; finish sets it false, and the loop exits after its current
     * sleep.
     */
    boolean getMsg = true;

    @Override
    public void initDefaultData(Intent intent) {
        super.initDefaultData(intent);
        friendId = intent.getStringExtra("friendId");
        friendName = intent.getStringExtra("friendName");
    }

    @Override
    public void initView() {
        super.initView();
        re_bottom = (LinearLayout) initView(R.id.default_bottom);
        // The input bar is inflated into a ViewStub, so inputAllRelativeLayout is only valid after
        // this method has run.
        ViewStub viewStub = (ViewStub) findViewById(R.id.ViewStub);
        viewStub.setLayoutResource(R.layout.default_input_all);
        inputAllRelativeLayout = (InputAllRelativeLayout) viewStub.inflate();
        CcViewUtil.scaleContentView(inputAllRelativeLayout);
        inputAllRelativeLayout.init(1);
        inputAllRelativeLayout.setMaxLenth(500);
        inputAllRelativeLayout.btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg = inputAllRelativeLayout.getString();
                // checkNotEmpty gates the send; an empty box shows its message and no request is
                // made.
                if (CcStringUtil.checkNotEmpty(msg, "发送内容不能为空")) {
                    sendMsg();
                }
            }
        });
    }

    private void sendMsg() {
        // The load dialog is handed to CcHandler, which ties its lifetime to this request.
        final Dialog dialogSend = commomUtil.showLoadDialog();
        // the message text is escaped so it cannot break the XML request
        String param = "<opType>addMessage</opType><userId>" + userId + "</userId><friendId>" + TextUtils.htmlEncode(String.valueOf(friendId)) + "</friendId><content>" + TextUtils.htmlEncode(msg) + "</content>";
        baseInterface.getCcStringResult("", param, new CcHandler(dialogSend) {
            @Override
            public void dealMessage(Message msg) {
                switch (msg.what) {
                    // what == 0 is treated as success; any other code shows the send-failed toast.
                    case 0:
                        // Broadcasts "refreshFriend1" so other screens listening for that action
                        // can reload.
                        sendBroadcast(new Intent("refreshFriend1"));
                        inputAllRelativeLayout.refresh();
                        requestCode = 0;
                        // Anchoring at the newest held message makes the follow-up fetch return
                        // only what came after it, e.g. last id 57 sends messageId 57 with type 0.
                        messageId = adapter.getLastId();
                        // Re-arms the scroll-to-bottom in loadMoreList so the sent message is
                        // brought into view.
                        isLast = true;
                        getThreadType(2, true);
                        break;
                    default:
                        showToast("发送失败");
                        break;
                }
            }

            @Override
            public void hasNoNet() {
            }
        });
    }

    @Override
    protected void loadMoreList(Object list, String param) {
        super.loadMoreList(list, param);
        // Only the first non-empty batch after isLast is set scrolls; polling leaves isLast false,
        // so background arrivals do not move the user's scroll position.
        if (list != null && ((List) list).size() > 0 && isLast) {
            listView.getRefreshableView().setSelection(adapter.getCount() - 1);
            isLast = false;
        }
    }

    @Override
    protected Class<MsgModel> initObject() {
        return MsgModel.class;
    }

    @Override
    protected void initHead() {
        initHead_image(this);
        titleText.setText(friendName);
        title_right_image.setBackgroundResource(R.mipmap.person_detail);
        title_right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MsgActivity.this, FriendDetailActivity.class);
                it.putExtra("friendId", friendId);
                startActivity(it);
            }
        });
    }

    @Override
    public void getData() {
        // poll for new messages every 5 seconds until the activity finishes
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (getMsg) {
                    try {
                        // Each poll resets both shared fields because pull-to-refresh may have
                        // left messageId pointing at the first message.
                        requestCode = 0;
                        messageId = adapter.getLastId();
                        getThreadType(2, false);
                        // An interrupt only prints the trace; the loop still continues while
                        // getMsg is true.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void setListView() {
        listView.getRefreshableView().setDividerHeight(0);
        setListViewStart(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshBase refreshView) {
                // Type 1 with the first held id asks for the page before the oldest shown message;
                // MsgAdapter.refresh places that batch ahead of the existing rows.
                requestCode = 1;
                messageId = adapter.getFirstId();
                getThreadType(1, true);
            }
        });
    }

    @Override
    protected CcBaseAdapter setListViewAdapter() {
        adapter = new MsgAdapter(this, commomUtil, userId);
        return adapter;
    }

    @Override
    protected synchronized String setParam() {
        // friendId is HTML-encoded like the values in sendMsg; size comes from the base class's
        // pageSize.
        String param = "<opType>getMessageList</opType><userId>" + userId + "</userId><friendId>" + TextUtils.htmlEncode(String.valueOf(friendId)) + "</friendId><type>" + requestCode + "</type><messageId>" + messageId + "</messageId><size>" + pageSize + "</size>";
        // Resetting here means a pull-to-refresh type of 1 applies only to the single request
        // built next.
        requestCode=0;
        return param;
    }

    @Override
    public void finish() {
        // Stops polling before the activity is torn down.
        getMsg = false;
        super.finish();
    }
}
