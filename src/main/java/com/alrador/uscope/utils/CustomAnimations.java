/*
 * Static helpers that show, hide, scale and slide views, using YoYo effects, plain view animations
 * or the app's animation resources, plus a keyboard-hiding helper. They keep no state, and each
 * call starts an animation on the view passed in. Both fadeOut variants also close the soft
 * keyboard: one uses the top activity returned by a utility, the other casts the given context to
 * an activity.
 */
package com.alrador.uscope.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.alrador.uscope.R;
import com.alrador.utilslib.util.ActivityUtils;
import com.alrador.utilslib.util.KeyboardUtils;

public class CustomAnimations {


    public static void fadeOut(final View view) {

        // The 50 ms fade finishes before the 100 ms delayed hide, so the view becomes GONE only
        // after it has faded.
        YoYo.with(Techniques.FadeOut).duration(50).playOn(view);

        new Handler().postDelayed(new Runnable() {
            public void run() {

                view.setVisibility(View.GONE);
            }
        }, 100);

        try {
            // Any exception from finding the top activity or hiding the keyboard is only printed,
            // so fadeOut does not throw from here.
            KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fadeOut(final View view, Context context) {

        // Hides the view at once without animation; the context must be an Activity, or the cast
        // below throws ClassCastException.
        view.setVisibility(View.GONE);

        KeyboardUtils.hideSoftInput((Activity) context);
    }

    public static void fadeIn(View view, int... args) {

        view.setVisibility(View.VISIBLE);

        // Example: fadeIn(v) runs for 300 ms and fadeIn(v, 500) runs for 500 ms; any arguments
        // after the first are ignored.
        int duration = 300;

        if (args.length > 0) {
            duration = args[0];
        }

        YoYo.with(Techniques.FadeIn).duration(duration).playOn(view);

    }

    public static void scaleView(View v, float startScale, float endScale) {
        // Scales only vertically and pivots on the bottom edge, so the view grows or shrinks
        // upward; fill-after keeps the end scale once the animation stops.
        Animation anim = new ScaleAnimation(1f, 1f, startScale, endScale, ScaleAnimation.RELATIVE_TO_SELF, 0f, ScaleAnimation.RELATIVE_TO_SELF, 1f);
        anim.setFillAfter(true);
        anim.setDuration(1000);
        v.startAnimation(anim);
    }

    public static void zoomIn(View view) {

        // Pops the view from 95% to full size about its centre on both axes.
        Animation scale = new ScaleAnimation(0.95f, 1f, 0.95f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        view.startAnimation(scale);

    }

    public static void slideDown(Context context, View view) {

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_down_out);
        view.startAnimation(animation);
    }

    public static void slideUp(Context context,View view) {

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in);
        view.startAnimation(animation);
    }

    public static void fadeInNew(Context context,View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        view.startAnimation(animation);
    }

    public static void fadeOutNew(Context context,View view) {

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        view.startAnimation(animation);
    }

    public static void hideKeyboard(Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the activity's window; does nothing if it is already hidden.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
