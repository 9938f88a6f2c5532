/*
 * AspectJ around-closure whose run ignores its own arguments and builds a BrowserFragment from the
 * first constructor state value.
 */
package app.ui.callback;

import com.bridato.shortvideo.ui.fragment.BrowserFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserAroundClosure extends AroundClosure {
    public BrowserAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be a String or null, or this cast throws ClassCastException.
        return BrowserFragment.newInstance((String) state[0]);
    }
}
