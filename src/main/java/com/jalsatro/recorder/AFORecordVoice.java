/*
 * Records microphone audio to an AMR file and plays audio files back for the Flash side of an AIR
 * native extension. Each call passes an action string first. init must run before record so that
 * the output path is set; record starts capture, and save stops it and reports the file. play and
 * playStop control one shared player. Results go back to Flash as asynchronous status events that
 * carry a JSON code and message, not as return values.
 */
package com.jalsatro.recorder;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.jalsatro.AFOErrorDef;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AFORecordVoice implements FREFunction {
	private FREContext _context;
	private Activity _activity;

	//音频录制
	private MediaRecorder mediaRecorder;
	//播放器
	private MediaPlayer mediaPlayer;
	//录音文件临时存储路径
	String cacheFile = "";
	//播放模式 0：扬声器模式，1：话筒模式
	int playMode = 0;
	//录音状态
	boolean isRecording = false;

	/**
	 * Dispatches on args[0], and each action reads its extra arguments by position: for example,
	 * init takes a folder in args[1] and a play mode in args[2]. Any exception, including a
	 * missing argument, is printed and swallowed, and the return is always null.
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		_activity = _context.getActivity();

		String action;
		try {
			action = args[0].getAsString();

			if (action.equals("init")) {
				this.initRecord(args[1].getAsString());
				this.setPlayMode(args[2].getAsInt());
			} else if (action.equals("record")) {
				this.record();
			} else if (action.equals("save")) {
				this.save();
			} else if (action.equals("play")) {
				this.play(args[1].getAsString());
			} else if (action.equals("playMode")) {
				this.setPlayMode(args[1].getAsInt());
			} else if (action.equals("playStop")) {
				this.playStop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 设置音频播放模式
	 * @param playMode 播放模式
	 */
	private void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	/**
	 * 初始化录音
	 * @param foldUrl
	 */
	private void initRecord(String foldUrl) {
		// Every init points at the same file name in the given folder and deletes any old copy, so
		// a new init discards the previous recording.
		cacheFile = foldUrl + "/MediaRecorder.amr";
		try {
			File file = new File(cacheFile);
			if (file.exists()) 
				file.delete();		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始录音
	 */
	private void record() {
		// A recorder left from a record without save is let go before a new one takes the mic.
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		try {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(cacheFile);
			mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
				@Override
				public void onError(MediaRecorder mr, int what, int extra) {
					// stop() throws in the error state; reset() leaves it, and nothing is saved.
					isRecording = false;
					mediaRecorder.reset();
					mediaRecorder.release();
					mediaRecorder = null;
					Toast.makeText(_activity, "录音发生错误", Toast.LENGTH_SHORT).show();
				}
			});
			// prepare must follow all the setters and come before start. isRecording is set only
			// once start returns, so a failure leaves save doing nothing.
			mediaRecorder.prepare();
			mediaRecorder.start();
			isRecording = true;
			sendMsgToFlash(AFOErrorDef.AFO_RECORD_START, "recordStart");
		} catch (Exception e) {
			e.printStackTrace();
			isRecording = false;
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}		
	}

	/**
	 * 停止录音并保存录音文件
	 */
	private void save() {
		// save does nothing unless a recording is running, so a repeated save sends no second
		// message.
		if (isRecording) {
			isRecording = false;
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
			//获取录音文件时长
			MediaPlayer mp = MediaPlayer.create(_activity, Uri.parse(cacheFile));
			// A file that no player can open counts as 0 seconds.
			int duration = 0;
			if (mp != null) {
				// Duration is in whole seconds, truncated: 4500 ms gives 4, and the message then
				// reads "4^<folder>/MediaRecorder.amr".
				duration = mp.getDuration()/1000;
				mp.release();
			}
			//给flash发送消息
			sendMsgToFlash(AFOErrorDef.AFO_RECORD_COMPLETE, String.valueOf(duration) + "^" + cacheFile);
		}
	}

	/**
	 * 停止播放录音文件
	 */
	private void playStop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 播放录音文件
	 * @param fileUri
	 */
	private void play(String fileUri) {
		// Any earlier playback is stopped and released first, so only one player exists at a time.
		this.playStop();

		mediaPlayer = new MediaPlayer();
		// Mode 0 routes sound to the music stream (speaker); any other value uses the voice-call
		// stream (earpiece).
		if (playMode == 0)
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		else
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		mediaPlayer.setVolume(1, 1);

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				sendMsgToFlash(AFOErrorDef.AFO_PLAY_COMPLETE, "playStop");
				// The player releases itself after reporting completion, so a later playStop finds
				// null and does nothing.
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		});

		try {
			mediaPlayer.setDataSource(fileUri);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 给Flash发送状态消息
	 * @param retCode 状态码
	 * @param retMsg 状态消息
	 */
	private void sendMsgToFlash(int retCode, String retMsg) {
		JSONObject json = new JSONObject();
		try {
			json.put("retCode", retCode);
			json.put("retMsg", retMsg);
			// Every status event uses the code "app_recordVoice", so the Flash side tells the
			// events apart by the retCode inside the JSON.
			_context.dispatchStatusEventAsync("app_recordVoice", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
