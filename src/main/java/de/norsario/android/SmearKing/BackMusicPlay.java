package de.norsario.android.SmearKing;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class BackMusicPlay {
	public static final byte PLAY = 0x1;
	public static final byte STOP = 0x0;
	public static final byte PAUSE = 0x2;
	
	private byte MusicState = PLAY;
	private MusicThread mThread = null;
	
	private Context mContext = null;
	private MediaPlayer mPlayer = null;
	public BackMusicPlay(Context MyContext,byte playstate){
		mContext = MyContext;
		MusicState = playstate;
	}
	private final void playMusic(){
		if(mThread == null)
		{
			mThread = new MusicThread();
			mThread.start();			
		}
	}
	/**
	 * The state is applied on a separate thread. Clearing mThread at the end lets the next
	 * playMusic start a new one. While one is running, playMusic starts none, so a state set
	 * meanwhile is applied when it ends.
	 */
	private final class MusicThread extends Thread{
		@Override
		public void run() {
			super.run();
			byte state = MusicState;
			switch(state){
			case PLAY:startMusic();break;
			case STOP:stopMusic();break;
			case PAUSE:mPlayer.pause();break;
			}
			synchronized(BackMusicPlay.this){
				mThread = null;
				if(state != MusicState)
					setPlayState(MusicState);
			}
		}
	}
	private final void startMusic() {
		if(mPlayer == null){
		mPlayer = MediaPlayer.create(mContext, R.raw.loop);
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setLooping(true);
		}
		mPlayer.start();
	}
	/**
	 * Releasing and nulling the player makes the next startMusic create a fresh one.
	 */
	private final void stopMusic(){
		if(mPlayer != null){
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}
	public final synchronized void setPlayState(byte playState) {
		MusicState = playState;
		// With no player yet there is nothing to stop or pause, and PAUSE would dereference a null
		// player.
		if(mPlayer == null)
			switch(MusicState){
				case STOP:
				case PAUSE:return;
			}
		playMusic();
	}
	public final byte getPlayerState() {return MusicState;};
}
