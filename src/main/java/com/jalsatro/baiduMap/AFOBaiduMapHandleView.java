/*
 * A TextView that, when constructed, sets match-parent width, wrap-content height and a white
 * background on itself.
 */
package com.jalsatro.baiduMap;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AFOBaiduMapHandleView extends TextView {

	public AFOBaiduMapHandleView(Context context) {
		super(context);
		initUI();
	}
	private void initUI(){
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(android.graphics.Color.WHITE);
		//创建水平布局
		LinearLayout llRight = new LinearLayout(getContext());
		llRight.setOrientation(LinearLayout.HORIZONTAL);
		
		
	}

}
