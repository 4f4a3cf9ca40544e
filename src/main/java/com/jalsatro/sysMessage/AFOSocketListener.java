/*
 * Keeps a non-blocking TCP connection to the push server described by a JSON parameter and runs
 * its select loop on the thread that calls initial(), which blocks there. When the connect
 * completes, the loop sends a push-setting frame and then a registration frame, and passes
 * readable keys to dataHandle. A separate heartbeat thread writes a heartbeat frame to each
 * registered channel every 15 s. When connection is false, it closes and reopens the channel and
 * selector and starts a new listener thread. The connection, userInfoChange, selector and
 * mainChannel fields are shared by the caller, listener and heartbeat threads. Every outgoing
 * frame is built by getSendContent.
 */
package com.jalsatro.sysMessage;

import android.content.ContextWrapper;

import com.jalsatro.AFOLogTags;
import com.jalsatro.score.AFONotificationCtrl;
import com.calrotor.app.MathUtil;
import com.tencent.weibo.sdk.android.api.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

//监听Socket长链接主类
public class AFOSocketListener{
    /**
     * True once a connect has been started without an exception, not only once it has finished;
     * exceptions in initial or the heartbeat, and closeSelector, set it false so the next
     * heartbeat pass reconnects.
     */
    private boolean connection = false;
    /**
     * Set when a uid change could not be written; the next heartbeat pass then resends the
     * registration frame and clears it.
     */
    private boolean userInfoChange = false;//如果uid变化，重新注册推送
    /**
     * Set only by destroy(); it ends the heartbeat loop and makes checkSocketListener do nothing.
     */
    private boolean isDestory = false;
    /**
     * 15000 ms between heartbeat passes; checkSocketListener treats more than 16000 ms since the
     * last pass as a stall.
     */
    private final int HEART_BEAT_TIME = 15*1000;
    /**
     * Stamped at the start of each heartbeat pass; 0 means no pass has run yet.
     */
    private long lastHeartBeatTime =0L;
    private ContextWrapper contextWarpper;
    public AFOMessagePushParam messParam;
    private SocketChannel mainChannel;
    private Selector selector;
    private AFOSocketDataHandle dataHandle;
    /**
     * Lets the anonymous reconnect thread reach this listener, since inside that Thread subclass
     * "this" is the thread.
     */
    private AFOSocketListener listenerInstance=this;
    /**
     * Holds at most one heartbeat thread; checkSocketListener clears it so startHeartCheck can
     * create a replacement.
     */
    private HeartBeatCheck heartBeatThread;

    public AFOSocketListener(){

        dataHandle=new AFOSocketDataHandle();
        // Gives the data handler a back-reference to this listener.
        dataHandle.socketListener=this;
    }


    /**
     * Does nothing for null json, which leaves messParam null; otherwise it returns only when the
     * select loop in startListener ends.
     */
    public void initial(ContextWrapper service,String json){
        if(json!=null){
            contextWarpper =service;
            messParam=new AFOMessagePushParam(json);

            //读取保存的UID
            messParam.uID = Util.getSharePersistent(service.getApplicationContext(), "messPushUID");

            // Publishes the config value through a static field, so any class reading
            // AFOSettingConfig sees it.
            AFOSettingConfig.configValue=messParam.configValue;

            AFONotificationCtrl.getInstance().initService(service,messParam.soundUri);
            AFONotificationCtrl.getInstance().deleteAllNotif();//启动时清楚残留未读消息
            AFOLogTags.DEBUG_LEVEL=messParam.debugLvl;
            try{
                // The heartbeat thread is started on both success and failure; with connection
                // false, its first pass reconnects immediately.
                selector=Selector.open();
                if(mainChannel==null){
                    mainChannel= SocketChannel.open();
                    mainChannel.configureBlocking(false);
                    mainChannel.socket().setKeepAlive(true);
                    // Registered for OP_CONNECT, so the select loop sees the key once the
                    // non-blocking connect is ready to finish.
                    mainChannel.register(selector, SelectionKey.OP_CONNECT);
                }
                // On a non-blocking channel, connect normally returns before the handshake
                // completes; finishConnect is called in startListener.
                mainChannel.connect(new InetSocketAddress(messParam.serverIP, messParam.serverPort));
                connection=true;
                startHeartCheck();
            }catch(Exception e){
                AFOLogTags.log("AFOSysMessService","ERROR initial():",3);
                e.printStackTrace();
                connection=false;
                startHeartCheck();
            }
            //启动监听
            startListener();
        }
    }
    //启动侦听
    private void startListener(){
        if(messParam==null) return;
        try{
            // select blocks until a key is ready; the loop ends when it returns 0 or throws, as
            // happens when a reconnect or destroy() closes this selector.
            while (selector.select()>0) {
                Set<SelectionKey> selKeys=selector.selectedKeys();
                //依次处理selector上的每个已选的SelectionKey
                for (Iterator<SelectionKey> ite=selKeys.iterator();ite.hasNext();) {
                    SelectionKey key=ite.next();
                    // 删除正在处理的SelectionKey
                    ite.remove();
                    // Order matters here: finish the handshake, then write the push-setting frame,
                    // then the registration frame, and only after that switch the key to read and
                    // write.
                    if (key.isConnectable()) {
                        SocketChannel channel = (SocketChannel) key.channel();
                        if (channel.isConnectionPending())
                            channel.finishConnect();
                        channel.configureBlocking(false);
                        channel.write(getPushSettingContent());
                        channel.write(getRegistMesspushContent());
                        // Registering again with the same selector updates the existing key's
                        // interest set instead of adding a second key.
                        channel.register(selector, SelectionKey.OP_WRITE|SelectionKey.OP_READ);
                    }
                    else if(key.isValid()&&key.isReadable()){
                        dataHandle.receiveData(key);
                    }
                }
                //为下一次读取做准备
                selKeys.clear();
            }
        }catch(Exception e){
            // Any exception ends this listener thread; reconnecting is left to the heartbeat
            // thread.
            AFOLogTags.log("AFOSysMessService","ERROR start():",3);
            e.printStackTrace();
        }
    }
    //处理强制登出
    public void handleForceLogout(){
        // The uid is cleared both in memory and in shared preferences, so a later restart also
        // registers without a uid.
        messParam.uID="";
        Util.saveSharePersistent(contextWarpper.getApplicationContext(), "messPushUID", "");
        if(connection){
            AFOLogTags.log("AFOSysMessService","handleForceLogout()",1);
            // Writes the uid-less registration frame to the first channel whose write does not
            // throw and returns; if no channel succeeds, or the socket is down, userInfoChange
            // stays true for the heartbeat to retry.
            Set<SelectionKey> selKeys=selector.keys();
            for (Iterator<SelectionKey> ite=selKeys.iterator();ite.hasNext();){
                SelectionKey key=ite.next();
                SocketChannel channel=(SocketChannel)key.channel();
                try {
                    if (channel.isConnectionPending()){
                        channel.finishConnect();
                    }
                    channel.write(getRegistMesspushContent());
                    userInfoChange = false;
                    return;
                }catch (Exception e){
                    AFOLogTags.log("AFOSysMessService","ERROR registMesspush():" + e.getMessage(),3);
                }
            }
        }
        //未能把uid=""传到服务器，等心跳时重新注册
        userInfoChange=true;
    }
    public void closeSelector(){
        try {
            // Closing wakes a thread blocked in select, so the listener loop for this selector
            // ends; connection is set false only if the close does not throw.
            selector.close();
            connection=false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //启动心跳检测
    protected void startHeartCheck(){
        // Starts a thread only when none is held, so repeated calls share one heartbeat.
        if(heartBeatThread==null){
            AFOLogTags.log("AFOSysMessService","startHeartCheck()",1);
            heartBeatThread=new HeartBeatCheck();
            heartBeatThread.start();
        }
    }
    class HeartBeatCheck extends Thread {
        /**
         * Read only at the top of the loop, so a stopped thread still finishes its current pass
         * and sleep before exiting.
         */
        public boolean heartStop=false;
        public void run() {
            AFOLogTags.log("AFOSysMessService", ">>>>>>>>>>>>心跳检测HeartCheck.run<<<<<<<<<<<<<", 1);
            while (!isDestory&&!heartStop) {
                lastHeartBeatTime=System.currentTimeMillis();
                try{
                    // When connected, each channel on the selector gets a heartbeat frame,
                    // followed by the registration frame if a uid change is pending.
                    if (connection) {
                        AFOLogTags.log("AFOSysMessService", ">>>>>>>>>>>>心跳检测已经连接<<<<<<<<<<<<<", 1);
                        Set<SelectionKey> selKeys = selector.keys();
                        for (Iterator<SelectionKey> ite = selKeys.iterator(); ite.hasNext(); ) {
                            SelectionKey key = ite.next();
                            SocketChannel channel = (SocketChannel) key.channel();
                            if (channel.isConnectionPending())
                                continue; // still connecting: the selector loop finishes it and sends the opening frames
                            channel.write(getHeartBeatContent());
                            if (userInfoChange) { //如果登录信息变化，则重新告诉服务器
                                channel.write(getRegistMesspushContent());
                                userInfoChange = false;
                            }
                        }
                    } else {
                        AFOLogTags.log("AFOSysMessService", ">>>>>>>>>>>>心跳检测，初始连接<<<<<<<<<<<<<", 1);
                        //重新连接: the last connection's channel and selector are closed first, which
                        // also ends its listener thread.
                        if (mainChannel != null)
                            mainChannel.close();
                        // The old selector is closed and a fresh one opened, so the previous
                        // listener thread exits and the new one owns only this channel.
                        selector.close();
                        selector = Selector.open();
                        SocketChannel channel = SocketChannel.open();
                        mainChannel = channel; // so that destroy() closes the channel in use
                        channel.configureBlocking(false);
                        channel.connect(new InetSocketAddress(messParam.serverIP, messParam.serverPort));
                        channel.socket().setKeepAlive(true);
                        channel.register(selector, SelectionKey.OP_CONNECT);
                        // Set before the handshake completes, so the next pass only skips the
                        // still-pending channel and does not reconnect again.
                        connection = true;
                        // The listener runs on its own thread because startListener blocks while
                        // this heartbeat loop must continue.
                        final Thread t=new Thread(){
                            public void run(){
                                listenerInstance.startListener();
                            }
                        };
                        t.start();
                    }
                }catch (Exception e){
                    // Any failure marks the link down, so the next pass, one sleep later, rebuilds
                    // the channel and selector.
                    connection=false;
                    AFOLogTags.log("AFOSysMessService","ERROR HeartCheck.run():"+e.toString(),3);
                }
                try {
                    // The sleep follows both branches, so reconnect attempts are also spaced 15 s
                    // apart.
                    Thread.sleep(HEART_BEAT_TIME);//15s的心跳
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //获取推送设置的数据包
    protected ByteBuffer getPushSettingContent(){
        AFOLogTags.log("AFOSysMessService","getPushSettingContent()",1);
        String strJson="{\"no\":0,\"pu\":1}";
        // The payload is fixed; only the message type comes from messParam.
        return getSendContent(messParam.p_PushDataSwitch, strJson);

    }
    //获取注册推送数据包
    protected ByteBuffer getRegistMesspushContent(){
        String uid = messParam.uID;
        // With uID "u1" the payload is {"uid":"u1","devCode":1,"type":1}; an empty uID drops the
        // uid field entirely.
        String strJson="{\"uid\":\""+uid+"\",\"devCode\":1,\"type\":1}";
        if(messParam.uID.isEmpty())
            strJson="{\"devCode\":1,\"type\":1}";
        AFOLogTags.log("AFOSysMessService", "getRegistMesspushContent : " + strJson, 1);
        return getSendContent(messParam.p_REGIST_SYS_MESS_PUSH,strJson);
    }
    //获取心跳数据包
    protected ByteBuffer getHeartBeatContent(){
        String strJson="";
        // Type 4 with an empty payload; when uncompressed the frame is the version, type 4, flag
        // byte 0 and a length of 0, with no payload bytes.
        return getSendContent(4, strJson);
    }
    //将数据包转换反送
    protected ByteBuffer getSendContent(int type,String message){
        ByteBuffer data = null;
        try {
            ByteArrayOutputStream byteOutputStream=new ByteArrayOutputStream();
            //写入通信协议版本号
            byteOutputStream.write(MathUtil.int2bytes(messParam.connectVersion));
            //写入消息类型编号
            byteOutputStream.write(MathUtil.int2bytes(type));
            // When compressing, the payload is gzipped first, so the length field counts
            // compressed bytes rather than the original text.
            if(messParam.useZip){
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                gzip.write(message.getBytes());
                // finish() runs before toByteArray so that the gzip trailer is part of content.
                gzip.finish();
                gzip.close();
                byte[] content=out.toByteArray();
                byteOutputStream.write(1);//传一个字节0x01表示使用zip压缩
                //写入打包后的字节长度
                byteOutputStream.write(MathUtil.int2bytes(content.length));
                //再写真实数据
                byteOutputStream.write(content);
            }else{
                //传一个字节0x00表示不使用zip压缩
                byteOutputStream.write(0);
                // The length counts bytes in the default charset, not characters, so it matches
                // exactly what getBytes writes next.
                int sendLength=message.getBytes().length;
                //写入打包后的字节长度
                byteOutputStream.write(MathUtil.int2bytes(sendLength));
                byteOutputStream.write(message.getBytes());
            }
            // The wrapped buffer starts at position 0 with its limit at the frame length, ready
            // for channel.write.
            data = ByteBuffer.wrap(byteOutputStream.toByteArray());
        }catch (Exception e) {
            AFOLogTags.log("AFOSysMessService","ERROR getWriteContent():",3);
            e.printStackTrace();
            data = ByteBuffer.wrap(null);
        }
        return data;
    }
    
    //注销时，关闭Socket链接
    public void destroy(){
        // The flag is set first so the heartbeat stops on its next check; closing the channel and
        // then the selector ends the listener loop.
        isDestory=true;
        try {
            mainChannel.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeSelector();
    }
    //检查心跳线程是否超时，超时则重新启动心跳检测
    public void checkSocketListener(){
        AFOLogTags.log("AFOSysMessService","checkSocketListener()",1);
        // Returns while no heartbeat has run yet, or after destroy().
        if(lastHeartBeatTime==0||isDestory) return;
        long time=System.currentTimeMillis()-lastHeartBeatTime;
        // For example, with the last pass 20000 ms ago, 20000 > 16000, so the heartbeat is treated
        // as stalled and restarted.
        if(time>HEART_BEAT_TIME+1000){
            AFOLogTags.log("AFOSysMessService","checkSocketListener time out:"+time,1);
            if(heartBeatThread!=null){
                // The old thread is asked to stop and dropped, so startHeartCheck creates a fresh
                // one; the old thread may still finish its current pass.
                heartBeatThread.heartStop=true;
                heartBeatThread=null;
            }
            this.startHeartCheck();
        }
    }

}
