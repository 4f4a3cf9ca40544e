/*
 * Reads the device contacts in "sort_key" order as a Runnable and sends them to the AIR side in
 * pages as "system_operation" events. Each page covers up to perPageCount cursor rows. Contacts
 * with no phone number use up a row but are left out, so a page can be short or empty. stopThread
 * sets a volatile flag that is checked once per row. Rows gathered before the stop are still sent,
 * and a query with no rows sends one empty list.
 */
package com.jalsatro.thread;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.adobe.fre.FREContext;
import com.jalsatro.AFOErrorDef;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConListThread implements Runnable
{
	private FREContext context;
	private Activity _activity;
	private volatile boolean isThreadStop = false;
	/**
	 * Page size in cursor rows; a value of zero or less sends a page after every row.
	 */
	private int perPageCount;
	
	public ConListThread(FREContext context,int eachPageCount)
	{
		this.context = context;
		this._activity = this.context.getActivity();
		this.perPageCount = eachPageCount;
	}
	
	public void stopThread()
	{
		isThreadStop = true;
	}
	
	@Override
	public void run() 
	{
		boolean hasPerson = false;
		JSONArray list = null;
		int currentPageIndex = 0;
		Cursor cursor =_activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,null, null,null, "sort_key");
		// moveToNext runs before the stop flag is checked, so a stop takes effect at the next row.
		while (cursor.moveToNext()&&!isThreadStop) 
		{
			hasPerson=true;
			// list is null at the start and after each full page, so a new page and its counter
			// begin here.
			if(list==null)
			{
				list = new JSONArray();
				currentPageIndex = 0;
			}
			
			JSONObject json = makePersonJson(cursor);
			if (json!=null) 
			{
				list.put(json);
			}
			// Counted even when makePersonJson returned null; for example, 20 per page with 3
			// contacts without phones sends 17 entries.
			currentPageIndex++;
			
			//每满一页发送一次
			if (currentPageIndex >=perPageCount) 
			{
				sendListToFlash(list);
				list = null;
			}
		}
		// Sends the last partial page: 45 rows at 20 per page go out as 20, 20 and 5.
		if (list!=null) 
		{
			sendListToFlash(list);
		}
		else if (!hasPerson) 
		{
			sendListToFlash(new JSONArray());
		}
		
		if (cursor!=null&&!cursor.isClosed()) 
		{
			cursor.close();
		}
	}
	private void sendListToFlash(JSONArray arr)
	{
		JSONObject json = new JSONObject();	
		try {
			json.put("retCode",AFOErrorDef.SUCCESS);
			json.put("retMsg","getContacts");
			json.put("list", arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		context.dispatchStatusEventAsync("system_operation", json.toString());
	}

	/**
	 * Runs one phone query per contact and returns null when the contact has no number, so the
	 * caller skips it.
	 */
	private JSONObject makePersonJson(Cursor cursor)
	{	
		JSONObject personJson = new JSONObject();
		
		//手机联系人一个人存在的关键id
		String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
		//联系人name
		String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		//联系人sortKey
		String sortKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY));
		try 
		{		
			personJson.put("name",name);
			personJson.put("sortKey",sortKey);
			personJson.put("contactId",contactId);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		Cursor phones=_activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID+ "="+contactId, null, null);
		int phoneCount = 0;
		JSONArray jsonPhoneNumbs = new JSONArray();
		while (phones.moveToNext()) 
		{
			//联系人number，一个人可能有好几个电话
			String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			jsonPhoneNumbs.put(phoneNumber);
			// Each number is kept, so a contact with three numbers gets a three-item "phone"
			// array.
			phoneCount++;
		} 	
		
		try {
			personJson.put("phone", jsonPhoneNumbs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (phones!=null&&!phones.isClosed()) 
		{
			phones.close();
		}
		
		//当前人没有电话的情况，返回null，由调用方跳过
		if (phoneCount == 0) 
		{
			return null;
		}
		
		return personJson;
	}
}
