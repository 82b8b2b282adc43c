/*
 * A callback whose handler ignores its argument, reads the static map k0_2.b, then calls n_2.e().
 */
package app.events;

import com.facebook.internal.k0_2;
import com.facebook.n_2;
import com.facebook.r_2;
import com.facebook.x_2;

import java.util.HashMap;

public final class FlushCallback implements r_2 {
    @Override
    public final void a(x_2 manager) {
        HashMap sessions = k0_2.b;
        n_2.e();
    }
}
