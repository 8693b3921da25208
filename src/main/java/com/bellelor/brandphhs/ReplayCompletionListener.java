/*
 * Rewinds the media player to the start when playback completes, so the clip plays again from the
 * beginning.
 */
package com.bellelor.brandphhs;

import android.media.MediaPlayer;

class ReplayCompletionListener implements MediaPlayer.OnCompletionListener {
	final MipcaActivityCapture activity;

	ReplayCompletionListener(MipcaActivityCapture activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}

}
