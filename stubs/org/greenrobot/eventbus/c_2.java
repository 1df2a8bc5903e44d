package org.greenrobot.eventbus;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EventBus under its shrunk name, handing on to org.greenrobot:eventbus; an index lets
 * it find the methods annotated with the shrunk annotation m.
 */
public class c_2 {
    private static final c_2 DEFAULT = new c_2();
    private final EventBus bus = EventBus.builder().addIndex(c_2::subscriberInfo).build();

    /** The default bus. */
    public static c_2 a() {
        return DEFAULT;
    }

    /** Register. */
    public void a(Object subscriber) {
        bus.register(subscriber);
    }

    /** Unregister. */
    public void b(Object subscriber) {
        bus.unregister(subscriber);
    }

    /** Post. */
    public void c(Object event) {
        bus.post(event);
    }

    private static SubscriberInfo subscriberInfo(Class<?> subscriberClass) {
        List<SubscriberMethodInfo> methods = new ArrayList<>();
        for (Method method : subscriberClass.getDeclaredMethods()) {
            m subscribe = method.getAnnotation(m.class);
            if (subscribe != null) {
                methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0], subscribe.a()));
            }
        }
        return methods.isEmpty() ? null : new SimpleSubscriberInfo(subscriberClass, true, methods.toArray(new SubscriberMethodInfo[0]));
    }
}
