/*
 * Drives the recording-state dialog. showDialog inflates and shows a new dialog and caches its
 * icon, level and label views. recording, wantToCancel, tooShort and updateVoiceLevel then switch
 * those views. Each of them, and dimissDialog, does nothing unless a dialog exists and is showing,
 * so calls made before showDialog or after dismissal are ignored.
 */
package com.eldatro.riskconsult.voice;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatro.riskconsult.R;

public class DialogManager {
	public Dialog dialog;
	public ImageView iconView;
	public ImageView voiceView;
	public TextView labelView;
	public Context mContext;

	public DialogManager(Context context)
	{
		mContext = context;
	}

	public void showDialog()
	{
		// Builds a new Dialog on every call and replaces the cached one.
		dialog = new Dialog(mContext, R.style.Theme_AudioDialog);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.dialog_recorder, null);
		dialog.setContentView(view );
		iconView = view.findViewById(R.id.id_recorder_dialog_icon);
		voiceView = view.findViewById(R.id.id_recorder_dialog_voice);
		labelView = view.findViewById(R.id.id_recorder_dialog_label);
		dialog.show();
	}

	public void recording()
	{
		// Makes all three views visible again, including the level image that wantToCancel or
		// tooShort hid. The label asks the user to swipe up to cancel sending.
		if (dialog != null && dialog.isShowing())
		{
			iconView.setVisibility(View.VISIBLE);
			voiceView.setVisibility(View.VISIBLE);
			labelView.setVisibility(View.VISIBLE);

			iconView.setImageResource(R.mipmap.recorder);
			labelView.setText("手指上划，取消发送");
		}
	}

	public void wantToCancel()
	{
		if (dialog != null && dialog.isShowing())
		{
			iconView.setVisibility(View.VISIBLE);
			// Hides the level image so only the cancel icon and the "release to cancel" hint show.
			voiceView.setVisibility(View.GONE);
			labelView.setVisibility(View.VISIBLE);
			iconView.setImageResource(R.mipmap.cancel);
			labelView.setText("松开手指，取消发送");
		}
	}
	public void tooShort()
	{
		if (dialog != null && dialog.isShowing())
		{
			iconView.setVisibility(View.VISIBLE);
			voiceView.setVisibility(View.GONE);
			labelView.setVisibility(View.VISIBLE);
			iconView.setImageResource(R.mipmap.voice_to_short);
			labelView.setText("录音时间过短");
		}
	}
	public void dimissDialog()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
			// Setting the field to null turns the state methods into no-ops until showDialog runs
			// again.
			dialog = null;
		}
	}

	public void updateVoiceLevel(int level)
	{
		if (dialog != null && dialog.isShowing())
		{
			// Finds a mipmap named "v" plus the level at runtime, e.g. level 3 gives v3.
			// getIdentifier returns 0 when no such resource exists.
			int resId = mContext.getResources().getIdentifier("v" + level, "mipmap", mContext.getPackageName());
			voiceView.setImageResource(resId);
		}
	}

}
