/*
 * Turns the four-colour Simon game into a six-colour one by overriding the hooks Simon calls
 * rather than its game logic: the layout it sets, the random colour draw, the flash of one colour
 * and the enabling of the input buttons. Colours 1 to 4 still flash through Simon's own code,
 * while 5 and 6 get an alpha blink and a generated tone here. Presses on the two new buttons enter
 * the game through userPlay, the same way as the other colours.
 */
package com.norvino.mdev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * Simon with six colours: orange (5) and purple (6) join the four on layout six_main. The sample
 * sets hold four colours, so orange and purple play tones of their own in every sound set.
 */
public class Six extends Simon {

    private final double freqOfToneOrange = 350.0;
    private final double freqOfTonePurple = 990.0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must run first: Simon's onCreate sets the layout, which the override below swaps
        // for six_main, so orange and purple exist before findViewById looks for them.
        super.onCreate(savedInstanceState);
        findViewById(R.id.orange).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                userPlay(5);
            }
        });
        findViewById(R.id.purple).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                userPlay(6);
            }
        });
        // The four_icon button goes back to the four-colour game.
        findViewById(R.id.six_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This replaces the listener Simon gave this button, since a view holds one click
                // listener; finish takes Six off the back stack.
                startActivity(new Intent(Six.this, Simon.class));
                finish();
            }
        });
    }

    /** Simon sets layout main; this game shows six_main, which holds the same views and two more. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID == R.layout.main ? R.layout.six_main : layoutResID);
    }

    @Override
    public int rand() {
        // Math.random() is below 1, so the product is below 6 and ceil rounds it up to a colour
        // number; for example 0.51 * 6 = 3.06 gives 4, and anything above 5 gives purple.
        return (int) Math.ceil(Math.random() * 6);
    }

    @Override
    void flashQuarter(int n, int repeat) {
        if (n != 5 && n != 6) {
            super.flashQuarter(n, repeat);
            return;
        }
        // Each pass fades the view to 40% over 100 ms, and REVERSE brings it back. The game passes
        // 1 for a press and 6 for a missed colour.
        Animation mAnimation = new AlphaAnimation(1, .4f);
        mAnimation.setDuration(100);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(repeat);
        mAnimation.setRepeatMode(Animation.REVERSE);
        if (sound) {
            playTone(n == 5 ? freqOfToneOrange : freqOfTonePurple);
        }
        findViewById(n == 5 ? R.id.orange : R.id.purple).startAnimation(mAnimation);
    }

    @Override
    void enableAllButtons() {
        // Simon enables only its four colours, so the two extra buttons are switched on and off in
        // step with them here and below.
        super.enableAllButtons();
        findViewById(R.id.orange).setEnabled(true);
        findViewById(R.id.purple).setEnabled(true);
    }

    @Override
    void disableAllButtons() {
        super.disableAllButtons();
        findViewById(R.id.orange).setEnabled(false);
        findViewById(R.id.purple).setEnabled(false);
    }
}
