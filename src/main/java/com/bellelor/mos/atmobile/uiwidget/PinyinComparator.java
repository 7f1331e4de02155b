package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Content> {

	private Context context;

	/**
	 * 初始化构造
	 * 
	 * @param context
	 */
	public PinyinComparator(Context context) {
		this.context = context;
	}

	@Override
	public int compare(Content lhs, Content rhs) {
		String str = context.getString(2131624371);
		// "@" always sorts first and "#" always last; when both sides match a rule, the first
		// matching branch wins, except that two equal markers compare as equal.
		if ((lhs.getLetter().equals("@") && rhs.getLetter().equals("@"))
				|| (lhs.getLetter().equals("#") && rhs.getLetter().equals("#"))) {
			return 0;
		} else if (lhs.getLetter().equals("@") || rhs.getLetter().equals("#")) {
			return -1;
		} else if (lhs.getLetter().equals("#") || rhs.getLetter().equals("@")) {
			return 1;
		} else if (lhs.getLetter().indexOf(str) != -1
				&& rhs.getLetter().indexOf(str) == -1) {
			return -1;
		} else if (lhs.getLetter().indexOf(str) == -1
				&& rhs.getLetter().indexOf(str) != -1) {
			return 1;
		} else if (lhs.getLetter().indexOf(str) != -1
				&& rhs.getLetter().indexOf(str) != -1) {
			return 0;
		} else {
			// Otherwise plain String order applies, so case matters: "a" sorts after "Z".
			return lhs.getLetter().compareTo(rhs.getLetter());
		}
	}
}
