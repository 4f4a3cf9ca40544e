/*
 * Starts or stops AFOScoreService from Flash. call first stores the FRE context, the activity and
 * the application context in AFOGlobalDef, and then args[0] picks start or stop. Starting copies a
 * list of team strings from args[1] and ten more values from args[2] to args[11] into intent
 * extras. Stopping needs only args[0]. FRE read errors are logged, and because startService is the
 * last step, a failed read starts nothing.
 */
package com.jalsatro.afoshare.function;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.jalsatro.AFOGlobalDef;
import com.jalsatro.score.AFOScoreService;

import java.util.ArrayList;

public class AFOServiceScoreFunc implements FREFunction{
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// These globals are shared with the other functions and are overwritten on each call.
		AFOGlobalDef.freContext = context;
		AFOGlobalDef.appActivity = context.getActivity();
		AFOGlobalDef.appContext = context.getActivity()
				.getApplicationContext();
		
		try {
			boolean is_start = args[0].getAsBool();
			
			Intent intent = new Intent(AFOGlobalDef.appActivity,AFOScoreService.class);

			
			if(is_start){
				// Each array element is read as a string and kept in order; for example, ["a","b"]
				// becomes teamList [a, b].
				FREArray targetArray = (FREArray)args[1];
				ArrayList<String> arrList = new ArrayList<String>();
				for(int i=0;i<targetArray.getLength();i++){
					String value = targetArray.getObjectAt(i).getAsString();
					arrList.add(value);
				}
				intent.putStringArrayListExtra("teamList", arrList);		
				intent.putExtra("host", args[2].getAsString());
				// The positions are fixed: args[3] through args[8] must be ints, and the other
				// values are strings.
				intent.putExtra("port", args[3].getAsInt());
				intent.putExtra("version", args[4].getAsInt());
				intent.putExtra("protocol", args[5].getAsInt());
				intent.putExtra("sprotocol", args[6].getAsInt());
				intent.putExtra("no", args[7].getAsInt());
				intent.putExtra("pu", args[8].getAsInt());
				intent.putExtra("title", args[9].getAsString());
				intent.putExtra("content", args[10].getAsString());
				intent.putExtra("soundURI", args[11].getAsString());
				AFOGlobalDef.appActivity.startService(intent);
			}
			else{
				// Stopping matches the service by its class, so the intent needs no extras.
				AFOGlobalDef.appActivity.stopService(intent);	
			}
		
		} catch (IllegalStateException e) {
			Log.i("afo_score_service",e.toString());
		} catch (FRETypeMismatchException e) {
			Log.i("afo_score_service",e.toString());
		} catch (FREInvalidObjectException e) {
			Log.i("afo_score_service",e.toString());
		} catch (FREWrongThreadException e) {
			Log.i("afo_score_service",e.toString());
		}
		
		return null;
	}

}
