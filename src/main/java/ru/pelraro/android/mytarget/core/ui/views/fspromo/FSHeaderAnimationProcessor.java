/*
 * Animates a header between a full state and a compact state by running ten property animators
 * together on views passed in from outside. minimize scales the icon and button down, fades out
 * the description and disclaimer and fades in the rating or URL label. It also shifts the text
 * layout left, dims the video layout and slides it down by an offset computed from measured sizes.
 * maximize animates the same properties back and swaps the visibility changes. minimize reads
 * measured sizes, so the views must already be laid out and setVideoLayoutVerticalPaddings should
 * be called first. Once disable is called, both calls do nothing.
 */
package ru.pelraro.android.mytarget.core.ui.views.fspromo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class FSHeaderAnimationProcessor {
    /**
     * Scale factor for the icon and button in the compact state; it is also used to work out the
     * freed space.
     */
    public static final float MINIMIZE_PERCENT = 0.7f;
    public static final int DURATION_MS = 300;

    private final View iconView;
    private final View buttonView;
    final View descriptionView;
    final TextView disclaimerView;
    final View ratingView;
    final TextView urlLabel;
    private final View videoAdsLayout;
    private final View textLayout;
    /**
     * Set only by disable and never cleared, so disabling is permanent for this instance.
     */
    private boolean isDisabled;
    /**
     * Top and bottom
     */
    private int videoLayoutVerticalPaddings;

    public FSHeaderAnimationProcessor(View iconView, View buttonView, View descriptionView,
                                      TextView disclaimerView, View ratingView,
                                      View videoLayout, View textLayout, TextView urlLabel) {
        this.iconView = iconView;
        this.buttonView = buttonView;
        this.descriptionView = descriptionView;
        this.disclaimerView = disclaimerView;
        this.ratingView = ratingView;
        videoAdsLayout = videoLayout;
        this.textLayout = textLayout;
        this.urlLabel = urlLabel;
    }

    public void disable() {
        isDisabled = true;
    }


    public void maximize() {
        maximize(DURATION_MS);
    }

    /**
     * Property animators on View.SCALE_X and similar need API 14, so on older devices the header
     * keeps its current state.
     */
    public void maximize(int duration) {
        if (isDisabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }

        ObjectAnimator animatorBtnY = ObjectAnimator.ofFloat(buttonView, View.SCALE_Y, 1f);
        ObjectAnimator animatorBtnX = ObjectAnimator.ofFloat(buttonView, View.SCALE_X, 1f);
        ObjectAnimator animatorIconY = ObjectAnimator.ofFloat(iconView, View.SCALE_Y, 1f);
        ObjectAnimator animatorIconX = ObjectAnimator.ofFloat(iconView, View.SCALE_X, 1f);
        ObjectAnimator animatorDescriptionAlpha = ObjectAnimator.ofFloat(descriptionView, View.ALPHA, 1f);
        ObjectAnimator animatorDisclaimerAlpha = ObjectAnimator.ofFloat(disclaimerView, View.ALPHA, 1f);
        // The rating fades to 0 here, while the URL label is not animated and is only hidden when
        // the animation ends.
        ObjectAnimator animatorStarsAlpha = ObjectAnimator.ofFloat(ratingView, View.ALPHA, 0f);
        ObjectAnimator animatorInstallAlpha = ObjectAnimator.ofFloat(videoAdsLayout, View.ALPHA, 1.0f);
        ObjectAnimator animatorInstallX = ObjectAnimator.ofFloat(textLayout, View.TRANSLATION_X, 0);
        ObjectAnimator animatorInstallY = ObjectAnimator.ofFloat(videoAdsLayout, View.TRANSLATION_Y, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorBtnY, animatorBtnX,
                animatorIconY, animatorIconX,
                animatorDescriptionAlpha, animatorDisclaimerAlpha,
                animatorStarsAlpha, animatorInstallAlpha, animatorInstallX, animatorInstallY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // An empty disclaimer is left with whatever visibility it already has.
                if (!TextUtils.isEmpty(disclaimerView.getText().toString())) {
                    disclaimerView.setVisibility(View.VISIBLE);
                }
                descriptionView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ratingView.setVisibility(View.INVISIBLE);
                urlLabel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * A duration of 0 jumps straight to the end values, and the start and end callbacks still run.
     */
    public void maximizeImmediatly() {
        maximize(0);
    }

    public void minimize() {
        minimize(DURATION_MS);
    }

    public void minimize(int duration) {

        if (isDisabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        // The horizontal space the icon frees by shrinking: a 100 px wide icon becomes 70 px, so
        // the text layout moves left by 30 px.
        float translationX = iconView.getMeasuredWidth() - iconView.getMeasuredWidth() * MINIMIZE_PERCENT;
        // With the pivot at the top-left the icon shrinks toward its left edge, and with the pivot
        // at the top-right the button shrinks toward its right edge.
        iconView.setPivotX(0);
        iconView.setPivotY(0);
        buttonView.setPivotX(buttonView.getMeasuredWidth());
        buttonView.setPivotY(0);
        // Height of whichever line the compact state shows: the rating when the URL label is
        // empty, otherwise the URL label.
        int ratingHeight = TextUtils.isEmpty(urlLabel.getText().toString()) ? ratingView.getMeasuredHeight() : urlLabel.getMeasuredHeight();
        // Space given up when the description and disclaimer are swapped for that single line;
        // with disclaimer 20, description 60, rating 16 and paddings 8 this is 56.
        int minHeight = disclaimerView.getMeasuredHeight() + descriptionView.getMeasuredHeight() - ratingHeight - videoLayoutVerticalPaddings;

        // The vertical space the shrunken icon frees (100 px icon gives 30), raised to minHeight
        // when that is larger, so 56 in the example.
        int maxTranslation = (int) (iconView.getMeasuredHeight() - iconView.getMeasuredHeight() * MINIMIZE_PERCENT);
        if (minHeight > maxTranslation) {
            maxTranslation = minHeight;
        }

        // Heights the shrunken icon and button need, with padding above and below; a 100 px icon
        // and padding 8 give 70 + 16 = 86.
        int minHeightWithPaddings = (int) (iconView.getMeasuredHeight() * MINIMIZE_PERCENT) + videoLayoutVerticalPaddings * 2;
        int btnHeightWithPaddings = (int) (buttonView.getMeasuredHeight() * MINIMIZE_PERCENT) + videoLayoutVerticalPaddings * 2;

        // Caps the slide so the visible part still holds the icon, or failing that the button:
        // with a 120 px video layout the icon limit is 34, so 56 becomes 34. The button limit is
        // checked only when the icon limit was not exceeded.
        if (maxTranslation > videoAdsLayout.getMeasuredHeight() - minHeightWithPaddings) {
            maxTranslation = videoAdsLayout.getMeasuredHeight() - minHeightWithPaddings;
        } else if(maxTranslation > videoAdsLayout.getMeasuredHeight() - btnHeightWithPaddings) {
            maxTranslation = videoAdsLayout.getMeasuredHeight() - btnHeightWithPaddings;
        }

        ObjectAnimator animatorBtnX = ObjectAnimator.ofFloat(buttonView, View.SCALE_X, MINIMIZE_PERCENT);
        ObjectAnimator animatorBtnY = ObjectAnimator.ofFloat(buttonView, View.SCALE_Y, MINIMIZE_PERCENT);
        ObjectAnimator animatorIconX = ObjectAnimator.ofFloat(iconView, View.SCALE_X, MINIMIZE_PERCENT);
        ObjectAnimator animatorIconY = ObjectAnimator.ofFloat(iconView, View.SCALE_Y, MINIMIZE_PERCENT);
        ObjectAnimator animatorDescriptionAlpha = ObjectAnimator.ofFloat(descriptionView, View.ALPHA, 0.0f);
        ObjectAnimator animatorDisclaimerAlpha = ObjectAnimator.ofFloat(disclaimerView, View.ALPHA, 0.0f);
        ObjectAnimator animatorStarsAlpha = ObjectAnimator.ofFloat(ratingView, View.ALPHA, 1.0f);
        // The video layout is dimmed, not hidden.
        ObjectAnimator animatorInstallAlpha = ObjectAnimator.ofFloat(videoAdsLayout, View.ALPHA, 0.6f);

        ObjectAnimator animatorInstallX = ObjectAnimator.ofFloat(textLayout, View.TRANSLATION_X, -translationX);
        ObjectAnimator animatorInstallY = ObjectAnimator.ofFloat(videoAdsLayout, View.TRANSLATION_Y, maxTranslation);
        AnimatorSet animatorSet = new AnimatorSet();
        // The start callback reveals the rating or URL label so its fade-in shows. The end
        // callback hides the faded views with INVISIBLE, which keeps their layout space.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (TextUtils.isEmpty(urlLabel.getText().toString())) {
                    ratingView.setVisibility(View.VISIBLE);
                } else {
                    urlLabel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!TextUtils.isEmpty(disclaimerView.getText().toString())) {
                    disclaimerView.setVisibility(View.INVISIBLE);
                }
                descriptionView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.playTogether(animatorBtnX, animatorBtnY,
                animatorIconX, animatorIconY,
                animatorDescriptionAlpha, animatorDisclaimerAlpha,
                animatorStarsAlpha, animatorInstallAlpha, animatorInstallX, animatorInstallY);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * Jumps to the compact state with a duration of 0, which still needs measured views.
     */
    public void minimizeImmediatly() {
        minimize(0);
    }

    /**
     * Used in the offset math in minimize, both once and doubled, so it should be set before
     * minimize runs.
     */
    public void setVideoLayoutVerticalPaddings(int videoLayoutVerticalPaddings) {
        this.videoLayoutVerticalPaddings = videoLayoutVerticalPaddings;
    }
}
