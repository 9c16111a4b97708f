/*
 * Wraps one deferred call to AudioMsgPlayer.playAudio, capturing the audio player and position at
 * construction so the call can be queued and run later with those same values.
 */
package unnamed;

import com.tencent.mobileqq.activity.aio.AudioPlayer;
import com.tencent.mobileqq.favorites.activity.AudioMsgPlayer;

public class AudioPlayRunnable implements Runnable
{
	final AudioMsgPlayer player;
	final AudioPlayer audioPlayer;
	final int position;
	
	public AudioPlayRunnable(AudioMsgPlayer player, AudioPlayer audioPlayer, int position)
	{
		this.player = player;
		this.audioPlayer = audioPlayer;
		this.position = position;
	}

	@Override
	public void run()
	{
        this.player.playAudio(this.audioPlayer, this.position);
	}
}
