/*
 * Static helpers that animate View properties through ObjectAnimator, naming each property as a
 * string so the animator reaches the matching setter by reflection. The single-property methods
 * start at once with the animator's default duration. color runs for 300 ms, and scale and
 * scaleVisible drive both axes from one animator with an overshoot. The four doAnimate methods
 * place a view on an arc around its layout position: open flies it out from the origin while it
 * grows and fades in, and close reverses that and then sets it GONE. No state is kept between
 * calls.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class AnimtorUtils {
    /**
     * rotation	控制View对象围绕支点进行2D旋转
     */


    public static <T extends View> void rotation(T view, float fromDegrees, float toDegrees) {

        // Each call builds and starts a new animator, and auto-cancel is not enabled, so a second
        // call during a running one leaves both driving the same property.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        oa.start();
    }

    /**
     * rotationX	控制View对象围绕支点进行3D旋转
     */

    public static <T extends View> void rotationX(T view, float fromDegrees, float toDegrees) {

        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotationX", fromDegrees, toDegrees);
        oa.start();
    }

    /**
     * rotationY	控制View对象围绕支点进行3D旋转
     */

    public static <T extends View> void rotationY(T view, float fromDegrees, float toDegrees) {

        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotationY", fromDegrees, toDegrees);
        oa.start();
    }

    /**
     * alpha	控制View对象的透明度
     */
    public static <T extends View> void alpha(T view, float fromAlpha, float toAlpha) {

        // Alpha runs from 0 for transparent to 1 for opaque.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        oa.start();
    }

    public static <T extends View> void color(T view, int fromColor, int toColor) {
        // ofInt on its own would interpolate the packed ARGB int as one number, letting carries
        // spill between channels; the ArgbEvaluator set next blends alpha, red, green and blue
        // separately.
        ObjectAnimator oa = ObjectAnimator.ofInt(view, "backgroundColor", fromColor, toColor);
        oa.setEvaluator(new ArgbEvaluator());
        oa.setDuration(300);
        oa.start();
    }

    public static <T extends View> void scale(T view, float fromScale, float toScale) {
        // Two holders on one animator keep scaleX and scaleY in lockstep, so the view scales
        // uniformly.
        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", fromScale, toScale);
        PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", fromScale, toScale);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, valuesHolder1, valuesHolder2);
        // Overshoot passes toScale and settles back, so scaling from 0 to 1 briefly goes above 1.
        oa.setInterpolator(new OvershootInterpolator());
        oa.start();
    }

    /**
     * visible should be View.VISIBLE, INVISIBLE or GONE; it is applied only when the animation
     * finishes, and the view keeps its current visibility while it scales.
     */
    public static <T extends View> void scaleVisible(final T view, float fromScale, float toScale, final int visible) {
        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", fromScale, toScale);
        PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", fromScale, toScale);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, valuesHolder1, valuesHolder2);
        oa.setInterpolator(new OvershootInterpolator());
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so the visibility is still
                // applied when the animation is cut short.
                view.setVisibility(visible);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oa.start();
    }

    /**
     * scaleX	控制View对象的横向缩放程度
     */
    public static <T extends View> void scaleX(T view, float fromScale, float toScale) {

        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale);
        oa.start();
    }

    /**
     * scaleY	控制View对象的纵向缩放程度
     */
    public static <T extends View> void scaleY(T view, float fromScale, float toScale) {

        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale);
        oa.start();
    }

    /**
     * translationX	控制View对象的横向偏移数值
     */
    public static <T extends View> void translationX(T view, float fromDelta, float toDelta) {

        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", fromDelta, toDelta);
        oa.start();
    }

    /**
     * translationY	控制View对象的纵向偏移数值
     */
    public static <T extends View> void translationY(T view, float fromDelta, float toDelta) {

        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", fromDelta, toDelta);
        oa.start();
    }


    /**
     * Spreads total views 30 degrees apart across the upper half circle, centred on straight up,
     * and animates view number index out to its slot at radius pixels over 300 ms.
     */
    public static void doAnimateOpen2(final View view, int index, int total, int radius) {
        // A view that is not VISIBLE does not draw, so it is shown first; scale and alpha start at
        // 0, so it still appears from nothing.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        double intevalDegree = 30d;
        // Centres the fan: with total 3 the start is (180 - 60) / 2 = 60, giving 60, 90 and 120
        // degrees; above 7 items startAngle turns negative and the outer slots drop below
        // horizontal.
        double startAngle = (180d - (total - 1) * intevalDegree) / 2d;
        double degree = Math.toRadians(startAngle + index * intevalDegree);

        int translationX = (int) (radius * Math.cos(degree));
        // Screen y grows downward, so sin is negated to move up; index 1 of 3 with radius 200 is
        // 90 degrees, x truncates to 0 and y is -200.
        int translationY = -(int) (radius * Math.sin(degree));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0f, translationX),
                ObjectAnimator.ofFloat(view, "translationY", 0f, translationY),
                ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        );
        set.setDuration(300).start();

    }


    /**
     * Recomputes the slot exactly as doAnimateOpen2 does, so it needs the same index, total and
     * radius for the view to fly back from where it went.
     */
    public static void doAnimateClose2(final View view, int index, int total, int radius) {
        // Forced VISIBLE because the collapse starts at full scale and alpha and must be seen.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        double intevalDegree = 30d;
        double startAngle = (180d - (total - 1) * intevalDegree) / 2d;
        double degree = Math.toRadians(startAngle + index * intevalDegree);

        int translationX = (int) (radius * Math.cos(degree));
        int translationY = -(int) (radius * Math.sin(degree));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", translationX, 0),
                ObjectAnimator.ofFloat(view, "translationY", translationY, 0),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE frees the view's layout space and stops it taking touches once it has
                // shrunk to nothing.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(300).start();
    }


    /**
     * Spreads total views over a quarter circle from straight up at index 0 to straight left at
     * index total - 1, animating over 500 ms.
     */
    public static void doAnimateOpen(View view, int index, int total, int radius) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // With total 3 the step is 45 degrees; index 1 and radius 100 put both sin and cos near
        // 0.707, so x and y truncate to -70. A total of 1 divides by zero, index 0 then gives NaN,
        // and the int casts turn NaN into 0.
        double degree = Math.toRadians(90) / (total - 1) * index;
        int translationX = -(int) (radius * Math.sin(degree));
        int translationY = -(int) (radius * Math.cos(degree));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0f, translationX),
                ObjectAnimator.ofFloat(view, "translationY", 0f, translationY),
                ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        );
        set.setDuration(500).start();

    }

    public static void doAnimateClose(final View view, int index, int total, int radius) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // π·index / (2·(total - 1)) is the same angle as in doAnimateOpen written another way, so
        // the view returns along its opening path.
        double degree = Math.PI * index / ((total - 1) * 2);
        int translationX = -(int) (radius * Math.sin(degree));
        int translationY = -(int) (radius * Math.cos(degree));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", translationX, 0),
                ObjectAnimator.ofFloat(view, "translationY", translationY, 0),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(500).start();

    }


}
