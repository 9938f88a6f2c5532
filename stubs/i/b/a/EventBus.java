// Stand-in for EventBus under the obfuscated package's real name i.b.a.EventBus: the same class as i.b.a.c_2
// (EventBus.g() / getDefault() give the c_2 that hands on to org.greenrobot.eventbus.EventBus.getDefault()).
package i.b.a;

public class EventBus extends c_2 {

    private EventBus() {
    }
}
