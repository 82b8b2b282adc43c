package support;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.billing.CycleCalendar;
import app.billing.PeriodDbHelper;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The app's process as the tests run it. Robolectric keeps one sandbox, and with it the app's and
 * the libraries' statics, for many tests: {@link #newProcess} gives a test what a newly started
 * process has. The steps below run the main looper, where screens and background tasks report.
 */
public final class AppSandbox {
    private AppSandbox() {
    }

    /** No open database or loaded settings, and the library caches of an earlier test dropped. */
    public static void newProcess(Context ctx) throws ReflectiveOperationException {
        // a device names the app's process after its package; Robolectric leaves the name out when
        // the manifest holds application meta-data, and WorkManager then runs no work in it
        ctx.getApplicationInfo().processName = ctx.getPackageName();
        // WorkManager bound to this test's application, not to the first test's
        Configuration work = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(ctx, work, new WorkManagerTaskExecutor(work.getTaskExecutor())));
        // JobIntentService keeps each service's JobScheduler, FileProvider the roots it read
        clear(JobIntentService.class, "sClassWorkEnqueuer");
        clear(FileProvider.class, "sCache");
        PeriodDbHelper.database = null;
        CycleCalendar.instance = null;
    }

    /** Puts the cycle's start daysAgo days before today; returns the cycle. */
    public static CycleCalendar startedDaysAgo(CycleCalendar cycle, int daysAgo) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -daysAgo);
        cycle.startYear = start.get(Calendar.YEAR);
        cycle.startMonth = start.get(Calendar.MONTH);
        cycle.startDay = start.get(Calendar.DAY_OF_MONTH);
        return cycle;
    }

    private static void clear(Class<?> owner, String staticMap) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(staticMap);
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Background tasks report on the main looper: idles it until done holds (at most 15 s). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    public static void idleUntilFinished(Activity activity) throws InterruptedException {
        idleUntil(activity::isFinishing);
    }

    /** The screen that was started next; fails when none was. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return next;
    }

    /** Hands the finished screen's result to the screen that started it. */
    public static void returnResult(Activity to, Intent started, Activity finished) {
        shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }
}
