/*
 * An AspectJ around-closure whose run unpacks five captured state slots and calls
 * WXEntryActivity.invokeAroundBody with them.
 */
package app.aop;

import com.bridato.shortvideo.wxapi.WXEntryActivity;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WxEntryClosure extends AroundClosure {
    public WxEntryClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots must hold the activity, a Method, an object, an argument array and the JoinPoint,
        // in that order; otherwise the casts throw ClassCastException.
        return WXEntryActivity.invokeAroundBody((WXEntryActivity) state[0], (Method) state[1], state[2], (Object[]) state[3], (JoinPoint) state[4]);
    }
}
