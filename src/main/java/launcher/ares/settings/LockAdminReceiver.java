package launcher.ares.settings;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin (force-lock, res/xml/device_admin.xml) that lets HomeLayout's double tap call
 * DevicePolicyManager.lockNow(). NewSettingsPage asks the user to activate it.
 */
public class LockAdminReceiver extends DeviceAdminReceiver {
}
