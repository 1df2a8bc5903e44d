package org.greenrobot.eventbus;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EventBus under its shrunk name, on org.greenrobot:eventbus: a() default bus, a(o)
 * register, b(o) unregister, c(o) post. An index finds the methods annotated with m.
 */
public class c_2 {
    private static final c_2 DEFAULT = new c_2();
    private final EventBus bus = EventBus.builder().addIndex(c_2::subscriberInfo).build();

    public static c_2 a() {
        return DEFAULT;
    }

    public void a(Object subscriber) {
        bus.register(subscriber);
    }

    public void b(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void c(Object event) {
        bus.post(event);
    }

    private static SubscriberInfo subscriberInfo(Class<?> subscriberClass) {
        List<SubscriberMethodInfo> methods = new ArrayList<>();
        for (Method method : subscriberClass.getDeclaredMethods()) {
            m subscribe = method.getAnnotation(m.class);
            if (subscribe != null) {
                // This constructor fixes priority at 0 and sticky at false, both of which
                // EventBus's Subscribe annotation can set.
                methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0], subscribe.a()));
            }
        }
        return methods.isEmpty() ? null : new SimpleSubscriberInfo(subscriberClass, true, methods.toArray(new SubscriberMethodInfo[0]));
    }
}
