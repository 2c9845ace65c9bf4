/*
 * Looks up Android resource ids by name at run time, using reflection on the generated R inner
 * classes of the package that LibApp reports. The constructor loads each of the nine R classes
 * once, and the per-type getters then read a static int field by name through getField. A missing
 * R class is only logged at construction; the failure surfaces later as an exception from the
 * matching getter. get returns one shared instance, created on first use.
 */
package com.selnoren.common.util;

import android.util.Log;

import com.selnoren.common.LibApp;

import java.lang.reflect.Field;

/** @breif 资源获取类
 *	
 *  @function get the resource's id by name through reflection on R classes
 */
public class Res {
    private final String TAG = Res.class.getSimpleName();


    /**
     * Each stays null when Class.forName cannot find its R class, and getField relies on that
     * null.
     */
    private Class<?> mDrawable;
    private Class<?> mLayout;
    private Class<?> mId;
    private Class<?> mAnim;
    private Class<?> mStyle;
    private Class<?> mString;
    private Class<?> mArray;
    private Class<?> mRaw;
    private Class<?> mColor;

    /**
     * Created lazily by get, although the public constructor still allows separate instances.
     */
    private static Res mInst = null;

    public Res() {
        LibApp app = LibApp.get();

        try {
            // The class name is the package name plus R$ and the type, so a package a.b gives
            // a.b.R$drawable.
            mDrawable =
                    Class.forName(app.getPackageName() + ".R$drawable");
        } catch (ClassNotFoundException e) {
            Log.w(TAG, e.getMessage());
        }
        try {
            mLayout =
                    Class.forName(app.getPackageName() + ".R$layout");
        } catch (ClassNotFoundException e) {
            Log.w(TAG, e.getMessage());
        }
        try {
            mId =
                    Class.forName(app.getPackageName() + ".R$id");
        } catch (ClassNotFoundException e) {
            Log.w(TAG, e.getMessage());
        }
        try {
            mAnim =
                    Class.forName(app.getPackageName() + ".R$anim");
        } catch (ClassNotFoundException e) {
            Log.w(TAG, e.getMessage());
        }
        try {
            mStyle =
                    Class.forName(app.getPackageName() + ".R$style");
        } catch (ClassNotFoundException e) {
            Log.w(TAG, e.getMessage());
        }
        try {
            mString =
                    Class.forName(app.getPackageName() + ".R$string");
        } catch (ClassNotFoundException e) {
            Log.w(TAG, e.getMessage());
        }
        try {
            mArray =
                    Class.forName(app.getPackageName() + ".R$array");
        } catch (ClassNotFoundException e) {
            Log.w(TAG, e.getMessage());
        }
        try {
            mRaw =
                    Class.forName(app.getPackageName() + ".R$raw");
        } catch (ClassNotFoundException e) {
            Log.w(TAG, e.getMessage());
        }
        try {
            mColor =
                    Class.forName(app.getPackageName() + ".R$color");
        } catch (ClassNotFoundException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public static Res get() {
        if (mInst == null) {
            mInst = new Res();
        }
        return mInst;
    }

    private int getField(Class<?> resClass, String name) {
        // A null class means the constructor could not load it, so every lookup of that type fails
        // with IllegalArgumentException instead of returning -1.
        if(resClass==null) {
            Log.w(TAG, "getRes(null," + name + ")");
            throw new IllegalArgumentException("ResClass is not initialized. Please make sure you have added neccessary resources. Also make sure you have "
                    + LibApp.get().getPackageName() + ".R$* configured in obfuscation. field=" + name);
        }

        try {
            Field field = resClass.getField(name);
            // R fields are static, so the argument to getInt is ignored and the result is the
            // field's int value.
            int id = field.getInt(name);
            return id;

        } catch (Exception e) {
            Log.w(TAG, "getRes(" + resClass.getName() + ", " + name + ")");
            Log.w(TAG, "Error getting resource. Make sure you have copied all resources (res/) from SDK to your project. ");
            Log.w(TAG, e.getMessage());
            // Any other lookup failure, such as an unknown name, returns -1 after logging, so
            // callers can tell failure apart from a found id.
            return -1;
        }
    }

    /**
     * Each getter picks the R class for its resource type, so getDrawable("icon") reads the static
     * field icon of R$drawable.
     */
    public int getDrawable(String name) {
        return getField(mDrawable, name);
    }
    public int getLayout(String name) {
        return getField(mLayout, name);
    }
    public int getId(String name) {
        return getField(mId, name);
    }
    public int getAnim(String name) {
        return getField(mAnim, name);
    }
    public int getStyle(String name) {
        return getField(mStyle, name);
    }
    public int getString(String name) {
        return getField(mString, name);
    }
    public int getArray(String name) {
        return getField(mArray, name);
    }
    public int getRaw(String name) {
        return getField(mRaw, name);
    }
    public int getColor(String name) {
        return getField(mColor, name);
    }
}
