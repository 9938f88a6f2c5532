/*
 * AspectJ around-closure that calls BaseActivity.J0 with five values unpacked from the state array
 * given at construction.
 */
package app.keyboard;

import com.hjq.base.BaseActivity;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HideKeyboardClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored. The state array must hold a BaseActivity, a Method, any
        // object, an Object array and a JoinPoint in slots 0 to 4, or the casts or indexing throw.
        return BaseActivity.J0((BaseActivity) this.state[0], (Method) this.state[1], this.state[2], (Object[]) this.state[3], (JoinPoint) this.state[4]);
    }

    public HideKeyboardClosure(Object[] state) {
        super(state);
    }
}
