/*
 * Plays sound resources through a one-stream SoundPool at the current media volume. The pool and
 * its id map are created lazily on first play. Each resource id is loaded once, and its sample id
 * is cached in the map. stopSound stops the last started stream and releases the pool, so the next
 * play rebuilds the pool and map and reloads samples.
 */
package com.example.tzjh.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class MySoundsController {
	 private SoundPool soundPool;
	 private HashMap<Integer, Integer> soundPoolMap;  
	 private int streamID;
	 private Context con;
	 private int soundId=1;
	 public MySoundsController(Context _con){
		 con=_con;
	 }
	 
	 public void initSounds() {  
	        // With maxStreams set to 1, at most one stream plays at a time.
	        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);  
	        soundPoolMap = new HashMap<Integer, Integer>();  
	    } 
	 
     public void playEffectSound(int soundId,int loop){  
	        if (soundPool == null) {  
	        	initSounds(); 
	        }  
	        // 获得当前音量  
	        AudioManager mgr = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);  
	        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);  
	        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
	        // The current-to-max ratio, such as 7/15 ≈ 0.47, is used for both left and right
	        // volume.
	        float volume = streamVolumeCurrent / streamVolumeMax;  
	        if (!soundPoolMap.containsKey(soundId)) {
	        	// load returns a sample id at once and decodes the sound asynchronously.
	        	soundPoolMap.put(soundId, soundPool.load(con, soundId, 1));
	        }
	        // Only the latest stream id is kept, so stopSound can stop only that stream.
	        streamID = soundPool.play(soundPoolMap.get(soundId), volume, volume, 1, loop,  
	                1.0f);                  //设置循环 loop 0 -播放一次 -1循环  
	    }  
       public void stopSound(){
    	   if(soundPool!=null){
    	     soundPool.stop(streamID); 
    	     soundPool.release();
    	     soundPool = null;
    	   }
       }
}
