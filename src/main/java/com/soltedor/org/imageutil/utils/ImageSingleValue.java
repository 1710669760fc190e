/*
 * Keeps single-image selection state in static strings: selectPathNew holds the pending pick and
 * selectPath the committed one.
 */
package com.soltedor.org.imageutil.utils;

import com.soltedor.org.base.circle.util.CcStringUtil;

/**
 * 存储选择图片时候的全局变量,选择图片的地址
 */
public class ImageSingleValue {
	public static String selectPath = "";
	public static String selectPathNew = "";

	public static int MAX = 1;

	public static int getSelectSize(){
		// Returns 1 when checkNotEmpty accepts selectPathNew, otherwise 0.
		return CcStringUtil.checkNotEmpty(selectPathNew)?1:0;
	}

	public static void refresh() {
		MAX = 1;
	}

	/**
	 * 选择初始化
	 */
	public static void initChoose() {
		selectPathNew = "";
	}

	/**
	 * 加入选中的图片,并返回选中状态
	 */
	public static boolean addChoose() {
		boolean isChoose = false;
		if ((CcStringUtil.checkNotEmpty(selectPathNew)) || (!selectPath.equals(selectPathNew))) {
			// Moves the pending path into selectPath and empties the pending slot in one step.
			selectPath=selectPathNew;
			selectPathNew="";
			isChoose = true;
		}
		return isChoose;
	}

	/**
	 * 取消选中
	 */
	public static void cancelChoose() {
		selectPathNew = "";
	}
}
