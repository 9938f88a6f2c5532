/*
 * Around-advice closure that passes its state array to CrashActivity.handleCrash as activity,
 * PackageManager, String, int and JoinPoint, and returns that call's result. The fourth slot holds
 * a boxed value, so Conversions.intValue unwraps it.
 */
package app.ui.listeners;

import android.content.pm.PackageManager;

import com.bridato.shortvideo.ui.activity.CrashActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ 环绕闭包：调用 CrashActivity.handleCrash
public class CrashClosure extends AroundClosure {
    public CrashClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CrashActivity.handleCrash((CrashActivity) state[0], (PackageManager) state[1], (String) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
    }
}
