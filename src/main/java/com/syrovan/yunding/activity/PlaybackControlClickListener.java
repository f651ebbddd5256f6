/*
 * Turns a tap on the playback control into pause or resume work on the work handler, chosen by the
 * view's tag.
 */
package com.syrovan.yunding.activity;

import android.view.View;

class PlaybackControlClickListener implements View.OnClickListener
{
	final PlayBackActivity activity;
	
	PlaybackControlClickListener(PlayBackActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The tag must be present and hold integer text; a null tag or non-numeric text throws
		// here.
		String tag = v.getTag().toString();
		switch (Integer.parseInt(tag))
		{
			// MSG_PLAY posts a pause and MSG_STOP posts a resume; any other value does nothing.
			case PlayBackActivity.MSG_PLAY:
				activity.mWorkHandler.post(new PausePlaybackRunnable(
					PlaybackControlClickListener.this));
				break;
			case PlayBackActivity.MSG_STOP:
				activity.mWorkHandler.post(new ResumePlaybackRunnable(
					PlaybackControlClickListener.this));
		}
	}
}
