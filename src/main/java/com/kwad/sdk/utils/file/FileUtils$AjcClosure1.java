package com.kwad.sdk.utils.file;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure for the reflective Method.invoke woven into FileUtils.getPageSize: when
 * MethodAspect proceeds, it makes the call through FileUtils.invoke_aroundBody0.
 */
public class FileUtils$AjcClosure1 extends AroundClosure {
    public FileUtils$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        // The captured state holds method, target, args and join point, in that order.
        return FileUtils.invoke_aroundBody0((Method) state[0], state[1], (Object[]) state[2], (JoinPoint) state[3]);
    }
}
