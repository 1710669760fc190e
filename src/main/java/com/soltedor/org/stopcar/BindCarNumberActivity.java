/*
 * Lists the user's bound plates and lets them be added or deleted. The base list activity loads
 * rows with the getPlateNumsByUser request from getParam, builds PlateNumsModel objects from
 * getObj and shows them with PlateNumsAdapter. The title's right icon opens a wheel dialog whose
 * chosen plate goes to bindCarNum. A long press on a row opens a confirm dialog, and its left
 * button calls deleteItem. When either request succeeds, getThreadType(0, true) reloads the list.
 */
package com.soltedor.org.stopcar;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CcBaseListActivity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.circle.view.dialog.WheelDialog;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.stopcar.model.PlateNumsModel;

import org.apache.commons.lang3.StringUtils;

public class BindCarNumberActivity extends CcBaseListActivity<PlateNumsModel> {
	Dialog dialog;
	WheelDialog wheelDialog;
	MessageDialog messageDialog;

	@Override
	protected void initHead() {
		initTitleView(0, null);
		StatusBarCompat.compatByColorId(this, R.color.bg_default);
		titleLayout.setDefault("停车缴费");
		titleLayout.initRightImageView1(R.mipmap.car_bind, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The wheel dialog and its callback are built once, on the first tap, and reused
				// on later taps.
				if (wheelDialog == null) {
					wheelDialog = WheelDialog.getIns(baseContext).setDialogTitle("登记车牌号").setCarBind()
							.setOnChooseCallBack(new WheelDialog.OnChooseCallBack() {
								@Override
								public void onResult(String result) {
									bindCarNum(result);
								}
							});
				}
				wheelDialog.show();
			}
		});
	}

	/**
	 * Sends the same addPlateNum request as the add-plate screen. Here success reloads the list
	 * instead of closing the screen.
	 */
	private void bindCarNum(final String result) {
		dialog = commomUtil.showLoadDialog();
		String params = "<opType>addPlateNum</opType><plateNum>" + StringUtils.upperCase(result) + "</plateNum><userId>" + userId + "</userId>";
		baseInterface.getCcStringResult("", params, new CcHandler(dialog) {
			@Override
			public void hasNoNet() {
			}

			@Override
			public void dealMessage(Message msg) {
				// Codes 0, 2 and 3 get their own toasts, and any other code shows a generic
				// failure toast.
				switch (msg.what) {
				case 0:
					showToast("车牌号添加成功");
					getThreadType(0, true);

					break;
				case 2:
					showToast("车牌号添加失败,参数错误");
					break;
				case 3:
					showToast("车牌号已经添加过");
					break;
				default:
					showToast("车牌号添加失败");
					break;
				}

			}
		});

	}


	@Override
	public String getParam() {
		return "<opType>getPlateNumsByUser</opType><userId>" + userId + "</userId>";
	}



	@Override
	protected PlateNumsModel getObj() {
		return new PlateNumsModel();
	}

	@Override
	public boolean getShowTitle() {
		return true;
	}




	@Override
	protected void initOtherView() {
		StatusBarCompat.compat(this);
	}

	@Override
	protected CcBaseAdapter getListAdapter() {
		adapter = new PlateNumsAdapter(baseContext, commomUtil);
		return adapter;
	}

	private class PlateNumsAdapter extends CcBaseAdapter<PlateNumsModel> {

		public PlateNumsAdapter(Context context, CommomUtil commomUtil) {
			super(context, R.layout.item_text_defaut, commomUtil);
		}

		@Override
		public void convert(CcViewHolder helper, final PlateNumsModel item) {
			helper.setText(R.id.default_text, item.getPlateNum());
			helper.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});

			helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The previous messageDialog is handed to getIns and the result stored back.
					// Only the left button acts, by deleting this row's plate. Returning true
					// consumes the long press.
					messageDialog = MessageDialog.getIns(baseContext, messageDialog).setDialogTitle("删除车牌号" + "\n" + item.getPlateNum())
							.setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
								@Override
								public void onClickLeft(View view) {
									deleteItem(item.getPlateNum());
								}

								@Override
								public void onClickRight(View view) {
								}
							});
					return true;
				}
			});
		}
	}


	/**
	 * deleteId is the plate number itself, sent in the plateNum tag. This request uses the
	 * inherited url, while bindCarNum passes an empty string.
	 */
	public void deleteItem(String deleteId) {
		final Dialog dialogDel = commomUtil.showLoadDialog();
		String param = "<opType>delPlateNum</opType><plateNum>" + deleteId + "</plateNum><userId>" + userId + "</userId>";
		baseInterface.getCcStringResult(url, param, new CcHandler(dialogDel) {
			@Override
			public void hasNoNet() {

			}

			@Override
			public void dealMessage(Message msg) {
				switch (msg.what) {

				case 0:
					showToast("车牌号删除成功");
					// The same reload call as after a successful add, so the deleted plate drops
					// out of the list.
					getThreadType(0, true);
					break;
				case 2:
					showToast("车牌号删除失败,参数错误");
					break;
				case 3:
					showToast("车牌号不存在");
					break;
				default:
					showToast("车牌号删除失败");
					break;
				}
			}

		});
	}
}
