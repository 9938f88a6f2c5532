// Stand-in for Glide's SimpleTarget (com.bumptech.glide.request.target.SimpleTarget) under its obfuscated name
// c.h.a.v.m.n: receives the loaded resource through j (= onResourceReady) on the main thread.
package c.h.a.v.m;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.h.a.v.n.f_2;

public abstract class n<R> {

    private final int width;
    private final int height;

    public n() {
        this(0, 0);
    }

    public n(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public abstract void j(@NonNull R resource, @Nullable f_2<? super R> transition);
}
