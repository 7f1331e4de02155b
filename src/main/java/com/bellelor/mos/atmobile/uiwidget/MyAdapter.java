/*
 * Backs a city picker list in which each row shows a city name, a check mark and, at a change of
 * initial letter, a letter header, while row 0 can also show a header block holding a grid of hot
 * cities. Both this adapter and the inner grid adapter read the same hotList, and their click
 * handlers change the shared isCheck flags on Content objects. Each click reports a position to
 * the activity through cityOnClick and then refreshes the list. getPositionForSection serves the
 * side index: it returns the first row whose letter starts with a given character.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mobile.auth.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市列表适配器（带字母索引和热门城市）
 */

public class MyAdapter extends BaseAdapter implements SectionIndexer,
		AdapterView.OnItemClickListener {
	/**
	 * Read by index on every bind, and its size is the row count; the click handlers change the
	 * isCheck flags of its entries.
	 */
	private List<Content> list = null;
	private SearchListActivity mContext;
	private String tag = "MyAdapter";
	private List<Content> hotList = new ArrayList<Content>();
	private HashMap<Integer, View> hashmap = new HashMap<Integer, View>();
	/**
	 * 传入适配器
	 * 
	 * @param mContext
	 * @param list
	 * @param hotList
	 */
	public MyAdapter(SearchListActivity mContext, List<Content> list,
			List<Content> hotList) {
		// Stores the caller's lists as given, so flags set here are seen by the caller and by
		// every grid adapter built from hotList.
		this.mContext = mContext;
		this.list = list;
		this.hotList = hotList;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		ViewHolder viewHolder = null;
		try {
			// Rows are recycled, so every visibility, text and colour below must be set on every
			// bind, or a reused view shows the previous row's state.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						2131361952, null);
				viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
				viewHolder.tvLetter = (TextView) view
						.findViewById(R.id.catalog);
				viewHolder.ll_city = (RelativeLayout) view
						.findViewById(R.id.ll_city);
				viewHolder.city_head_gv = (GridView) view
						.findViewById(R.id.city_head_gv);
				viewHolder.city_headview_ll = (LinearLayout) view
						.findViewById(R.id.city_headview_ll);
				viewHolder.city_select_true_tv = (TextView) view
						.findViewById(R.id.city_select_true_tv);
				viewHolder.city_select_line = view.findViewById(R.id.city_select_line);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			final Content model = list.get(position);
			// Only row 0 can show the hot-city header block, and it is hidden for search results
			// (isSearch).
			if (position == 0) {
				if (model.isSearch) {
					viewHolder.city_headview_ll.setVisibility(View.GONE);
				} else {
					viewHolder.city_headview_ll.setVisibility(View.VISIBLE);
				}
				// 当前位置为第一项时显示索引并设置其内容
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				// The hot-city label is shown unchanged, while other letters are upper-cased, so
				// "b" shows as "B".
				if (model.getLetter().equals("热门城市")) {
					viewHolder.tvLetter.setText(model.getLetter());
				} else {
					viewHolder.tvLetter.setText((model.getLetter() + "")
							.toUpperCase());
				}

			} else {
				viewHolder.city_headview_ll.setVisibility(View.GONE);
				// The header shows only when the letter differs from the previous row's letter,
				// ignoring case; rows B, B, C show headers on the first and third only.
				String preLetter = (list.get(position - 1).getLetter() + "")
						.toUpperCase();// 获取前一项的索引
				if (model.getLetter().toUpperCase().equals(preLetter)) {
					// 如果当前索引与其前一项索引相等，隐藏索引（因为相同索引不重复显示）
					viewHolder.tvLetter.setVisibility(View.GONE);
				} else {
					String str = mContext.getString(2131624371);
					// Letters containing the string looked up here stay hidden even at a group
					// change, though their text is still set.
					if (model.getLetter().indexOf(str) != -1) {
						viewHolder.tvLetter.setVisibility(View.GONE);
					} else {
						viewHolder.tvLetter.setVisibility(View.VISIBLE);
					}
					viewHolder.tvLetter.setText(model.getLetter());
				}
			}
			// Type 2 rows are indented and greyed, and type 1 rows are white; other types change
			// neither padding nor background.
			if (2 == list.get(position).getType()) {
				viewHolder.tvTitle.setPadding(15, viewHolder.tvTitle.getPaddingTop(), viewHolder.tvTitle.getPaddingRight(), viewHolder.tvTitle.getPaddingBottom());
				viewHolder.tvTitle.setTextColor(Color.rgb(98, 98, 98));
				view.setBackgroundColor(Color.rgb(231, 233, 237));
			}else if (1 == list.get(position).getType()) {
				viewHolder.tvTitle.setPadding(5, viewHolder.tvTitle.getPaddingTop(), viewHolder.tvTitle.getPaddingRight(), viewHolder.tvTitle.getPaddingBottom());
				view.setBackgroundColor(Color.WHITE);
			}
			if (list.get(position).isCheck) {
				viewHolder.city_select_true_tv.setText("√");
			} else {
				viewHolder.city_select_true_tv.setText("");
			}
			// A hot-city placeholder row hides all of its own parts, leaving only the header block
			// (on row 0) visible.
			if ("热门城市".equals(model.getLetter())) {
				viewHolder.tvLetter.setVisibility(View.GONE);
				viewHolder.tvTitle.setVisibility(View.GONE);
				viewHolder.city_select_true_tv.setVisibility(View.GONE);
				viewHolder.ll_city.setVisibility(View.GONE);
				viewHolder.city_select_line.setVisibility(View.GONE);
			} else {
				viewHolder.tvTitle.setVisibility(View.VISIBLE);
				viewHolder.tvTitle.setText(this.list.get(position).getName());
				viewHolder.city_select_true_tv.setVisibility(View.VISIBLE);
				viewHolder.ll_city.setVisibility(View.VISIBLE);
				viewHolder.city_select_line.setVisibility(View.VISIBLE);
			}

			// A new grid adapter over the shared hotList is attached on each bind; this adapter
			// listens for grid taps, which arrive in onItemClick.
			GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext,
					hotList);
			viewHolder.city_head_gv.setAdapter(gridViewAdapter);
			viewHolder.city_head_gv.setOnItemClickListener(this);

			// The listener is re-attached on each bind so that a recycled row reports its current
			// position.
			viewHolder.ll_city.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Assumes every visible child of parent contains a city_head_gv grid; the
					// selected state of every visible hot-city cell is cleared.
					for (int k = 0; k < parent.getChildCount(); k++) {
						GridView gi = (GridView) parent.getChildAt(k)
								.findViewById(R.id.city_head_gv);
						for (int i = 0; i < gi.getChildCount(); i++) {
							gi.getChildAt(i).setSelected(false);
						}
					}
					// Leaves exactly one entry in list checked; hotList flags are not cleared on
					// this path.
					for (int i = 0; i < list.size(); i++) {
						Content m = list.get(i);
						m.isCheck = false;
					}
					list.get(position).isCheck = true;
					mContext.cityOnClick(position);
					notifyDataSetChanged();
				}
			});

		} catch (Exception e) {
			// On any failure the exception is printed and the view is returned partly bound.
			e.printStackTrace();
		}
		return view;

	}

	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * section is a character code sent by the side bar. '!' maps to row 0; otherwise a linear scan
	 * returns the first row whose letter's first character equals it, for example 'M' with letters
	 * A, M gives 1. It returns -1 when nothing matches.
	 */
	public int getPositionForSection(int section) {
		// 这个section是右边字母表对应的索引号，所以要根据这个内容是list中每项内容的第一个字符索引号
		try {
			if (section == '!') {
				return 0;
			}
			for (int i = 0; i < this.getCount(); i++) {
				Content model = list.get(i);
				String word = mContext.getString(2131624371);
				if(model.getLetter().equals(word)){
					model.setPinYin(word);
				}
				// Case-sensitive and first character only; an empty letter throws, which is caught
				// and gives -1.
				char ch = model.getLetter().charAt(0);
				if (ch == section) {// 根据获取到的内容的首字母索引进行判断返回
					return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}
	
	/**
	 * Caches the child views found on the first inflate of a row so that rebinding skips
	 * findViewById.
	 */
	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		RelativeLayout ll_city;
		TextView city_select_true_tv;
		LinearLayout city_headview_ll;
		View city_select_line;
		GridView city_head_gv;
	}

	private class GridViewHolder {
		public TextView city_header_hotcity_tv;

	}

	/**
	 * position is a grid index into hotList; flags on both lists are cleared first. The tapped hot
	 * entry is marked and reported only when list has at least as many entries as hotList.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		for (int i = 0; i < list.size(); i++) {
			Content m = list.get(i);
			m.isCheck = false;
		}
		for (int i = 0; i < hotList.size(); i++) {
			Content m = hotList.get(i);
			m.isCheck = false;
		}
		if (list.size() >= hotList.size()) {
			hotList.get(position).setCheck(true);
			mContext.cityOnClick(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Shows hotList names in the grid and reflects each entry's isCheck flag as the cell's
	 * selected state.
	 */
	private class GridViewAdapter extends BaseAdapter {
		private List<Content> hotList = new ArrayList<Content>();
		private Context context;

		public GridViewAdapter(Context context, List<Content> hotList) {
			this.context = context;
			this.hotList = hotList;
		}

		@Override
		public int getCount() {
			return this.hotList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.hotList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			GridViewHolder gridviewHolder = null;
			if (convertView == null) {
				gridviewHolder = new GridViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						2131361858, null);
				// Inflating with a null parent leaves the root without grid layout params, so
				// WRAP_CONTENT params are set here.
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
				gridviewHolder.city_header_hotcity_tv = (TextView) convertView
						.findViewById(R.id.city_header_hotcity_tv);
				convertView.setTag(gridviewHolder);
			} else {
				gridviewHolder = (GridViewHolder) convertView.getTag();
			}
			Content m = hotList.get(position);
			gridviewHolder.city_header_hotcity_tv.setText(m.getName());
			// The selected state is set on every bind so that a recycled cell does not keep the
			// old state.
			if (m.isCheck) {
				gridviewHolder.city_header_hotcity_tv.setSelected(true);
			} else {
				gridviewHolder.city_header_hotcity_tv.setSelected(false);
			}
			return convertView;
		}
	}
}
