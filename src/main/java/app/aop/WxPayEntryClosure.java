/*
 * An AspectJ around-closure whose run passes its five captured state slots to
 * WXPayEntryActivity.invokeAroundBody.
 */
package app.aop;

import com.bridato.shortvideo.wxapi.WXPayEntryActivity;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WxPayEntryClosure extends AroundClosure {
    public WxPayEntryClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order and types are fixed: the activity, a Method, an object, an argument array and
        // the JoinPoint; a mismatch throws ClassCastException.
        return WXPayEntryActivity.invokeAroundBody((WXPayEntryActivity) state[0], (Method) state[1], state[2], (Object[]) state[3], (JoinPoint) state[4]);
    }
}
