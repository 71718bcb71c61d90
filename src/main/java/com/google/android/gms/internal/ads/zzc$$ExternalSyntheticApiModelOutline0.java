/*
 * Static helpers that each either build a platform object (a MediaCodec crypto pattern or one of
 * two dex class loaders) or write one field of a caller's BitmapFactory.Options or
 * WindowManager.LayoutParams. The class holds no state, so the calls can come in any order. The
 * setters change the passed object in place and return nothing.
 */
package com.google.android.gms.internal.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.MediaCodec;
import android.view.WindowManager;

import dalvik.system.DelegateLastClassLoader;
import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

public final /* synthetic */ class zzc$$ExternalSyntheticApiModelOutline0 {
    /**
     * The first argument is the number of encrypted blocks and the second the number of skipped
     * blocks in the repeating pattern.
     */
    public static /* synthetic */ android.media.MediaCodec.CryptoInfo.Pattern m(int n, final int n2) {
        return new android.media.MediaCodec.CryptoInfo.Pattern(n, n2);
    }
    
    /**
     * A delegate-last loader tries classes from the given path before asking the parent loader.
     */
    public static /* synthetic */ DelegateLastClassLoader m(final String s, final ClassLoader classLoader) {
        return new DelegateLastClassLoader(s, classLoader);
    }
    
    public static /* synthetic */ InMemoryDexClassLoader m(final ByteBuffer byteBuffer, final ClassLoader classLoader) {
        return new InMemoryDexClassLoader(byteBuffer, classLoader);
    }
    
    /**
     * The body is empty, so calling this has no effect.
     */
    public static /* synthetic */ void m() {
    }
    
    public static /* synthetic */ void m(final BitmapFactory.Options bitmapFactory$Options, final Bitmap.Config outConfig) {
        bitmapFactory$Options.outConfig = outConfig;
    }
    
    /**
     * Sets the requested decode colour space, while m$1 below writes the separate outColorSpace
     * field.
     */
    public static /* synthetic */ void m(final BitmapFactory.Options bitmapFactory$Options, final ColorSpace inPreferredColorSpace) {
        bitmapFactory$Options.inPreferredColorSpace = inPreferredColorSpace;
    }
    
    /**
     * The parameter named layoutInDisplayCutoutMode is the whole params object, and only its
     * cutout-mode field changes.
     */
    public static /* synthetic */ void m(final WindowManager.LayoutParams layoutInDisplayCutoutMode, final int n) {
        layoutInDisplayCutoutMode.layoutInDisplayCutoutMode = n;
    }
    
    public static /* synthetic */ void m$1() {
    }
    
    public static /* synthetic */ void m$1(final BitmapFactory.Options bitmapFactory$Options, final ColorSpace outColorSpace) {
        bitmapFactory$Options.outColorSpace = outColorSpace;
    }
    
    public static /* synthetic */ void m$2() {
    }
}
