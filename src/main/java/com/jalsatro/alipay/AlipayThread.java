/*
 * Runs an Alipay payment on a worker thread and reports the result to AIR. Callers set orderInfo,
 * TAG and freContext before start; run passes the order string to AliPay.pay and posts the
 * returned string to mHandler as an RQF_PAY message. The handler strips braces, takes the text
 * between "resultStatus=" and ";memo" through Result.getContent and maps it to SUCCESS,
 * USER_CANCEL or ALIPAY_PAY_RETURN. Each report is a JSON status event with retCode and retMsg.
 */
package com.jalsatro.alipay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.alipay.android.app.sdk.AliPay;
import com.jalsatro.AFOErrorDef;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayThread extends Thread
{
    //交易信息
    public String    orderInfo;
    public String    TAG;

    public FREContext         freContext;

    public static final int   RQF_PAY  = 1;

    /**
     * Field initializers run in the constructor, so this Handler binds to the Looper of the thread
     * that creates the AlipayThread, and result parsing runs there, not on the worker.
     */
    Handler                   mHandler = new Handler()
                                       {
                                           @Override
                                           public void handleMessage(Message msg)
                                           {
                                               switch (msg.what)
                                               {
                                                   case RQF_PAY:
                                                   {

                                                       // Example: "resultStatus={9000};memo={}" becomes
                                                       // "resultStatus=9000;memo=" once braces are removed,
                                                       // and the extraction yields "9000".
                                                       String tips = (String) msg.obj;
                                                       String rs = tips.replace("{", "");
                                                       rs = rs.replace("}", "");

                                                       rs = Result.getContent(rs, "resultStatus=", ";memo");
                                                       // Only "9000" maps to success and only "6001" to
                                                       // user cancel; any other extracted status is sent as
                                                       // ALIPAY_PAY_RETURN with the status text as retMsg.
                                                       if (rs.equals("9000"))
                                                       {
                                                           sendMsgBacktoAS(AFOErrorDef.SUCCESS, rs); //成功
                                                       }
                                                       else
                                                       {
                                                           if (rs.equals("6001"))
                                                           {
                                                               sendMsgBacktoAS(AFOErrorDef.USER_CANCEL, rs); //用户中途取消订单支付
                                                           }
                                                           else
                                                           {
                                                               sendMsgBacktoAS(AFOErrorDef.ALIPAY_PAY_RETURN, rs); //失败
                                                           }

                                                       }
                                                       break;
                                                   }
                                               }
                                           }
                                       };

    @Override
    public void run()
    {
        try
        {
            // The order string is echoed to AIR under the test code before paying.
            sendMsgBacktoAS(AFOErrorDef.ALIPAY_TEST_MESS, "orderInfo = " + orderInfo);
            // 构造AliPay 对象
            AliPay alipay = new AliPay(freContext.getActivity(), mHandler);

            // 调用支付接口，获取支付结果
            String result = alipay.pay(orderInfo);

            // The result is passed as msg.obj, which handleMessage casts back to a String.
            Message msg = new Message();
            msg.what = RQF_PAY;
            msg.obj = result;
            mHandler.sendMessage(msg);

        }
        catch (Exception e)
        {
            // Failures are reported under the same test code as the echo above, with the exception
            // message appended.
            sendMsgBacktoAS(AFOErrorDef.ALIPAY_TEST_MESS, "AlipayThread.run ERROR:" + e.getMessage());
            e.printStackTrace();
        }

        // The default constructor leaves no Runnable target, so Thread.run does nothing here.
        super.run();
    }

    /**
     * 发送消息给AIR
     * @param code
     * @param msg
     */
    private void sendMsgBacktoAS(final int code, final String msg)
    {
        // A JSONException is swallowed and the event still goes out, with TAG as the event code
        // and the JSON text as its level.
        JSONObject json = new JSONObject();
        try
        {
            json.put("retMsg", msg);
            json.put("retCode", code);
        }
        catch (JSONException e)
        {
        }
        freContext.dispatchStatusEventAsync(TAG, json.toString());
        Log.d(TAG, msg);
    }

}
