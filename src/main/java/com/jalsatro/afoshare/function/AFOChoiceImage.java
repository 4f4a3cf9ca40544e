/*
 * Lets the Flash side get one image, either from the camera or from the gallery, by starting an
 * activity for result from the FRE context's activity. The constructor registers the instance in
 * AFOGlobalDef.choicePhotoFunc, and call stores the context that onActivityResult later uses, so
 * call must run before a result arrives. The camera path asks the camera to write to a fixed file
 * on external storage, and the result handler rebuilds that same path to report a file URI. The
 * gallery path reports the URI the picker returns.
 */
package com.jalsatro.afoshare.function;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.jalsatro.Tools;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AFOChoiceImage implements FREFunction {
	/**
	 * Set on each call and read again in onActivityResult for the toast, so it holds the context
	 * of the latest request.
	 */
	private FREContext _context;
	/* 用来标识请求照相功能的activity */
    private static final int CAMERA_REQUEST_CODE = 1;
     
    /**
     * The leading slash matters because the result handler joins this to the storage directory by
     * string concatenation, while the capture path uses File(parent, child); both forms give the
     * same path.
     */
    private static final String IMAGE_FILE_NAME = "/AppfootBallImage.jpg";
     
    /* 请求码 从相册选*/
    private static final int IMAGE_REQUEST_CODE = 0;

	/**
	 * Any new instance replaces the one held globally, so only the latest instance is reachable
	 * through AFOGlobalDef.choicePhotoFunc.
	 */
	public AFOChoiceImage() {
		AFOGlobalDef.choicePhotoFunc = this;
	}
   
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		_context = context;
		
		try {
			// Only the exact string "camera" picks the camera; any other value opens the gallery.
			// A missing or non-string argument throws and is reported as PARAM_ERROR.
			String way = args[0].getAsString();
			if(way.equals("camera")){
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Without a storage card no output file is named, so the camera app uses its own
				// default handling of the picture.
				if (Tools.hasSdcard()) {
					intentFromCapture.putExtra
					(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(
					        new File(Environment.getExternalStorageDirectory(),
					        IMAGE_FILE_NAME
					        )
					    )
					);
				}	
				_context.getActivity().startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
			}else{
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*"); // 设置文件类型
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				_context.getActivity().startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
			}
			// Reached only when an activity was started without throwing, so the flag marks a
			// request that is in progress.
			AFOGlobalDef.isChoicePhoto = true;
		
		} catch (Exception e) {
			sendBackToFlash(AFOErrorDef.PARAM_ERROR, "传参错误");
		}
		
		return null;
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or capture brings no image, so nothing is reported.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// The request code tells which path started the activity: 0 for the gallery and 1 for the
		// camera.
		switch (requestCode){
		case IMAGE_REQUEST_CODE:
 
			Uri uri = data.getData();
 
			sendBackToFlash(AFOErrorDef.SUCCESS,uri.toString());
			
			break;
 
		case CAMERA_REQUEST_CODE:
			// The file name is not taken from the result intent; it is rebuilt from the same
			// constant the capture request used.
			if (Tools.hasSdcard()) {

				File tempFile = new File(
						Environment.getExternalStorageDirectory() + IMAGE_FILE_NAME);
				Uri fileUri = Uri.fromFile(tempFile);
				sendBackToFlash(AFOErrorDef.SUCCESS,fileUri.toString());
			} else {
				Toast.makeText(_context.getActivity(), "未找到存储卡，无法存储照片！",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	protected void sendBackToFlash(int retCode,String retMsg){
		// Packs the result as JSON with retMsg and retCode; a JSONException is swallowed, so the
		// object may be left partly filled.
		JSONObject json = new JSONObject();
		try {
			json.put("retMsg", retMsg);
			json.put("retCode", retCode);
		} catch (JSONException e) {
		}

	}
}
