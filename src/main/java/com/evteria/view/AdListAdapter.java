/*
 * Adapter that builds list rows in code from a list of ad beans. Each row has a square picture on
 * the left, with a bold black title above a dark grey message to its right. Count and items come
 * straight from the list, and the position serves as the id.
 */
package com.evteria.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.sundry.ResponseBean;
import com.evteria.util.EvteRiaUtil;

import java.util.ArrayList;

// 广告列表的每一行：图片、标题、内容
public class AdListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ResponseBean> beanList;

	public AdListAdapter(Context context, ArrayList<ResponseBean> beanList) {
		this.context = context;
		this.beanList = beanList;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new set of row views and decodes the
		// picture again.
		ResponseBean bean = beanList.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setPadding(5, 5, 5, 5);
		ImageView picView = new ImageView(context);
		// Without picture data the image view stays empty but still keeps its square slot.
		if (bean.getPicdata() != null) {
			picView.setImageBitmap(EvteRiaUtil.getBitmapFromByte(bean.getPicdata()));
		}
		// The same converted size is used for both width and height, which keeps the picture slot
		// square.
		int picDim = EvteRiaUtil.dip2px(context, 50);
		row.addView(picView, new LinearLayout.LayoutParams(picDim, picDim));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		// The padding values are raw pixels, not dp, so the gap does not scale with screen
		// density.
		texts.setPadding(8, 0, 0, 0);
		TextView titleView = new TextView(context);
		titleView.setText(bean.getTitle());
		titleView.setTextColor(Color.BLACK);
		// Fake bold makes the paint draw the title heavier without needing a bold typeface.
		titleView.getPaint().setFakeBoldText(true);
		texts.addView(titleView);
		TextView messageView = new TextView(context);
		messageView.setText(bean.getMessage());
		messageView.setTextColor(Color.DKGRAY);
		texts.addView(messageView);
		row.addView(texts);
		return row;
	}

}
