/*
 * Keeps multi-image selection state in static fields: selectPath holds committed paths,
 * selectPathNew pending ones, and MAX the limit.
 */
package com.soltedor.org.imageutil.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储选择图片时候的全局变量,选择图片的地址
 */
public class ImageMoreValue {
	public static List<String> selectPath = new ArrayList<>();
	public static List<String> selectPathNew = new ArrayList<>();

	public static int MAX = 9;
	public static void refresh(){
		selectPath.clear();
		selectPathNew.clear();
		MAX = 9;
	}
	/**
	 * 选择初始化
	 */
	public static void initChoose(int max) {
		MAX = max;
		selectPathNew.clear();
	}

	/**
	 * 加入选中的图片,并返回选中状态
	 */
	public static boolean addChoose() {
		boolean isChoose = false;
		// Commits only when something is pending and the total stays at most MAX; with MAX 9 and 6
		// committed, 3 pending pass (9 < 10) but 4 do not.
		if (selectPathNew.size() > 0
				&& selectPath.size() + selectPathNew.size() < MAX + 1) {
			selectPath.addAll(selectPathNew);
			isChoose = true;
		}
		return isChoose;
	}

	/**
	 * 取消选中
	 */
	public static void cancelChoose() {
		selectPathNew.clear();
	}
}
