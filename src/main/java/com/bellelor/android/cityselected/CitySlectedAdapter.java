/*
 * Backs the province, city and county lists and serves the letter index bar. Its constructor fills
 * each item's pinYin and sorts the caller's list in place, so caller and adapter share one
 * ordering. getView shows a letter header on the first item of each initial-letter group. The
 * SectionIndexer methods find that item by mapping between list positions and
 * QuickIndexBar.INDEX_ARRAYS entries through the uppercase first letter of pinYin.
 */
package com.bellelor.android.cityselected;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class CitySlectedAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<? extends BaseArea> list;
	private String preLetter = ""; // 之前的那个字母
	private boolean isFirstLoad = true;
	private PinyinComparator pinyinComparator = new PinyinComparator();

	public CitySlectedAdapter(Context context, List<? extends BaseArea> list) {
		super();
		this.context = context;
		// Pinyin must be set before sorting and before the list is stored, because the comparator
		// and the section lookups both read pinYin.
		nameToPinYinAndComparator(list); //将中文转换为拼音 
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled view is given. Every field below is rewritten, so a
			// reused row keeps no stale text.
			convertView = View.inflate(context,
					R.layout.item_cityadapter, null);
		}
		BaseArea bean = list.get(position);

		TextView letter_header_tv = (TextView) convertView
				.findViewById(R.id.letter_header_tv);
		TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
		
		letter_header_tv.getPaint().setFakeBoldText(true);
		name_tv.getPaint().setFakeBoldText(true);
		
		String currentLetter = bean.pinYin.toUpperCase().charAt(0) + "";

		// 每个字母分组的第一项显示字母头
		int startPosition = getPositionForSection(getSectionForPosition(position));
		if (position == startPosition) {
			letter_header_tv.setVisibility(View.VISIBLE);
			letter_header_tv.setText("" + currentLetter);
		} else {
			letter_header_tv.setVisibility(View.GONE);
		}

		name_tv.setText(bean.name);

		return convertView;
	}

	@Override
	public Object[] getSections() {
		return QuickIndexBar.INDEX_ARRAYS;
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top that returns -1 when no item starts with that letter.
		String header = QuickIndexBar.INDEX_ARRAYS[section];
		for (int i = 0; i < list.size(); i++) {
			String pinyin = list.get(i).pinYin;
			String currentLetter = pinyin.toUpperCase().charAt(0) + "";
			if (TextUtils.equals(header, currentLetter)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns -1 when the first letter matches no index entry.
		String pinyin = list.get(position).pinYin.toUpperCase();
		String currentLetter = pinyin.charAt(0) + "";
		for (int i = 0; i < QuickIndexBar.INDEX_ARRAYS.length; i++) {
			if (TextUtils.equals(QuickIndexBar.INDEX_ARRAYS[i], currentLetter)) {
				return i;
			}
		}
		return -1;
	}

	//将中文转换为拼音 
	private void nameToPinYinAndComparator(List<? extends BaseArea> list) {
		for (int i = 0; i < list.size(); i++) {
			BaseArea bz = list.get(i);
			// Two names get fixed spellings instead of the converter's output.
			if(bz.name.equals("重庆市")){
				bz.pinYin="chongqingshi";
			}else if(bz.name.equals("厦门市")){
				bz.pinYin="xiamenshi";
			}else{
				bz.pinYin = PinYin.getPinYin(bz.name);// 为地区名称设置拼音
			}
		}
		// 将 汉字转化成拼音后 ，再通过字母的大小写排序
		Collections.sort(list, pinyinComparator);
	}

}
