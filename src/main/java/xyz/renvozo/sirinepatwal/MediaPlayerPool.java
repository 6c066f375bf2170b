/*
 * Keeps one looping MediaPlayer per sound URI so callers can start and stop sounds by the same
 * string. Each play creates a fresh player, stores it under the URI, and starts it either at once
 * or after delayPlay milliseconds. The stop method looks the URI up and tears down a player only
 * when it is currently playing. The stopAll method applies stop to every key and then empties the
 * map.
 */
package xyz.renvozo.sirinepatwal;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class MediaPlayerPool {
    MainActivity parent;
    /**
     * Log tag for the debug messages written by play and stop.
     */
    private static String TAG="MPP";
    ConcurrentHashMap<String,MediaPlayer> map = new ConcurrentHashMap<>();
    /**
     * Start delay in milliseconds. At 0, play starts the sound immediately.
     */
    int delayPlay=0;
    public MediaPlayerPool(MainActivity parent){
        this.parent=parent;
    }

    public void play(final String path){
        try {
            // MediaPlayer.create returns null on failure. ConcurrentHashMap rejects null values,
            // so the put below then throws, the catch logs it, and nothing is stored.
            final MediaPlayer player = MediaPlayer.create(parent, Uri.parse(path));

            map.put(path, player);
            player.setLooping(true);

            if(delayPlay>0){
                // The Handler binds to the calling thread's Looper, so the delayed start runs on
                // that same thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        player.start();
                    }
                }, delayPlay);
            }else{
                player.start();

            }

        }catch(Exception e){
            Log.d(TAG,"Error in playing sound");
        }
    }

    public void stop(String path){
        MediaPlayer player = map.get(path);
        if(player!=null){
            try {
                // A player that is not playing stays in the map untouched. Only a playing one is
                // stopped, released and removed.
                if (player.isPlaying()) {
                    player.stop();
                    player.reset();
                    player.release();
                    map.remove(path);
                }
            }catch(Exception e){
                Log.d(TAG,e.toString());
            }
        }
        Log.d(TAG,"Count "+map.size());
    }

    public void stopAll(){
        // ConcurrentHashMap's key view tolerates stop removing entries during the loop without
        // throwing.
        for(String filename:map.keySet()){
            stop(filename);
        }
        // Drops any entries stop left behind because they were not playing.
        map.clear();
    }

}
