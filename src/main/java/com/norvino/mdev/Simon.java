/*
 * Runs a four-color memory game in one activity: a start press fills a random sequence,
 * mUpdateSquare replays the first roundNumber+1 colors on mHandler at interval milliseconds
 * apiece, and userPlay checks each tap against sequence[count]. A correct last tap raises
 * roundNumber and schedules the next replay through mUpdateGame, while a wrong tap goes to
 * youLoose, which records any high score and resets. Each flash pairs an alpha animation with
 * either a synthesized sine tone or a SoundManager clip chosen by soundFX. Sound, level, effect
 * set and high score live in the SCORES_FILE preferences and are reread by checkForHighScore and
 * updateLevelButtons on every lifecycle callback.
 */
package com.norvino.mdev;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Simon extends Activity{
	
	private static final String TAG = "Simon";
    /**
     * Request codes and the preferences file name; SCORES_FILE holds the keys highScore,
     * soundPref, soundFX and level used throughout this class.
     */
    private static final int DIALOG_PROGRESS = 12;
    private static final int SHOW_RESULT        = 0;
    private static final int POST_SCORE         = 1;
    public static final String SCORES_FILE = "MyScoresFile";
    
    private SoundManager mSoundManager;
    private MilestoneManager mMilestoneManager;
    
    AudioTrack audioTrack;
    
    int volume;
    Button scoreButton; 
    Button blueButton;
    Button yellowButton;
    Button redButton;
    Button greenButton;
    TextView tv;
    
    /**
     * Number of correct rounds needed to win; setUp fills exactly this many entries of sequence,
     * so it must stay at or below 1024.
     */
    int difficulty = 100;
    /**
     * Color codes 1 to 4 (blue, yellow, red, green, matching the userPlay arguments in onCreate);
     * only the first difficulty slots are written per game.
     */
    int [] sequence = new int[1024];
    
    /**
     * roundNumber is both the index of the last color shown this round and the score; count is the
     * index of the next expected tap.
     */
    int roundNumber;
    int count;
    /**
     * Delay in milliseconds between flashes and before a replay starts; the level buttons set it
     * to 750, 500 or 250.
     */
    int interval = 500;
    /**
     * True while a game is running; userPlay ignores color taps and re-enables the start button
     * while it is false.
     */
    boolean on;
    boolean sound = true;
    /**
     * Gates the countdown ring path in mUpdateSquare, updateSquareView, userPlay and youLoose;
     * nothing here sets it true.
     */
    boolean timeout = false;
    /**
     * Effect set: 1 is generated tones, 2 to 4 are clip sets whose SoundManager ids start at 2, 7
     * and 12.
     */
    int soundFX = 1;
    boolean ownLevel = false;
    private CountDownTimer cdTimer;
    private DrawableView mDrawableView;
    /**
     * Countdown length in milliseconds for timeoutStart; startRound resets it to 1000 and each
     * replayed flash adds interval.
     */
    private long total = 1000;
    float y = 0;
    /*
     * Tone generation values
     */
    private double duration = 0.2;                // seconds
    private final int sampleRate = 8000;
    /**
     * 0.2 s at 8000 Hz gives 1600 samples; generatedSnd holds two bytes per sample, 3200 bytes.
     */
    private final double numSamples = duration * sampleRate;
    private final double sample[] = new double[(int)numSamples];
    private final double freqOfToneBlue = 418.0;
    private final double freqOfToneYellow = 504.0;
    private final double freqOfToneRed = 620.0;
    private final double freqOfToneGreen = 830.0;
    
    /**
     * Low tone played by youLoose when the tone set is active.
     */
    private final double freqOfToneLoose = 84.0;
    private final byte generatedSnd[] = new byte[(int)(2 * numSamples)];
    /**
     * Created on the main thread, so posts from playTone's worker run there.
     */
    Handler handler = new Handler();
	
	@Override
	public void onBackPressed() {
		// Shows an ad interstitial before the activity closes.
		AdService ads = AppBrain.getAds();
		ads.showInterstitial(this);
		this.finish();
	}
	
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which is why it precedes
        // the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppBrain.init(this);
        setContentView(R.layout.main);
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
        // Make sure the volume knob controls the music
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mMilestoneManager = new MilestoneManager();
        mSoundManager = new SoundManager();
        // Id 1 is the click used by menu and start presses, id 20 the crowd clip played on a new
        // high score.
        mSoundManager.initSounds(getBaseContext());
        mSoundManager.addSound(1, R.raw.sound);
        mSoundManager.addSound(20, R.raw.crowd);
        
        // Each color button forwards its fixed code 1 to 4 to userPlay; those codes are the values
        // rand() writes into sequence.
        Game.setGamePlaySessionMode(1);
        Button blueButton = (Button)findViewById(R.id.blue);
        blueButton.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v){
				userPlay(1);
			}
        });
        Button yellowButton = (Button)findViewById(R.id.yellow);
        yellowButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userPlay(2);
			}
		});
        Button redButton = (Button)findViewById(R.id.red);
        redButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userPlay(3);
			}
		});
        Button greenButton = (Button)findViewById(R.id.green);
        greenButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userPlay(4);
			}
		});
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        WindowManager w = ((WindowManager) getSystemService(WINDOW_SERVICE));
        Display d = w.getDefaultDisplay();
        int windowW = d.getWidth();
        int windowH = d.getHeight();
        // Start button is made square at a quarter of the screen height, for example 120x120 on a
        // 800x480 display.
        final Button scoreButton = (Button)findViewById(R.id.start_button);
        Log.v(TAG,"Size = "+windowW+"x"+windowH);
        scoreButton.setHeight(windowH/4);
        scoreButton.setWidth(windowH/4);       
        scoreButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A start press locks the color buttons and this button, fills a fresh sequence,
				// then schedules the first replay.
				if(sound){
					mSoundManager.playSound(1);
				}
				disableAllButtons();
				scoreButton.setEnabled(false);
				setUp();
				startRound();
				
			}
		});
        final ImageButton iButton = (ImageButton)findViewById(R.id.i_button);
        iButton.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		Log.v(TAG,"iButton pressed");
        		// Toggles sound, persists it as soundPref so checkForHighScore restores it, and
        		// swaps the speaker icon; the click is played only when turning sound on.
        		if(sound == true){
        			sound = false;
        			SharedPreferences settings = getSharedPreferences(SCORES_FILE, MODE_PRIVATE);
        			SharedPreferences.Editor editor = settings.edit();
        			editor.putBoolean("soundPref",sound);
        			editor.commit();
        			Log.v(TAG,"sound " + sound);
        			iButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape_i));
                    iButton.setImageDrawable(getResources().getDrawable(R.drawable.speaker_icon_off_svg));	
        		}
        		else if(!sound){
        			sound = true;
        			SharedPreferences settings = getSharedPreferences(SCORES_FILE, MODE_PRIVATE);
        			SharedPreferences.Editor editor = settings.edit();
        			editor.putBoolean("soundPref",sound);
        			editor.commit();
        			Log.v(TAG,"sound " + sound);
        			iButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape_i));
                    iButton.setImageDrawable(getResources().getDrawable(R.drawable.speaker_icon_svg));
                    mSoundManager.playSound(1);
        		}
        	}
        });
        ImageButton entryButton = (ImageButton) findViewById(R.id.sl_button_me);
        entryButton.setOnClickListener(new OnClickListener() {	
        	@Override
			public void onClick(View v) {
        		// Opens the MilestoneManager activity.
        		startActivity(new Intent(Simon.this, MilestoneManager.class));
			}
		});
        ImageButton entryButton2 = (ImageButton) findViewById(R.id.sl_button_me2);
        entryButton2.setOnClickListener(new OnClickListener() {	
        	@Override
			public void onClick(View v) {

				 // Opens an external page through ACTION_VIEW with request code SHOW_RESULT.
				 startActivityForResult(
			                new Intent(Intent.ACTION_VIEW,
			                        Uri.parse("http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID")),
			                SHOW_RESULT);
			}
		});
        
        final Button easyButton = (Button)findViewById(R.id.easy_button);
        final Button mediumButton = (Button)findViewById(R.id.medium_button);
        final Button hardButton = (Button)findViewById(R.id.hard_button);
        final ImageButton sixButton = (ImageButton)findViewById(R.id.six_button);
        // Each level button takes a third of the screen width, for example 266 pixels on an
        // 800-wide display.
        easyButton.setWidth(windowW/3);
        mediumButton.setWidth(windowW/3);
        hardButton.setWidth(windowW/3);
        easyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sound){
					mSoundManager.playSound(1);
				}
				// Easy level; the interval is saved as level so updateLevelButtons reads it back
				// and greys this button.
				interval = 750;
				SharedPreferences settings = getSharedPreferences(SCORES_FILE, MODE_PRIVATE);
    			SharedPreferences.Editor editor = settings.edit();
    			editor.putInt("level",interval);
    			editor.commit();
				updateLevelButtons();
			}
		});
        mediumButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sound){
					mSoundManager.playSound(1);
				}
				interval = 500;
				SharedPreferences settings = getSharedPreferences(SCORES_FILE, MODE_PRIVATE);
    			SharedPreferences.Editor editor = settings.edit();
    			editor.putInt("level",interval);
    			editor.commit();
				updateLevelButtons();
			}
		});
        hardButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sound){
					mSoundManager.playSound(1);
				}
				interval = 250;
				SharedPreferences settings = getSharedPreferences(SCORES_FILE, MODE_PRIVATE);
    			SharedPreferences.Editor editor = settings.edit();
    			editor.putInt("level",interval);
    			editor.commit();
				updateLevelButtons();
			}
		});
        sixButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sound){
					mSoundManager.playSound(1);
				}
				// Switches to the Six activity and closes this one.
				startActivity(new Intent(Simon.this, Six.class));
				finish();
			}
		});
        // Loads saved level and settings, then keeps the color buttons locked until a game starts.
        updateLevelButtons();
        checkForHighScore();
        disableAllButtons();
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Music stream volume captured here is restored in onStop.
        volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        initSounds();
    }
   
    /**
     * Registers the clip set saved as soundFX at startup so flashQuarter finds its ids; set 1
     * needs no clips because it uses generated tones.
     */
    void initSounds(){
    	SharedPreferences prefs = getSharedPreferences(SCORES_FILE, MODE_PRIVATE);
    	int soundF = prefs.getInt("soundFX", 1);
    	switch(soundF){
    	case 1:
    		break;
    	case 2:
    		mSoundManager.addSound(2, R.raw.fart_1);
    		mSoundManager.addSound(3, R.raw.fart_2);
    		mSoundManager.addSound(4, R.raw.fart_3);
    		mSoundManager.addSound(5, R.raw.fart_4);
    		mSoundManager.addSound(6, R.raw.i_farted);
    		break;
    	case 3:
    		mSoundManager.addSound(7, R.raw.coin_1);
    		mSoundManager.addSound(8, R.raw.coin_2);
    		mSoundManager.addSound(9, R.raw.coin_3);
    		mSoundManager.addSound(10, R.raw.coin_4);
    		mSoundManager.addSound(11, R.raw.coins_loose);
    		break;
    	case 4:
    		mSoundManager.addSound(12, R.raw.human_1);
    		mSoundManager.addSound(13, R.raw.human_2);
    		mSoundManager.addSound(14, R.raw.human_3);
    		mSoundManager.addSound(15, R.raw.human_4);
    		mSoundManager.addSound(16, R.raw.come_on);
    		break;
    		
    		
    	}
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.game_menu, menu);
    	return true;
    }
    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
    	super.onPrepareOptionsMenu(menu);
    	MenuItem item_1 = menu.findItem(R.id.classic_tones);
    	MenuItem item_2 = menu.findItem(R.id.farts);
    	MenuItem item_3 = menu.findItem(R.id.coins);
    	MenuItem item_4= menu.findItem(R.id.human_sounds);
    	SharedPreferences prefs = getSharedPreferences(SCORES_FILE, MODE_PRIVATE);
    	int soundF = prefs.getInt("soundFX",1);
    	if(soundF == 1){
    		item_1.setEnabled(false);
    		item_2.setEnabled(true);
    		item_3.setEnabled(true);
    		item_4.setEnabled(true);
    	}else if (soundF == 2){
    		item_1.setEnabled(true);
    		item_2.setEnabled(false);
    		item_3.setEnabled(true);
    		item_4.setEnabled(true);
    	}else if (soundF == 3){
    		item_1.setEnabled(true);
    		item_2.setEnabled(true);
    		item_3.setEnabled(false);
    		item_4.setEnabled(true);
    	}else{
    		item_1.setEnabled(true);
    		item_2.setEnabled(true);
    		item_3.setEnabled(true);
    		item_4.setEnabled(false);
    	}
    	return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	// Handle item selection
    	SharedPreferences settings = getSharedPreferences(SCORES_FILE, MODE_PRIVATE);
   	 	SharedPreferences.Editor editor = settings.edit();
    	switch (item.getItemId()) {
    	case R.id.classic_tones:{
    		soundFX = 1;
    		if(sound){
    			mSoundManager.playSound(1);
    		}
    		editor.putInt("soundFX", soundFX);
    		editor.commit();
    		Log.v(TAG, "soundFX = "+soundFX);
    		item.setEnabled(false);
    		break;
    	}
        case R.id.farts:{
        	mSoundManager.addSound(2, R.raw.fart_1);
    		mSoundManager.addSound(3, R.raw.fart_2);
    		mSoundManager.addSound(4, R.raw.fart_3);
    		mSoundManager.addSound(5, R.raw.fart_4);
    		mSoundManager.addSound(6, R.raw.i_farted);
    		soundFX = 2;
    		
    		if(sound){
    			mSoundManager.playSound(1);
    		}
    		editor.putInt("soundFX", soundFX);
    		editor.commit();
    		Log.v(TAG, "soundFX = "+soundFX);
    		item.setEnabled(false);
    		break;
    	}
    	case R.id.coins:{
        	mSoundManager.addSound(7, R.raw.coin_1);
    		mSoundManager.addSound(8, R.raw.coin_2);
    		mSoundManager.addSound(9, R.raw.coin_3);
    		mSoundManager.addSound(10, R.raw.coin_4);
    		mSoundManager.addSound(11, R.raw.coins_loose);
    		soundFX = 3;
    		if(sound){
    			mSoundManager.playSound(1);
    		}
    		editor.putInt("soundFX", soundFX);
    		editor.commit();
    		Log.v(TAG, "soundFX = "+soundFX);
    		item.setEnabled(false);
    		break;
    	}
    	case R.id.human_sounds:{
        	mSoundManager.addSound(12, R.raw.human_1);
    		mSoundManager.addSound(13, R.raw.human_2);
    		mSoundManager.addSound(14, R.raw.human_3);
    		mSoundManager.addSound(15, R.raw.human_4);
    		mSoundManager.addSound(16, R.raw.come_on);
    		soundFX = 4;
    		if(sound){
    			mSoundManager.playSound(1);
    		}
    		editor.putInt("soundFX", soundFX);
    		editor.commit();
    		Log.v(TAG, "soundFX = "+soundFX);
    		item.setEnabled(false);
    		break;
    	}

        default:
            return super.onOptionsItemSelected(item);
       
    	}
    	 // Returning true marks the item as handled for every set case.
    	 return true;
    }
    @Override
    protected void onPause(){
    	super.onPause();
    	// Frees the last tone track so it holds no audio resources while paused.
    	if(audioTrack != null){
    		audioTrack.release();
    	}
    	updateLevelButtons();
    	checkForHighScore();
    }
    @Override
    protected void onStop(){
    	super.onStop();
    	updateLevelButtons();
    	checkForHighScore();
    	AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Puts the music stream back to the volume read in onCreate.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume, 0);
    }
    @Override
    protected void onResume(){
    	super.onResume();
    	updateLevelButtons();
    	checkForHighScore();
    }
    @Override
    protected void onRestart(){
    	super.onRestart();
    	updateLevelButtons();
    	checkForHighScore();
    }
    
    /**
     * Writes one tone into sample and generatedSnd; both are shared fields, so each call
     * overwrites the previous tone.
     */
    void genTone(double freqOfTone){
        //fill out the array
        for(int i = 0; i < numSamples; ++i){
            // Period in samples is sampleRate/freqOfTone, for example 8000/418 is about 19.1
            // samples per cycle for blue.
            sample[i] = Math.sin(2 * Math.PI * i / (sampleRate/freqOfTone));
        }
        //convert to 16 bit pcm sound array
        //assumes the sample buffer is normalised
        int idx = 0;
        for(final double dVal : sample){
            // scale to maximum amplitude
            final short val =(short) ((dVal * 32767));
            // in 16 bit wav PCM, first byte is the low order byte
            generatedSnd[idx++] = (byte)(val & 0x00ff);
            // Little-endian split: a value of 1000 (0x03E8) is stored as 0xE8 then 0x03.
            generatedSnd[idx++] = (byte) ((val & 0xff00)>>>8);

        }
    }
    /**
     * Builds a static-mode mono 16-bit track at 8000 Hz sized by numSamples, loads it from
     * generatedSnd and plays it; audioTrack keeps the reference so playTone and onPause can
     * release it.
     */
    void playSound(){
    	audioTrack  = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT,(int)numSamples,
                AudioTrack.MODE_STATIC);
        audioTrack.write(generatedSnd, 0, (int)numSamples);
        audioTrack.play();
    }
    
    /**
     * The samples are built on a worker thread, but playback is posted back to the main thread
     * through handler. There any previous track is released first so that only one static track
     * holds audio resources at a time, and no worker releases a track that is about to play.
     */
    void playTone(final double freqOfTone){
    	Thread thread = new Thread(new Runnable() {
    	public void run() {
    		genTone(freqOfTone);
     	    handler.post(new Runnable() {
    		public void run() {
    			if(audioTrack != null){
     	    		audioTrack.release();
     	    	}
    			if(sound){
    				playSound();
    			}
     	    }
    	 });
	 }
	});
	thread.start();
    }
    
    
    /**
     * Dims button n from full to 40 percent alpha over 100 ms and reverses; repeat 1 gives a 200
     * ms blink, repeat 6 gives seven 100 ms passes. The sound played depends on soundFX: tone for
     * set 1, otherwise clip id set base plus n minus 1.
     */
    void flashQuarter (int n,int repeat) {
    	Animation mAnimation = new AlphaAnimation(1, .4f);                           
    	mAnimation.setDuration(100); 
    	mAnimation.setInterpolator(new LinearInterpolator()); 
    	mAnimation.setRepeatCount(repeat);
    	mAnimation.setRepeatMode(Animation.REVERSE);
 	
    	if(n == 1){
    		Log.v(TAG,"blue");
    		Button blueButton = (Button)findViewById(R.id.blue);
    		if(sound){
    			switch(soundFX){
    			case 1:
    				playTone(freqOfToneBlue);
    				break;
    			case 2:
    				mSoundManager.playSound(2);
    				break;
    			case 3:
    				mSoundManager.playSound(7);
    				break;
    			case 4:
    				mSoundManager.playSound(12);
    				break;
    			}
        	}
    		blueButton.startAnimation(mAnimation);
    	}
    	if(n == 2){
    		Log.v(TAG,"yellow");
			Button yellowButton = (Button)findViewById(R.id.yellow);
			if(sound){
				switch(soundFX){
				case 1:
					playTone(freqOfToneYellow);
					break;
				case 2:
					mSoundManager.playSound(3);
					break;
				case 3:
					mSoundManager.playSound(8);
					break;
				case 4:
					mSoundManager.playSound(13);
					break;
				}
        	}
			yellowButton.startAnimation(mAnimation);
    	}
    	if(n == 3){
    		Log.v(TAG,"red");
    		Button redButton = (Button)findViewById(R.id.red);
    		if(sound){
    			switch(soundFX){
				case 1:
				playTone(freqOfToneRed);
				break;
				case 2:
					mSoundManager.playSound(4);
					break;
				case 3:
					mSoundManager.playSound(9);
					break;
				case 4:
					mSoundManager.playSound(14);
					break;
				}
        	}
    		redButton.startAnimation(mAnimation);
    	}
    	if(n == 4){
    		Log.v(TAG,"green");
    		Button greenButton = (Button)findViewById(R.id.green);
    		if(sound){
    			switch(soundFX){
				case 1:
					playTone(freqOfToneGreen);
					break;
				case 2:
					mSoundManager.playSound(5);
					break;
				case 3:
					mSoundManager.playSound(10);
					break;
				case 4:
					mSoundManager.playSound(15);
					break;
				}
        	}
    		greenButton.startAnimation(mAnimation);
    	}
    	
    }
    
    /**
     * Math.random() is in [0,1), so times 4 and rounded up gives 1 to 4 for any nonzero draw, for
     * example 0.3 becomes 1.2 and then 2.
     */
    public int rand(){
       return (int)Math.ceil(Math.random() * 4);
    }
    
    /**
     * Resets the game to its idle state: shows the menu, locks the color buttons, clears the score
     * text and draws a new sequence; on becomes false so userPlay ignores taps.
     */
    void setUp(){
    	count = 0;
    	roundNumber = 0;
    	flash = 0;
    	on = false;
    	visibleMenuButtons();
    	disableAllButtons();
    	Button scoreButton = (Button)findViewById(R.id.start_button);
        scoreButton.setText("");
        Log.v(TAG,"difficulty = "+difficulty);
        for (int i = 0; i < difficulty; i++){
    		sequence[i] = rand();
    	}
    }
    
    /**
     * Both enable and disable look the buttons up again rather than using the Button fields, which
     * onCreate never assigns.
     */
    void enableAllButtons(){
    	Button blueButton = (Button)findViewById(R.id.blue);
        blueButton.setEnabled(true);
        Button yellowButton = (Button)findViewById(R.id.yellow);
        yellowButton.setEnabled(true);
        Button redButton = (Button)findViewById(R.id.red);
        redButton.setEnabled(true);
        Button greenButton = (Button)findViewById(R.id.green);
        greenButton .setEnabled(true);
    }
    
    void disableAllButtons(){
    	Button blueButton = (Button)findViewById(R.id.blue);
        blueButton.setEnabled(false);
        Button yellowButton = (Button)findViewById(R.id.yellow);
        yellowButton.setEnabled(false);
        Button redButton = (Button)findViewById(R.id.red);
        redButton.setEnabled(false);
        Button greenButton = (Button)findViewById(R.id.green);
        greenButton .setEnabled(false);
    }
    
    void visibleMenuButtons(){
    	ImageButton iButton = (ImageButton)findViewById(R.id.i_button);
    	iButton.setVisibility(View.VISIBLE);
    	TextView vhighScore = (TextView) findViewById(R.id.high_score);
    	vhighScore.setVisibility(View.VISIBLE);
        ImageButton entryButton = (ImageButton) findViewById(R.id.sl_button_me);
        entryButton.setVisibility(View.VISIBLE);
        ImageButton entryButton2 = (ImageButton) findViewById(R.id.sl_button_me2);
        entryButton2.setVisibility(View.VISIBLE);
        Button easyButton = (Button)findViewById(R.id.easy_button);
        easyButton.setVisibility(View.VISIBLE);
        Button mediumButton = (Button)findViewById(R.id.medium_button);
        mediumButton.setVisibility(View.VISIBLE);
        Button hardButton = (Button)findViewById(R.id.hard_button);
        hardButton.setVisibility(View.VISIBLE);
        ImageButton sixButton = (ImageButton)findViewById(R.id.six_button);
        sixButton.setVisibility(View.VISIBLE);
        
    	
    }
    
    void invisibleMenuButtons(){
    	TextView vhighScore = (TextView) findViewById(R.id.high_score);
    	vhighScore.setVisibility(View.INVISIBLE);
    	ImageButton iButton = (ImageButton)findViewById(R.id.i_button);
    	iButton.setVisibility(View.INVISIBLE);
        ImageButton entryButton = (ImageButton) findViewById(R.id.sl_button_me);
        entryButton.setVisibility(View.INVISIBLE);
        ImageButton entryButton2 = (ImageButton) findViewById(R.id.sl_button_me2);
        entryButton2.setVisibility(View.INVISIBLE);
        Button easyButton = (Button)findViewById(R.id.easy_button);
        easyButton.setVisibility(View.INVISIBLE);
        Button mediumButton = (Button)findViewById(R.id.medium_button);
        mediumButton.setVisibility(View.INVISIBLE);
        Button hardButton = (Button)findViewById(R.id.hard_button);
        hardButton.setVisibility(View.INVISIBLE);
        ImageButton sixButton = (ImageButton)findViewById(R.id.six_button);
        sixButton.setVisibility(View.INVISIBLE);
    	
    }
    private Handler mHandler = new Handler();
    Runnable mUpdateSquare = new Runnable() {
           public void run() {
        	   // Runs once per flash: while flash <= roundNumber it shows the next color and
        	   // reschedules itself, so round 0 shows one color and round 2 shows three. After the
        	   // last one it unlocks input.
        	   if(flash <= roundNumber){
        		   updateSquareView();
        		   disableAllButtons();
        		   // Each flash shown adds interval to the countdown length, for example 1000 + 3
        		   // x 500 = 2500 ms after a three-color replay at medium.
        		   total += interval;
        	   }else{
        		   if(timeout){
        			   timeoutStart();
        		   }
        		   enableAllButtons();
        	   }
        	   
           }
        };
    /**
     * Posted 1000 ms after a completed round to start the next replay.
     */
    Runnable mUpdateGame = new Runnable() {
            public void run() {
            	enableAllButtons();
            	startRound();
            }
         };
    int flash = 0;   
    /**
     * Flashes sequence[flash] and posts mUpdateSquare again after interval, which loops back here
     * until the round's colors are shown.
     */
    public void updateSquareView() {
    	if(timeout){
			timeoutStart();
		}
    	FrameLayout frameLayout = (FrameLayout) findViewById(R.id.score_frame);
        
    	 
    	
    	if(timeout){
			frameLayout.removeView(mDrawableView);
			cdTimer.cancel();
		}
    	if(count <= roundNumber){
        	flashQuarter(sequence[flash++],1);
        	Log.v(TAG, "Flash number ="+flash );
        	mHandler.postDelayed(mUpdateSquare,interval);
        }
    }
    /**
     * Must follow setUp, which fills sequence; hides the menu and schedules the first flash after
     * interval rather than at once.
     */
    void startRound(){
    	flash = 0;
    	count = 0;
    	on = true;
    	total = 1000;
    	invisibleMenuButtons();
    	mHandler.postDelayed(mUpdateSquare, interval);
    }
    /**
     * Reloads the displayed high score, sound flag and soundFX, then saves roundNumber if it beats
     * the stored score. Returns true only when a new score was written, so a second call in the
     * same game returns false.
     */
    private final boolean checkForHighScore(){
    	SharedPreferences settings = getSharedPreferences(SCORES_FILE, MODE_PRIVATE);
        int savedHighScore = settings.getInt("highScore",0);
        TextView vhighScore = (TextView) findViewById(R.id.high_score);
        String highScore = Integer.toString(savedHighScore);
        Game._Highscore = savedHighScore;
        vhighScore.setText(getResources().getString(R.string.high_score) + ": "+ highScore);
        sound = settings.getBoolean("soundPref",true);
        soundFX = settings.getInt("soundFX",1);
        ImageButton iButton = (ImageButton)findViewById(R.id.i_button);
        if(!sound){
        	iButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape_i));
            iButton.setImageDrawable(getResources().getDrawable(R.drawable.speaker_icon_off_svg));	
        }else if(sound){
        	iButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape_i));
            iButton.setImageDrawable(getResources().getDrawable(R.drawable.speaker_icon_svg));
        }
        // Relies on roundNumber still holding the finished game's score, which is why callers run
        // this before setUp clears it.
        if(roundNumber > savedHighScore){
         	 SharedPreferences.Editor editor = settings.edit();
             editor.putInt("highScore", roundNumber);
             editor.commit();
             vhighScore.setText(getResources().getString(R.string.high_score) + 
            		 ": "+Integer.toString(settings.getInt("highScore", 0)));
             mScore = roundNumber;
             Game._Highscore = mScore;
             return true;
        }
        
        return false;
        
    }
    /**
     * Reads level (default 500 for medium) into interval and greys the matching button; any value
     * other than 250 or 500 greys the easy button.
     */
    void updateLevelButtons(){
    	SharedPreferences prefs = getSharedPreferences(SCORES_FILE, MODE_PRIVATE);
        interval = prefs.getInt("level", 500);
        final Button easyButton = (Button)findViewById(R.id.easy_button);
        final Button mediumButton = (Button)findViewById(R.id.medium_button);
        final Button hardButton = (Button)findViewById(R.id.hard_button);
    	if(interval == 250){
			hardButton.setTextColor(getResources().getColor(R.color.grey));			
			mediumButton.setTextColor(getResources().getColor(R.color.white));
			easyButton.setTextColor(getResources().getColor(R.color.white));
			
			}
			else if(interval == 500){
				mediumButton.setTextColor(getResources().getColor(R.color.grey));
				easyButton.setTextColor(getResources().getColor(R.color.white));
				hardButton.setTextColor(getResources().getColor(R.color.white));
			}else{
				easyButton.setTextColor(getResources().getColor(R.color.grey));
				mediumButton.setTextColor(getResources().getColor(R.color.white));
				hardButton.setTextColor(getResources().getColor(R.color.white));
			}
			Log.v(TAG,"level "+interval);
    }
    int mScore=0;
    /**
     * Checks one tap against sequence[count]. Example: with roundNumber 2, taps at count 0, 1 and
     * 2 must match; the third correct tap makes roundNumber 3, shows "3" and schedules the next
     * replay.
     */
    void userPlay(int button){
    	final Button scoreButton = (Button)findViewById(R.id.start_button);
    	FrameLayout frameLayout = (FrameLayout) findViewById(R.id.score_frame);
    	
    	if(on){
    		flashQuarter(button,1);
    		if(sequence[count] != button){
    			youLoose(getResources().getString(R.string.you_lose));
    					
    		}
    		else if(count == roundNumber){
    			roundNumber++;
        		scoreButton.setEnabled(false);
    			String sq = Integer.toString(roundNumber);
    			scoreButton.setText(sq);
    			if(timeout){
    				cdTimer.cancel();
    				frameLayout.removeView(mDrawableView);
    			}
    			// Reaching difficulty ends the game as a win: all four colors blink, the score is
    			// saved, and the start button gets a new listener that starts without the click
    			// sound.
    			if(roundNumber == difficulty){
    				Toast.makeText(getApplicationContext(), getResources().getString(R.string.you_win),
    						Toast.LENGTH_SHORT).show();
    				flashQuarter(1,6);
    				flashQuarter(2,6);
    				flashQuarter(3,6);
    				flashQuarter(4,6);
    				checkForHighScore();
    				setUp();
    				scoreButton.setEnabled(true);
    				scoreButton.setText(getResources().getString(R.string.start));
    		        scoreButton.setOnClickListener(new OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						setUp();
    						startRound();
    						scoreButton.setEnabled(false);
    						disableAllButtons();
    					}
    				});
    			}else {
    				disableAllButtons();
    				mHandler.postDelayed(mUpdateGame,1000);
    				Log.v(TAG,"right colour, but the sequence isn't completed yet");
    			}
    		}
    	 // Runs after every tap, including a losing one; startRound sets count back to 0 before
    	 // the next game.
    	 count = count + 1;
    	}else {
    		scoreButton.setEnabled(true);
    		scoreButton.setText(getResources().getString(R.string.start));
    	}
    }
    
    /**
     * Builds a loading dialog that a back press cannot dismiss.
     */
    private Dialog createProgressDialog() {
        ProgressDialog dg = new ProgressDialog(Simon.this);
        dg.setCancelable(false);
        String s = getResources().getString(R.string.loading);
        dg.setMessage(s);
        return dg;
     }
    public void playHighScoreSound(){
    	if(sound){
    		mSoundManager.playSound(20);
    	}
    }
    /**
     * Adds a ring view centered in the score frame and starts a timer of total milliseconds; when
     * it finishes, the game is lost with a "Time out" message.
     */
    public void timeoutStart(){
    	final Button scoreButton = (Button)findViewById(R.id.start_button);
    	mDrawableView = new DrawableView(this);
    	FrameLayout frameLayout = (FrameLayout) findViewById(R.id.score_frame);
    	frameLayout.addView(mDrawableView);
    	mDrawableView.cx = frameLayout.getWidth()/2; 
        mDrawableView.cy = frameLayout.getHeight()/2; 
        final int x = 0;
        scoreButton.setEnabled(false);
    	cdTimer = new CountDownTimer(total, 1) {
    	    public void onTick(long millisUntilFinished) {
    	        int max = 360;
    	        int min = 1;
    	        scoreButton.setEnabled(false);
    	        // Angle grows as time runs out: with total 1000 and 500 ms left, 1 + 359 x 500 /
    	        // 1000 = 180 in long arithmetic, so r = 180.
    	        mDrawableView.r = 360-((min + (max - min) * (millisUntilFinished - x) / (total-x)));	
    	    }
    	    public void onFinish() {
    	        youLoose("Time out");
    	    }
    	}.start();
    }
    /**
     * Ends a game: shows a centered toast with the message and score, records a high score, blinks
     * the color that was expected, plays the losing sound and resets. The start button comes back
     * after 4000 ms.
     */
    private void youLoose(String alertMSG){
    	
    	FrameLayout frameLayout = (FrameLayout) findViewById(R.id.score_frame);       
        if(timeout){
			frameLayout.removeView(mDrawableView);
			cdTimer.cancel();
		}
    	
    	final Button scoreButton = (Button)findViewById(R.id.start_button);
    	scoreButton.setEnabled(false);
    	LayoutInflater inflater = getLayoutInflater();

		// Show a toast in the middle of the screen
		View layout = inflater.inflate(R.layout.lose_toast_layout, (ViewGroup) findViewById(R.id.lose_toast));
		TextView title = (TextView) layout.findViewById(R.id.lose_title);
		title.setText(alertMSG);
		TextView toastScore = (TextView) layout.findViewById(R.id.toast_score);
		String num = Integer.toString(roundNumber);
		toastScore.setGravity(Gravity.CENTER);
		toastScore.setText(num);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
		
		// On a new high score, notifies the milestone manager and plays the crowd clip.
		if(checkForHighScore()){
			mMilestoneManager.newHighScore();
			playHighScoreSound();
			}
		Runnable mUpdateScore = new Runnable() {
	        public void run() {
	    		scoreButton.setEnabled(true);
	    		scoreButton.setText(getResources().getString(R.string.start));
	        }
	     };

		mHandler.postDelayed(mUpdateScore, 4000);
		// count still indexes the missed color here, since setUp runs only afterwards.
		flashQuarter(sequence[count], 6);
		duration = 2;
		if (sound) {
			switch (soundFX) {
			case 1:
				playTone(freqOfToneLoose);
				break;
			case 2:
				mSoundManager.playSound(6);
				break;
			case 3:
				mSoundManager.playSound(11);
				break;
			case 4:
				mSoundManager.playSound(16);
				break;
			}
		}
		checkForHighScore();
		setUp();
		// Replaces the start listener so later games start without the click sound.
		scoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setUp();
				startRound();
				disableAllButtons();
			}
		});
    }
}
