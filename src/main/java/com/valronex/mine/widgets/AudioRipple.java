/*
 * Image view that plays a frame-animation ripple on demand and otherwise shows a single static
 * ripple frame. showAnimation swaps in the animation drawable and keeps it in voiceAnimation, and
 * stopPlayVoiceAnimation stops it and restores the static frame; detaching from the window stops
 * it too.
 */
package com.valronex.mine.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.valronex.mine.R;

public class AudioRipple extends AppCompatImageView {
    private Context context;
    public AnimationDrawable voiceAnimation = null;
    public AudioRipple(Context context) {
        this(context,null);
    }
    public AudioRipple(Context context, AttributeSet attrs) {
        this(context, attrs,1);
    }
    public AudioRipple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setImageResource(R.mipmap.base_ripple_6);
    }
    public void showAnimation() {
        setImageResource(R.drawable.base_animal_ripple);
        // The cast needs R.drawable.base_animal_ripple to inflate as an AnimationDrawable,
        // otherwise this throws ClassCastException.
        voiceAnimation = (AnimationDrawable) this.getDrawable();
        voiceAnimation.start();
    }

    public void stopPlayVoiceAnimation() {
        // Does nothing unless the animation is running, so the static frame is only restored after
        // a real stop.
        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceAnimation.stop();
            setImageResource(R.mipmap.base_ripple_6);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation so it no longer drives frames once the view has left the window.
        stopPlayVoiceAnimation();
    }
}
