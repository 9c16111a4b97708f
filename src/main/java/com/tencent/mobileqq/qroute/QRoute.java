package com.tencent.mobileqq.qroute;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's route to its module APIs: api(IName) gives the one implementation of the interface,
 * named by the rule api.IName to api.impl.NameImpl, made on first use.
 */
public class QRoute {
    private static final Map<Class<?>, Object> apis = new HashMap<Class<?>, Object>();

    public static synchronized <T> T api(Class<T> cls) {
        Object api = apis.get(cls);
        if (api == null) {
            String name = cls.getSimpleName().startsWith("I") ? cls.getSimpleName().substring(1) : cls.getSimpleName();
            try {
                api = Class.forName(cls.getPackage().getName() + ".impl." + name + "Impl").getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no implementation of " + cls.getName(), e);
            }
            apis.put(cls, api);
        }
        return cls.cast(api);
    }
}
