/*
 * Wires a siren soundboard screen to a shared MediaPlayerPool and loads a banner ad. Three toggle
 * buttons each latch one looping siren on or off. Two push buttons sound their siren only while a
 * finger is held down. Every sound is addressed by its android.resource URI string, which the pool
 * also uses as its map key. The pool is created in onCreate and told to stop everything in
 * onDestroy.
 */
package xyz.renvozo.sirinepatwal;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends AppCompatActivity {


    /**
     * Latching buttons: each check state maps directly to one siren playing or stopped.
     */
    ToggleImageButton tombol1;
    ToggleImageButton tombol2;
    ToggleImageButton tombol3;

    /**
     * Momentary buttons driven by raw touch events instead of a check state.
     */
    ImageButton tombolAksi;
    ImageButton tombolAksi2;


    /**
     * Shared by every listener below, so a sound started by one button can be stopped by any code
     * that passes the same URI.
     */
    private MediaPlayerPool mediaPlayerPool;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tombol1 = findViewById(R.id.tombol1);
        tombol2 = findViewById(R.id.tombol2);
        tombol3 = findViewById(R.id.tombol3);
        tombolAksi = findViewById(R.id.tombolaksi);
        tombolAksi2 = findViewById(R.id.tombolaksi2);

        // The activity is passed as the Context that MediaPlayer.create needs to resolve the
        // resource URIs.
        mediaPlayerPool= new MediaPlayerPool(this);

        // Checked starts sirine1 and unchecked stops it. The stop call must pass exactly the same
        // string as play, because the pool finds the player by that key.
        tombol1.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton button, boolean isChecked) {
                if (isChecked){
                    mediaPlayerPool.play("android.resource://xyz.renvozo.sirinepatwal/raw/sirine1");
                }else{
                    mediaPlayerPool.stop("android.resource://xyz.renvozo.sirinepatwal/raw/sirine1");
                }
            }
        });

        tombol2.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton button, boolean isChecked) {
                if (isChecked){
                    mediaPlayerPool.play("android.resource://xyz.renvozo.sirinepatwal/raw/sirine2");
                }else{
                    mediaPlayerPool.stop("android.resource://xyz.renvozo.sirinepatwal/raw/sirine2");
                }
            }
        });

        tombol3.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton button, boolean isChecked) {
                if (isChecked){
                    mediaPlayerPool.play("android.resource://xyz.renvozo.sirinepatwal/raw/sirine3");
                }else{
                    mediaPlayerPool.stop("android.resource://xyz.renvozo.sirinepatwal/raw/sirine3");
                }
            }
        });


        // Hold-to-sound: ACTION_DOWN returns true so this view keeps receiving the rest of the
        // gesture. Without that, the UP or CANCEL that stops sirine4 would never arrive. CANCEL
        // also stops it when the gesture is aborted.
        tombolAksi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Runs on every touch event, before the action is checked, so the button shows its
                // pressed state throughout the hold.
                view.setPressed(true);
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    mediaPlayerPool.play("android.resource://xyz.renvozo.sirinepatwal/raw/sirine4");
                    return true;
                }else if (motionEvent.getAction()==MotionEvent.ACTION_UP ||
                        motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
                    mediaPlayerPool.stop("android.resource://xyz.renvozo.sirinepatwal/raw/sirine4");
                }
                return false;
            }
        });


        // Same hold-to-sound pattern as the first action button, using sirine5.
        tombolAksi2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setPressed(true);
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    mediaPlayerPool.play("android.resource://xyz.renvozo.sirinepatwal/raw/sirine5");
                    return true;
                }else if (motionEvent.getAction()==MotionEvent.ACTION_UP ||
                        motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
                    mediaPlayerPool.stop("android.resource://xyz.renvozo.sirinepatwal/raw/sirine5");
                }
                return false;
            }
        });


        // The completion callback is empty, so loading the ad below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Requests a default banner for the adView in the layout.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players that are still playing so that looping sirens do not outlive the
        // screen.
        mediaPlayerPool.stopAll();
    }
}
