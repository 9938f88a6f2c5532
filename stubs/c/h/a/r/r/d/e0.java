// Stand-in for Glide's RoundedCorners under its obfuscated name c.h.a.r.r.d.e0; the work is in RoundedCorners.
package c.h.a.r.r.d;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class e0 extends RoundedCorners {

    public e0(int roundingRadius) {
        super(roundingRadius);
    }
}
