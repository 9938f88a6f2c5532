// Stand-in for EventBus (org.greenrobot.eventbus.EventBus) under its obfuscated name i.b.a.c_2: hands every call
// on to the served EventBus.getDefault(). g()/getDefault() = getDefault, s = post, x = register,
// q = isRegistered, C = unregister. Subscribers use the real @org.greenrobot.eventbus.Subscribe.
package i.b.a;

import org.greenrobot.eventbus.EventBus;

public class c_2 {

    private static final c_2 DEFAULT = new c_2();

    c_2() {
    }

    public static c_2 g() {
        return DEFAULT;
    }

    public static c_2 getDefault() {
        return DEFAULT;
    }

    public void s(Object event) {
        EventBus.getDefault().post(event);
    }

    public void x(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public boolean q(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void C(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
