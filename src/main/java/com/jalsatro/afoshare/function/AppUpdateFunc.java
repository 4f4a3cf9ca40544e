/*
 * Offers an app update and then downloads and opens the APK. call stores the download URL, file
 * name and target folder in static fields, and doNewVersionUpdate shows a non-cancelable dialog;
 * choosing update opens a horizontal ProgressDialog and starts DownloadFilesTask, which streams
 * the URL into the folder and on success hands the file to the package installer. Results go back
 * to AIR as status events tagged "app_update" whose level is a numeric code. Both download failure
 * paths post an empty message to handler, which reports the failure, shows a toast and closes the
 * progress dialog.
 */
package com.jalsatro.afoshare.function;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.calrotor.update.ToastUtil;
import com.jalsatro.AFOErrorDef;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 版本下载升级功能类包含下载功能和安装功能
 * 
 */
public class AppUpdateFunc implements FREFunction
{

    private final String      TAG        = "app_update";
    private FREContext        _context;
    private ProgressDialog    pBar;
    /**
     * Static, so the latest call overwrites them for every instance, and DownloadFilesTask and
     * getUpdateFile read them later rather than receiving them as parameters.
     */
    public static String      appUrl;
    public static String      appName;
    public static String      updateFileFolder;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, and
     * it ignores the message contents: any message at all means the download failed.
     */
    public Handler            handler    = new Handler()
                                         {

                                             @Override
                                             public void handleMessage(Message msg)
                                             {
                                                 super.handleMessage(msg);
                                                 AppUpdateFunc.this.goBackToFlash(AFOErrorDef.UPDATE_DOWNLOAD_FAIL);
                                                 Toast.makeText(_context.getActivity(), "下载失败", Toast.LENGTH_SHORT)
                                                         .show();
                                                 // pBar is created only when the user picks update,
                                                 // which is the only route to either sender of a
                                                 // failure message.
                                                 pBar.cancel();
                                             }
                                         };

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        _context = context;

        try
        {
            //App地址URL
            appUrl = args[0].getAsString();

            //App名称
            appName = args[1].getAsString();

            String mess = args[2].getAsString();

            // Files land in a fixed folder under the external storage root, always ending with a
            // separator.
            updateFileFolder = Environment.getExternalStorageDirectory().getPath() + "/AppFootballUpdate/";

            // 提示更新
            doNewVersionUpdate(mess);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 弹出更新框
     * @param mess
     */
    private void doNewVersionUpdate(String mess)
    {
        Log.d(TAG, "准备显示Dialog");
        Dialog dialog = new AlertDialog.Builder(_context.getActivity()).setTitle("软件更新").setCancelable(false)
                .setMessage(mess).setPositiveButton("更新", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // 弹出下载进度：ProgressDialog
                        pBar = new ProgressDialog(_context.getActivity());
                        pBar.setTitle("正在下载");
                        pBar.setMessage("请稍候...");
                        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        //设置ProgressDialog 刻度样式
                        pBar.setProgressNumberFormat("%1d M/%2d M");
                        //设置ProgressDialog 刻度格式[默认：%1d/%2d（已下载/总长度）]
                        pBar.setCancelable(false);
                        //设置ProgressDialog 是否可以按退回按键取消
                        pBar.show();

                        // 执行下载
                        goToDownloadApk();
                    }
                }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // 点击取消按钮
                        goBackToFlash(AFOErrorDef.UPDATE_CANCLE);
                    }
                }).create();

        // UPDATE_START is sent before the dialog appears, ahead of any choice, so AIR first gets
        // it and later either UPDATE_CANCLE or a download outcome.
        goBackToFlash(AFOErrorDef.UPDATE_START); //通知AIR即将显示对话框

        dialog.show();
    }

    /**
     * 使用异步类下载文件
     */
    protected void goToDownloadApk()
    {
        try
        {
            URL url = new URL(appUrl);
            DownloadFilesTask downloadTask = new DownloadFilesTask();
            downloadTask.execute(url);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            // A malformed URL fails before the task starts, so the empty message is the only way
            // the failure is reported and the progress dialog closed.
            handler.sendMessage(new Message());
        }

    }

    /**
     * 更新UI状态 1023：取消更新    1024：下载完成       1025：下载失败
                1026：准备显示Dialog  
     */
    private void goBackToFlash(int action)
    {
        // The code is sent as its decimal text, e.g. UPDATE_DOWNLOAD_FAIL goes out as that
        // number's digits, which AIR must parse back.
        _context.dispatchStatusEventAsync(this.TAG, action + "");
    }

    /**
     * 获取下载文件,文件必须位于下载目录之内
     */
    private File getUpdateFile() throws IOException
    {
        // Canonical paths resolve ".." and symbolic links, so a name such as "../x.apk" ends up
        // outside folder, fails the prefix test and throws; an empty name resolves to folder
        // itself and fails too, because its path lacks the trailing separator.
        File folder = new File(updateFileFolder).getCanonicalFile();
        File file = new File(folder, appName).getCanonicalFile();
        if (!file.getPath().startsWith(folder.getPath() + File.separator))
        {
            throw new IOException("invalid file name: " + appName);
        }
        return file;
    }

    /**
     * 下载文件，显示进度  参数：public Url String
     */
    private class DownloadFilesTask extends AsyncTask<URL, Integer, Long>
    {

        /**
         * Holds whole megabytes already shown, so the bar is touched only when that number
         * changes.
         */
        private int    currProgress = 0;

        @Override
        protected Long doInBackground(URL... urls)
        {
            try
            {
                File updateFile = getUpdateFile();
                URL url = urls[0];
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // getContentLength gives -1 when the server sends no length; the long division
                // below then yields a maximum of 0.
                long lenghtOfFile = conexion.getContentLength();

                // The maximum is in whole megabytes: a 25,400,000-byte file gives 25, matching the
                // "M" number format set on the bar.
                pBar.setMax((int) (lenghtOfFile / 1000000L));

                // Data comes from a new url.openStream() call, not from conexion, which only
                // supplied the length.
                InputStream input = new BufferedInputStream(url.openStream());

                File tmpFile = new File(updateFileFolder);

                // mkdir creates only the last folder level, so the external storage root must
                // already exist.
                if (!tmpFile.exists())
                {
                    tmpFile.mkdir();
                }

                OutputStream output = new FileOutputStream(updateFile);

                byte data[] = new byte[1024];
                long total = 0;
                int count;

                while ((count = input.read(data)) != -1)
                {
                    total += count;

                    // Raw byte totals are published; onProgressUpdate converts them to megabytes.
                    publishProgress((int) total);

                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();
                return lenghtOfFile;
            }
            catch (Exception e)
            {

                Log.e("error", e.toString());

                // Cancelling makes AsyncTask skip onPostExecute, so a failed download never
                // launches the installer or sends the success code.
                this.cancel(true);
                Message msg = new Message();
                handler.sendMessage(msg);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            // Integer division truncates, e.g. 3,500,000 bytes shows 3, and the bar only moves
            // when a full megabyte is crossed.
            int pro = progress[0] / 1000000;
            if (currProgress != pro)
            {
                currProgress = pro;
                pBar.setProgress(currProgress);
            }
        }

        @Override
        protected void onPostExecute(Long result)
        {

            // AIR learns of success before the installer intent starts.
            goBackToFlash(AFOErrorDef.UPDATE_DOWNLOAD_SUCCESS); //下载完成
            new ToastUtil(_context.getActivity()).showDefultToast("下载成功！！").show();

            Intent intent = new Intent(Intent.ACTION_VIEW);

            // The path is rebuilt from the static fields; it names the written file because
            // getUpdateFile already accepted this name inside the folder.
            intent.setDataAndType(Uri.fromFile(new File(updateFileFolder, appName)),
                    "application/vnd.android.package-archive");

            _context.getActivity().startActivity(intent);

            // The progress dialog closes only after the installer has been started.
            pBar.cancel();

        }
    }
}
