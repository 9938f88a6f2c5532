/*
 * Around-advice closure that reads a Context and then a JoinPoint from its state array and passes
 * them to LoginActivity.launchActivity. run ignores its args and returns null.
 */
package app.ui.listeners;

import android.content.Context;

import com.bridato.shortvideo.ui.activity.LoginActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ 环绕闭包：调用 LoginActivity.launchActivity
public class LoginClosure extends AroundClosure {
    public LoginClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginActivity.launchActivity((Context) state[0], (JoinPoint) state[1]);
        return null;
    }
}
