package manager;

import android.content.Context;
import android.content.Intent;

import com.fenvaro.volumebooster.service.VbService;

import core.AppInitializer;

/**
 * Stops the app's services through the application context that AppInitializer keeps.
 */
public abstract class ServiceManager {

    public static void stopAll() {
        Context context = AppInitializer.getContext();
        if (context != null) {
            context.stopService(new Intent(context, VbService.class));
        }
    }
}
