/*
 * Shows a person's card: head image, name, description and a grid of photo-wall pictures. It is
 * either the signed-in user's own editable card or a friend's read-only one, chosen in
 * initDefaultData from the friendId extra. getData requests the card, and handler fills listModel,
 * which the grid adapter renders. Broadcast receivers store their extras in fields and post to
 * handlers that edit listModel or the text views. The back and share buttons both send the card
 * through savePhoto, which then closes the screen or opens the share popup.
 */
package com.soltedor.org.friend.myfriend.personinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.model.CcShareModel;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.circle.view.popup.PopShare;
import com.soltedor.org.base.fragment.TitleTextFragment;
import com.soltedor.org.entity.ImageModel;
import com.soltedor.org.entity.VisitCardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人名片
 */
public class MineVisitCardActivity extends BaseActivity implements View.OnClickListener{
	private TitleTextFragment titleTextFragment;
	private GridView gridView;
	private MineVisitCardAdapter adapter;
	private CcCircleImageView userHead;
	private TextView userName,userDesc;
	private ImageView userEdit;
	private PopShare popShare;
	private CcShareModel shareModel;
	private VisitCardModel visitCardModel = new VisitCardModel();
	private String[] photoUrls,photoIds;
	/**
	 * Grid items in display order. When isMine, the last entry is the "default" add tile, and
	 * savePhoto and handlerAdd both count on it being last.
	 */
	private List<ImageModel> listModel = new ArrayList<>();
	/**
	 * pos, addIds, addUrls, name and desc are written by the receivers and read by the handler
	 * each receiver posts to.
	 */
	private int pos = 0;
	private String addIds = "",addUrls = "";
	private String friendId;
	String friendUserHead;
	private RelativeLayout cardHeadRel;
	private String name,desc;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_visit_card);
	}

	@Override
	public void initView() {
		initTitleFragment();
		userHead = (CcCircleImageView) initView(R.id.userHead);
		userEdit = (ImageView) initView(R.id.userEdit);
		userName = (TextView) initView(R.id.userName);
		userDesc = (TextView) initView(R.id.userDesc);
		gridView = (GridView) initView(R.id.userGridView);
		cardHeadRel = (RelativeLayout) initView(R.id.cardHeadRel);
		adapter = new MineVisitCardAdapter(this,commomUtil,isMine);
		gridView.setAdapter(adapter);
		// isMine must already be set by initDefaultData for this branch to pick the right mode.
		// Only the own card shows the edit icon and listens to head-area clicks.
		if(!isMine){
			userEdit.setVisibility(View.GONE);
			cardHeadRel.setOnClickListener(null);
		}else{
			cardHeadRel.setOnClickListener(this);
		}
	}
	
	private void initTitleFragment() {
		titleTextFragment = (TitleTextFragment) manager.findFragmentById(R.id.titleTextFragment);
		titleTextFragment.setBackNoClick(1);
		titleTextFragment.initData("个人名片", "", R.mipmap.back, R.mipmap.user_share);
		titleTextFragment.back.setOnClickListener(this);
		titleTextFragment.r_img.setOnClickListener(this);
	}

	@Override
	public void getData() {
		// For the own card, friendId holds the signed-in userId (see initDefaultData).
		String param = "<opType>getUserCardInfo</opType>"
				+"<userId>"+friendId+"</userId>";
		baseInterface.getCcObjectInfo("", param, new VisitCardModel(),handler);
	}
	
	private CcHandler handler = new CcHandler() {
		public void hasNoNet() {
		}
		public void dealMessage(Message msg) {
			if(msg.obj!=null){
				visitCardModel = (VisitCardModel) msg.obj;
				// The head image is shown from friendUserHead whatever rt the reply carries.
				imageViewUtil.display(friendUserHead, userHead, 0);
				if(visitCardModel!=null&&CcStringUtil.isSame(visitCardModel.getRt(),"0")){
					userName.setText(visitCardModel.getCardName());
					userDesc.setText(visitCardModel.getCardDesc());
					// URLs and ids are comma lists paired by index. For example, "a,,b" splits to
					// ["a","","b"].
					photoUrls = visitCardModel.getPhotoUrls().split(",");
					photoIds = visitCardModel.getPhotoWallIds().split(",");
					for(int i=0;i<photoUrls.length;i++){
						ImageModel model1 = new ImageModel();
						model1.setPhotoWallId(photoIds[i]);
						model1.setPhotoUrl(photoUrls[i]);
						// Entries with an empty URL are skipped, so "" (which splits to [""]) adds
						// no photos.
						if(photoUrls[i]!=null&&!"".equals(photoUrls[i])){
							listModel.add(model1);
						}
					}
				}else if(visitCardModel!=null&&CcStringUtil.isSame(visitCardModel.getRt(),"1")){
					showToast("获取名片信息错误");
					finish();
					return;
				}
				// The placeholder is appended last; the adapter draws it as the add tile.
				if(isMine){
					ImageModel defaultModel = new ImageModel();
					defaultModel.setPhotoWallId("default");
					listModel.add(defaultModel);
				}
				adapter.update(listModel);
			}
		}
	};

	@Override
	public void initDefaultData(Intent intent) {
		// A non-empty friendId extra means a friend's card with the head URL passed in. Otherwise
		// the card is the user's own.
		friendId = intent.getStringExtra("friendId");
		if(CcStringUtil.checkNotEmpty(friendId)){
			friendUserHead = intent.getStringExtra("friendUserHead");
			isMine = false;
		}else{
			friendUserHead = commomUtil.getUserInfoValue("userHead");
			isMine = true;
			friendId = userId;
		}
	}
	
	@Override
	public void registerReceivers() {
		addReceivers("visitCardList", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				// The index comes from the adapter's delete button and defaults to 0 when the
				// extra is absent.
				pos = intent.getIntExtra("pos", 0);
				handlerUpdate.sendEmptyMessage(0);
			}
		});
		addReceivers("addVisitCardList", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				addIds = intent.getStringExtra("ids");
				addUrls = intent.getStringExtra("urls");
				handlerAdd.sendEmptyMessage(0);
			}
		});
		addReceivers("editVisitCard", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				name = intent.getStringExtra("name");
				desc = intent.getStringExtra("desc");
				editHandler.sendEmptyMessage(0);
			}
		});
	}
	
	boolean isMine = true;
	private Handler handlerUpdate = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			adapter = new MineVisitCardAdapter(MineVisitCardActivity.this,
					commomUtil,isMine);
			gridView.setAdapter(adapter);
			// The bounds check makes an out-of-range pos a no-op instead of an exception.
			if (pos >= 0 && pos < listModel.size()) {
				listModel.remove(pos);
			}
			adapter.update(listModel);
		};
	};
	
	private Handler handlerAdd = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			adapter = new MineVisitCardAdapter(MineVisitCardActivity.this,
					commomUtil,isMine);
			gridView.setAdapter(adapter);
			// The trailing add tile is removed first so the new photos go before it; it is
			// re-added below when isMine.
			if (!listModel.isEmpty()) {
				listModel.remove(listModel.size() - 1);
			}
			String[] a_ids = addIds != null ? addIds.split(",") : new String[0];
			String[] a_urls = addUrls != null ? addUrls.split(",") : new String[0];
			// Ids and URLs are paired by index, and anything past the shorter list is dropped. For
			// example, ids "7,8" with urls "u7,u8,u9" adds two photos.
			int count = Math.min(a_ids.length, a_urls.length);
			for (int i = 0; i < count; i++) {
				ImageModel model = new ImageModel();
				model.setPhotoWallId(a_ids[i]);
				model.setPhotoUrl(a_urls[i]);
				listModel.add(model);
			}
			if(isMine){
				ImageModel defaultModel = new ImageModel();
				defaultModel.setPhotoWallId("default");
				listModel.add(defaultModel);
			}
			adapter.update(listModel);
			// The selection held in commomUtil is cleared once it has been merged into the grid.
			commomUtil.conditionPhotoIds.clear();
			commomUtil.conditionPhotoUrls.clear();
		};
	};

	@Override
	public void doAction() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// Back sends the card, and saveHandler then closes the screen.
			savePhoto(0);
			break;
		case R.id.title_right_image:
			// The popup is created before the request so that shareHandler finds it non-null.
			if (popShare == null) {
				popShare = new PopShare(this);
			}
			savePhoto(1);
			break;
		default:
			break;
		}
	}

	private void savePhoto(int type) {
		String ids = "";
		// The loop stops before the last entry, the add tile. For example, [3, 5, default] gives
		// "3,5," and then "3,5"; an empty list gives "".
		for(int i=0;i<listModel.size()-1;i++){
			ids+=listModel.get(i).getPhotoWallId()+",";
		}
		if(ids.length()>0){
			ids = ids.substring(0, ids.length()-1);
		}
		String param = "";
		if(isMine){
			// htmlEncode escapes characters such as < and & in the name and description so they
			// cannot break the tag-built param.
			param = "<opType>shareUserCard</opType>"
					+"<userId>"+userId+"</userId>"
					+"<cardName>"+TextUtils.htmlEncode(userName.getText().toString())+"</cardName>"
					+"<cardDesc>"+TextUtils.htmlEncode(userDesc.getText().toString())+"</cardDesc>"
					+"<photoWallIds>"+ids+"</photoWallIds>";
		}else{
			param = "<opType>shareFriendCard</opType>"
					+"<userId>"+friendId+"</userId>";
		}
		// Type 0 (back) expects a plain result; type 1 (share) expects a CcShareModel.
		if(type==0){
			baseInterface.getCcStringResult("", param, saveHandler);
		}else{
			baseInterface.getCcObjectInfo("", param, new CcShareModel(), shareHandler);
		}
	}
	
	private CcHandler saveHandler = new CcHandler() {
		public void hasNoNet() {
		}
		@Override
		public void dealMessage(Message msg) {
			// A non-zero what shows the failure toast, and the screen closes whether or not the
			// save worked.
			if(msg.what!=0){
				showToast("名片保存失败...");
			}
			finish();
		}
	};
	
	private CcHandler shareHandler = new CcHandler() {
		public void hasNoNet() {
		}
		@Override
		public void dealMessage(Message msg) {
			if (msg != null) {
				shareModel = (CcShareModel) msg.obj;
				popShare.setShareModel(shareModel);
				// The popup is anchored on the edit icon.
				popShare.show(userEdit);
			}
		};
	};
	
	private CcHandler editHandler = new CcHandler() {
		public void hasNoNet() {
		}
		@Override
		public void dealMessage(Message msg) {
			if (msg != null) {
				userName.setText(name);
				userDesc.setText(desc);
			}
		};
	};
}
