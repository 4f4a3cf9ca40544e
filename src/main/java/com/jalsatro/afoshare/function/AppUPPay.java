/*
 * Starts the UnionPay payment plugin from an AIR call: args[0] is the transaction number and
 * args[1] the mode, both passed unchanged to UPPayAssistEx.startPayByJAR with the host activity
 * and PayActivity. Before launching it sets the shared flag AFOGlobalDef.isUPPayResult. Any
 * exception becomes a PARAM_ERROR status event carrying a JSON body with retCode and retMsg.
 */
package com.jalsatro.afoshare.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联支付
 * 
 */
public class AppUPPay implements FREFunction
{

    private String     TAG = "app_uppay";
    private FREContext _context;

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        _context = context;

        try
        {
            /*************************************************
             * 通过银联工具类启动支付插件
             ************************************************/
            String tn = args[0].getAsString();
            String mode = args[1].getAsString();

            // Set before startPayByJAR runs, so it stays true even when that call throws.
            AFOGlobalDef.isUPPayResult = true;

            UPPayAssistEx.startPayByJAR(_context.getActivity(), PayActivity.class, null, null, tn, mode);
        }
        catch (Exception e)
        {
            sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "参数错误,tags:" + e.getMessage());
        }

        return null;
    }

    /**
     * 发送消息给AIR
     * @param code
     * @param msg
     */
    private void sendMsgBacktoAS(final int code, final String msg)
    {
        // A JSONException is swallowed, so the event is still sent, possibly with an incomplete
        // body; TAG is the event code and the JSON text its level.
        JSONObject json = new JSONObject();
        try
        {
            json.put("retMsg", msg);
            json.put("retCode", code);
        }
        catch (JSONException e)
        {
        }
        _context.dispatchStatusEventAsync(TAG, json.toString());
    }
}
