/*
 * Around-advice closure that unpacks its state as method, target, arguments and join point and
 * runs ContextGetter.invoke_aroundBody2, the currentActivityThread lookup, ignoring run's own
 * arguments.
 */
package com.qiniu.android.utils;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContextGetter$AjcClosure3 extends AroundClosure {
    public ContextGetter$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ContextGetter.invoke_aroundBody2((Method) state[0], state[1], (Object[]) state[2], (JoinPoint) state[3]);
    }
}
