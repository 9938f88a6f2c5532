/*
 * Stateless share callback, shared through INSTANCE. Only b has its own handling, forwarding the
 * platform to InviteActivity.handleShareResult. The methods a, d and f pass this listener and
 * their arguments to the matching static methods of i_2.
 */
package app.ui.listeners;

import app.share.c_2;
import app.share.h_2;
import app.share.i_2;

import com.bridato.shortvideo.ui.activity.InviteActivity;

public final class InviteListener implements h_2.b_2 {
    public static final InviteListener INSTANCE = new InviteListener();

    @Override
    public void a(c_2 sharePlatform, Throwable throwable) {
        i_2.b(this, sharePlatform, throwable);
    }

    @Override
    public final void b(c_2 sharePlatform) {
        InviteActivity.handleShareResult(sharePlatform);
    }

    @Override
    public void d(c_2 sharePlatform) {
        i_2.c(this, sharePlatform);
    }

    @Override
    public void f(c_2 sharePlatform) {
        i_2.a(this, sharePlatform);
    }
}
