/*
 * Serves Adobe AIR native-extension calls for phone features: argv[0] names the command and
 * argv[1] holds its arguments. Commands load contacts on a background thread, call a number, show
 * a toast, open an SMS draft, or show and log a code from AFOGetMcode. Errors are only printed,
 * and null is always returned.
 */
package com.jalsatro.afoshare.function;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.jalsatro.AFOGetMcode;
import com.jalsatro.thread.ConListThread;

public class AFOCallNumberFunc implements FREFunction{
    private FREContext _context;
    private Activity _activity;
    /**
     * Last contacts thread started; kept so that a later negative argument can stop it.
     */
    private ConListThread _conListThread;
    @Override
    public FREObject call(FREContext context, FREObject[] argv) {

        _context = context;
        _activity = _context.getActivity() ;
        try{
            String type = argv[0].getAsString();
            FREArray array = (FREArray) argv[1];
            if(type.equals("getContacts"))
            {

                int cleanThread = array.getObjectAt(0).getAsInt();

                // A negative value stops the running thread; any other value, or a negative one
                // with no thread yet, starts a new ConListThread that is given the value.
                if(_conListThread != null && cleanThread <0 )
                {
                    _conListThread.stopThread();
                }
                else
                {
                    _conListThread = new ConListThread(_context,cleanThread);
                    new Thread(_conListThread).start();
                }
            }
            else if(type.equals("callNumber"))
            {
                // ACTION_CALL places the call directly, without showing the dialer first, and
                // Android requires the CALL_PHONE permission for it.
                Intent intent = new Intent(Intent.ACTION_CALL,   Uri.parse("tel:" + array.getObjectAt(0).getAsString())); 
                context.getActivity().startActivity(intent);
            }
            else if(type.equals("showToast"))
            {
                Toast.makeText(_activity, array.getObjectAt(0).getAsString(), Toast.LENGTH_SHORT).show();
            }
            else if(type.equals("sendSMS"))
            {
                // Opens the messaging app with the text and recipient filled in; arguments are the
                // body first, then the address.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("sms_body", array.getObjectAt(0).getAsString());
                intent.putExtra("address", array.getObjectAt(1).getAsString());
                intent.setType("vnd.android-dir/mms-sms");
                _activity.startActivity(intent);
            }
            else if(type.equals("getMetaStr"))
            {
                String mcode = AFOGetMcode.GetMCode(_activity.getApplicationContext());
                Toast.makeText(_activity, mcode, Toast.LENGTH_SHORT).show();

                Log.d("baidu.mcode",mcode);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

}
