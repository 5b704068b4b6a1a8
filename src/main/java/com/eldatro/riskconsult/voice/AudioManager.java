/*
 * Records microphone audio to voice.amr in a given directory with MediaRecorder and reports
 * loudness for a level meter. startRecording creates and starts the recorder and then notifies the
 * listener. getVoiceLevel reads amplitude only while isRecording is set. release stops and frees
 * the recorder, and cancel also deletes the output file. Both need an earlier startRecording that
 * created a recorder.
 */
package com.eldatro.riskconsult.voice;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class AudioManager {
	public MediaRecorder recorder;
	public String mDir;
	public String outputPath;
	public File file;
	public boolean isRecording;
	public AudioManager(String dir)
	{
		mDir = dir;
	}
	public int getVoiceLevel(int maxLevel)
	{
		if (isRecording)
		{
			try
			{
				// getMaxAmplitude returns 0..32767, so the result falls in 1..maxLevel. For
				// example, maxLevel 7 and amplitude 16384 gives 7*16384/32768+1 = 3+1 = 4.
				return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
			} catch (Exception e)
			{
				// A failed amplitude read falls back to the lowest level.
				return 1;
			}
		}
		return 1;
	}

	public interface AudioStateListener
	{
		void onRecordStart();
	}

	public AudioStateListener mListener;


	public void setAudioStateListener(AudioStateListener listener)
	{
		mListener = listener;
	}
	public void cancel(){
		// The recorder is stopped before the file is deleted. Clearing outputPath makes a repeated
		// cancel skip the delete.
		release();
		if(outputPath != null){
			File file = new File(outputPath);
			file.delete();
			outputPath = null;
		}
	}

	public void	 startRecording(){
		try {
			// Cleared first so getVoiceLevel returns 1 during setup and after a failed setup.
			isRecording = false;
			File dir = new File(mDir);
			if(!dir.exists()){
				dir.mkdir();
			}
			// The name is fixed, so every recording uses the same path.
			file = new File(dir, "voice" + ".amr");
			outputPath = file.getAbsolutePath();
			recorder = new MediaRecorder();
			recorder.setOutputFile(file.getAbsolutePath());//设置录制声音的输出文件
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置录音声音来源
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//设置输出格式，主要分为3gp和amr格式
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//声音的编码格式
			recorder.setAudioEncodingBitRate(128000);
			recorder.setAudioSamplingRate(44100);
			// prepare must come before start. An IOException is only logged, which leaves
			// isRecording false and the listener uncalled.
			recorder.prepare();
			recorder.start();
			isRecording = true;
			if(mListener != null){
				mListener.onRecordStart();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public File getFile() {
		return file;
	}

	public void release(){
		recorder.stop();
		recorder.release();
		recorder = null;
	}
}
