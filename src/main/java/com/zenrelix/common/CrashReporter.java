package com.zenrelix.common;

import java.util.Collections;
import java.util.Map;

import rb.t_2;

public abstract class CrashReporter {
    public static final nb.b_2 crashlytics;

    static {
        // Resolved once when the class loads. If the component is missing, class initialization
        // fails, and every later use of this class throws.
        nb.b_2 instance = (nb.b_2) gb.g.c().b(nb.b_2.class);
        if (instance != null) {
            crashlytics = instance;
        } else {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
    }

    public static void recordException(Exception e) {
        t_2 controller = crashlytics.a;
        Map map = Collections.EMPTY_MAP;
        controller.o.a.a(new androidx.fragment.app.c_2(controller, e));
    }
}
