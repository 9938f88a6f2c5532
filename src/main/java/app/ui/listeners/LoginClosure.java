package app.ui.listeners;

import android.content.Context;

import com.bridato.shortvideo.ui.activity.LoginActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ 环绕闭包：调用 LoginActivity.start
public class LoginClosure extends AroundClosure {
    public LoginClosure(Object[] state) {
        super(state);
    }

    /**
     * The state array must hold a Context then a JoinPoint. The args are ignored and null is
     * returned.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginActivity.start((Context) state[0]);
        return null;
    }
}
