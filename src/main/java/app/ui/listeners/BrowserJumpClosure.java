/*
 * Around-advice closure that unpacks its state array as Context, two Strings and a JoinPoint, in
 * that order, and passes them to BrowserActivity.openUrl. run ignores its args and returns null.
 */
package app.ui.listeners;

import android.content.Context;

import com.bridato.shortvideo.ui.activity.BrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ 环绕闭包：调用 BrowserActivity.openUrl
public class BrowserJumpClosure extends AroundClosure {
    public BrowserJumpClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BrowserActivity.openUrl((Context) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
