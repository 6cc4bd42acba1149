/*
 * Saves and reads the soft-keyboard height as an int under "keyboard_height" in a private
 * preferences file named by a string resource. commit writes synchronously, and the getter returns
 * 551 until a height has been saved.
 */
package com.renvizo.cyh.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvizo.R;

public class WidPreference {
    public static void setKeyboardHeight(Context context, int height){
        SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.preferences_widget),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =sp.edit();
        editor.putInt("keyboard_height", height);
        editor.commit();
    }
    public static int getKeyboardHeight(Context context){
        SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.preferences_widget),Context.MODE_PRIVATE);
        return sp.getInt("keyboard_height",551);
    }
}
