/*
 * Adds display and resource helpers on top of Res. It uses the system display metrics and the
 * application context.
 */
package com.pk.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.synevo.util.Res;
import com.pk.App;

public class Rex extends Res{

    public static DisplayMetrics displayMetrics(){
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int screenWidth(){
        // Returns the width in dp, for example 1080 px / 3.0 density = 360.
        return (int)(displayMetrics().widthPixels / displayMetrics().density);
    }

    public static Animator animation(int anim_id){
        return AnimatorInflater.loadAnimator(App.get(), anim_id);
    }

    public static boolean bool(int id){
        return App.get().getResources().getBoolean(id);
    }
}
