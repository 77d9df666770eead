/*
 * Collects Android view helpers for deriving colors, generating view ids, building pressed-state
 * backgrounds and converting density units. The static helpers need no instance. Only dpToPixels
 * and spToPixels use the Context given to the constructor, reading its display metrics. Both
 * background setters build a StateListDrawable from the two colors. On Lollipop or newer they wrap
 * it in a RippleDrawable whose ripple colors come from darkerColor, and ver gates every API-level
 * choice.
 */
package ru.pelraro.android.mytarget.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class UIutils
{
  private final Context context;
  /**
   * Counter for ids handed out below API 17. It starts at 1 so 0 is never returned, and it is
   * atomic because callers on different threads share it.
   */
  private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

  public UIutils(final Context context)
  {
    this.context = context;
  }

  /**
   * Converts to HSV and scales brightness by 0.7, keeping hue and saturation; for example, a value
   * of 1.0 becomes 0.7. The result is opaque, because HSVToColor(hsv) does not carry over the
   * input alpha.
   */
  public static int darkerColor(final int color) {
    final float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[2] *= 0.7f; // darken by reducing the value component
    return Color.HSVToColor(hsv);
  }

  /**
   * View ids.
   * Generate a value suitable for use in View#setId(int).
   * This value will not collide with ID values generated at build time by aapt for R.id.
   *
   * @return a generated ID value
   */
  public static int getViewNextId() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      // Compare-and-set loop: if another thread moved the counter between get and compareAndSet,
      // it retries with the fresh value. It returns the pre-increment value, so at 0x00FFFFFF that
      // id is returned and the counter resets to 1.
      for (; ; ) {
        final int result = sNextGeneratedId.get();
        // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
        int newValue = result + 1;
        if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
        if (sNextGeneratedId.compareAndSet(result, newValue)) {
          return result;
        }
      }
    } else return View.generateViewId();
  }

  /**
   * Keeps hue, saturation and value but sets alpha to 128 of 255, about half opacity, whatever the
   * input alpha was.
   */
  public static int semitransparentColor(final int color) {
    final float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    return Color.HSVToColor(128, hsv);
  }

  public static void setViewBackgroundColors(View itemView, int color, int pressedColor) {
    final Drawable normalColor = new ColorDrawable(color);
    final Drawable pressedColorDrawable = new ColorDrawable(pressedColor);
    final StateListDrawable stateListDrawable = new StateListDrawable();
    // Order matters: StateListDrawable uses the first matching entry and WILD_CARD matches every
    // state, so the pressed entry must be added first or it would never show.
    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedColorDrawable);
    stateListDrawable.addState(StateSet.WILD_CARD, normalColor);
    // On Lollipop and newer the state list becomes the ripple's content, with no mask, and the
    // ripple uses darker shades of the pressed and normal colors.
    if (ver(Build.VERSION_CODES.LOLLIPOP)) {
      final ColorStateList colorStateList = new ColorStateList(
          new int[][]{
              new int[]{android.R.attr.state_pressed},
              StateSet.WILD_CARD
          },
          new int[]{darkerColor(pressedColor), darkerColor(color)}
      );
      itemView.setBackground(new RippleDrawable(colorStateList, stateListDrawable, null));
    } else if (ver(Build.VERSION_CODES.JELLY_BEAN_MR2)) itemView.setBackground(stateListDrawable);
    else itemView.setBackgroundDrawable(stateListDrawable);
  }


  public static void setViewBackgroundRoundBorders(View itemView, int color, int pressedColor, int radius) {
    // Same state-list and ripple logic as setViewBackgroundColors, but each state is a
    // GradientDrawable whose two equal stops give a solid fill, rounded by radius pixels.
    final Drawable normalColor = new GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        new int[]{color, color}
    );
    ((GradientDrawable) normalColor).setCornerRadius(radius);
    final Drawable pressedColorDrawable = new GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        new int[]{pressedColor, pressedColor}
    );
    ((GradientDrawable) pressedColorDrawable).setCornerRadius(radius);
    final StateListDrawable stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedColorDrawable);
    stateListDrawable.addState(StateSet.WILD_CARD, normalColor);
    if (ver(Build.VERSION_CODES.LOLLIPOP)) {
      final ColorStateList colorStateList = new ColorStateList(
          new int[][]{
              new int[]{android.R.attr.state_pressed},
              StateSet.WILD_CARD
          },
          new int[]{darkerColor(pressedColor), darkerColor(color)}
      );
      itemView.setBackground(new RippleDrawable(colorStateList, stateListDrawable, null));
    } else if (ver(Build.VERSION_CODES.JELLY_BEAN)) itemView.setBackground(stateListDrawable);
    else itemView.setBackgroundDrawable(stateListDrawable);
  }

  /**
   * True when the running API level is at least sdkVersion; for example, ver(LOLLIPOP) is true on
   * API 21 and above.
   */
  public static boolean ver(int sdkVersion) {
    return Build.VERSION.SDK_INT >= sdkVersion;
  }

  /**
   * Scales by the display density and truncates through the int cast; for example, 3 dp at density
   * 1.5 gives 4.5 and returns 4.
   */
  public int dpToPixels(int dpValue)
  {
    return (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dpValue,
        context.getResources().getDisplayMetrics()
    );
  }

  /**
   * Like dpToPixels but also applies the user's font scale, so the result changes with the system
   * text size.
   */
  public int spToPixels(int spValue)
  {
    return (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        spValue,
        context.getResources().getDisplayMetrics()
    );
  }
}
