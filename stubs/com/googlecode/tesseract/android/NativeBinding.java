package com.googlecode.tesseract.android;

/**
 * Stand-in: the declaration of the app's native black-and-white binding, whose library is not
 * part of this build. Only the binarization branch calls it, and that branch is not on the
 * filter list, so nothing loads a library for it.
 */
public class NativeBinding {
    /** Binarizes the Leptonica Pix at pixHandle with the given method; returns the new Pix. */
    public static native long nativeBinaray(long pixHandle, int method);
}
