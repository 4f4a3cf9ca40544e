/*
 * Each call adds a layout listener to the AIR activity's root view, which subtracts the bottom of
 * the window's visible frame from the view's height and, on change, dispatches that height on the
 * soft keyboard event.
 */
package com.jalsatro.afoshare.function;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.afoshare.context.AFOFREContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软键盘事件监听: watches the AIR activity's window and reports the soft keyboard's height in
 * pixels each time it changes, 0 when the keyboard hides.
 */
public class AFOSoftKeyBoardRegist implements FREFunction {
	/**
	 * Last height sent, shared by every listener this instance adds; starting at 0 means a layout
	 * with no keyboard sends nothing.
	 */
	private int keyboardHeight = 0;

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		final View rootView = context.getActivity().findViewById(android.R.id.content).getRootView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect visible = new Rect();
				rootView.getWindowVisibleDisplayFrame(visible);
				// e.g. a root 1920 high with the visible bottom at 1200 gives 720; max keeps a
				// negative result at 0.
				int height = Math.max(0, rootView.getHeight() - visible.bottom);
				if (height != keyboardHeight) {
					keyboardHeight = height;
					JSONObject json = new JSONObject();
					try {
						json.put("retMsg", String.valueOf(height));
						json.put("retCode", AFOErrorDef.SUCCESS);
					} catch (JSONException e) {
					}
					context.dispatchStatusEventAsync(AFOFREContext.APP_SOFT_KEYBOARD, json.toString());
				}
			}
		});
		return null;
	}
}
