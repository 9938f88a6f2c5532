// Stand-in for Glide's Transformation (com.bumptech.glide.load): the served AAR lacks the obfuscated names the
// app calls (c.h.a.*). Turns a decoded resource into another one for an output size.
package com.bumptech.glide.load;

import androidx.annotation.NonNull;

public interface Transformation<T> {

    @NonNull
    T transform(@NonNull T resource, int outWidth, int outHeight);

    /** Identifies the transformation in memory-cache keys. */
    @NonNull
    String getId();
}
