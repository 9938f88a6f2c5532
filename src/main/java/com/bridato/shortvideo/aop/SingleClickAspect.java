/*
 * Drops repeated calls to methods annotated with @app.util.DelayMillis. A call is skipped when its
 * tag matches the last allowed call and it arrives within the annotation's value in milliseconds.
 * The tag joins the declaring class, the method name and each argument's string form. One aspect
 * instance holds the last time and tag for all annotated methods.
 */
package com.bridato.shortvideo.aop;

import c.g.a.c.y1;

import app.util.DelayMillis;
import org.aspectj.lang.reflect.MethodSignature;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 防抖动
 */
@Aspect
public class SingleClickAspect {

    private long mLastTime;
    private String mLastTag;

    @Pointcut("execution(@app.util.DelayMillis * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, DelayMillis singleClick) throws Throwable {
        Signature signature = joinPoint.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        String type = methodSignature.getDeclaringType().getName();
        String name = methodSignature.getName();
        StringBuilder builder = new StringBuilder();
        builder.append(type).append(".").append(name);
        builder.append("(");
        Object[] args = joinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            Object obj = args[i];
            if (i == 0) {
                builder.append(obj);
            } else {
                builder.append(", ").append(obj);
            }
        }
        builder.append(")");
        String tag = builder.toString();
        long curTime = System.currentTimeMillis();

        // For example, with value 500, an allowed call at 1000 ms and the same tag at 1300 ms, 300
        // < 500, so the call is skipped. Only allowed calls update mLastTime, so a call at 1600 ms
        // proceeds.
        if (curTime - mLastTime < singleClick.value() && tag.equals(mLastTag)) {
            y1.G("SingleClick", singleClick.value() + " 毫秒内发生快速点击：" + tag);
            return;
        }
        mLastTime = curTime;
        mLastTag = tag;
        joinPoint.proceed();
    }
}
