package com.jd.sortationsystem;

import android.content.ComponentName;
import android.content.Intent;

import com.dj.lib.TodayStepService;
import com.gprinter.service.GpPrintService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Robolectric runs it in the tests and the start command (Robolectric takes a
 * Test-prefixed subclass of the manifest's application by itself): SSApplication, with the binders
 * of the services it binds (the printer and step counter stand-ins) in place before its onCreate
 * binds them, as a phone's system hands them over.
 */
public class TestSSApplication extends SSApplication {
    @Override
    public void onCreate() {
        bind(GpPrintService.class, Robolectric.setupService(GpPrintService.class).onBind(null));
        bind(TodayStepService.class, Robolectric.setupService(TodayStepService.class).onBind(null));
        super.onCreate();
    }

    private void bind(Class<?> service, android.os.IBinder binder) {
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, service), new ComponentName(this, service), binder);
    }
}
