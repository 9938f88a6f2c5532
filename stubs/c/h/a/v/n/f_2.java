// Stand-in for Glide's Transition (com.bumptech.glide.request.transition.Transition) under its obfuscated
// name c.h.a.v.n.f_2. Resources are handed over without a transition, so targets receive null.
package c.h.a.v.n;

public interface f_2<R> {
}
