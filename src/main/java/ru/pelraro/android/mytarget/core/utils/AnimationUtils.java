/*
 * Static helpers that build view animations for fading, sliding and scaling, and that remove or
 * hide views after a shrink. Translations are measured in fractions of the parent's size and use
 * an accelerate-decelerate curve. The scale helpers fall back to acting at once when the API level
 * is below 12.
 */
package ru.pelraro.android.mytarget.core.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    /**
     * Duration in milliseconds of the scale-in and scale-out helpers.
     */
    private final static long ANIMATION_DURATION = 200;
    /**
     * Values accepted by makeLittleAndGone; any other value only runs the shrink, with nothing
     * done afterward.
     */
    public final static int ACTION_REMOVE = 0;
    public final static int ACTION_GONE = 1;

    public static Animation fastFadeInAnimation() {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(10);
        return anim;
    }

    /**
     * The 10 ms start offset makes this begin after a fastFadeInAnimation of 10 ms would end.
     */
    public static Animation fastFadeOutAnimation() {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setStartOffset(10);
        anim.setDuration(10);
        return anim;
    }

    /**
     * Slides in from one full parent height below to the view's place.
     */
    public static Animation inFromUpAnimation(long duration) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        return anim;
    }

    /**
     * Moves the view from its place to one full parent width to the left.
     */
    public static Animation inToRightAnimation(long duration) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        return anim;
    }

    /**
     * Shrinks the view to nothing around its center over 200 ms, then removes it from its parent
     * or sets it GONE according to action.
     */
    public static void makeLittleAndGone(final View v, final int action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            ScaleAnimation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(ANIMATION_DURATION);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // With ACTION_REMOVE the parent is cast to ViewGroup, so the view must still
                    // be attached to a ViewGroup parent when the shrink ends.
                    if (action == ACTION_REMOVE) {
                        ((ViewGroup)v.getParent()).removeView(v);
                    } else if (action == ACTION_GONE) {
                        v.setVisibility(View.GONE);
                    }
                }
            });
            // setAnimation attaches the animation to the view instead of calling startAnimation.
            v.setAnimation(anim);
        } else {
            // Below API 12 there is no shrink, and the action is applied at once.
            if (action == ACTION_REMOVE) {
                ((ViewGroup)v.getParent()).removeView(v);
            } else if (action == ACTION_GONE) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves the view from its place up by one full parent height.
     */
    public static Animation outToDownAnimation(long duration) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        return anim;
    }

    /**
     * Slides in from one full parent width to the right to the view's place.
     */
    public static Animation outToLeftAnimation(long duration) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        return anim;
    }

    public static void scaleFromLittle(View v) {
        scaleFromLittle(v, null);
    }

    /**
     * Grows the view from nothing to full size around its center. The listener is optional, and
     * when given it is called once the growth ends.
     */
    public static void scaleFromLittle(View v, final OnAnimationEndListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(ANIMATION_DURATION);
            if (listener != null) {
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        listener.onAnimationEnd();
                    }
                });
            }
            v.setAnimation(anim);
        } else if (listener != null) {
            listener.onAnimationEnd();
        }
    }
}
