/*
 * Holds the server address used in API URLs: a preset that is stored in Prefs and has a built-in
 * default, and an optional host address that wins when it is not empty. A read-write lock lets
 * readers share getAddress while a setter swaps a value and persists it. resolveHost does a
 * blocking DNS lookup and stores a valid result as the preset.
 */
package net.ralvito.client.network;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.ralvito.client.model.Prefs;

public class ServerAddress {
    private static final String TAG = ServerAddress.class.getSimpleName();

    /**
     * Created when the class loads, so Prefs must be usable by then.
     */
    private static ServerAddress instance = new ServerAddress();
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private Lock readLock = lock.readLock();
    private Lock writeLock = lock.writeLock();

    private String presetAddress;
    private String hostAddress;

    private ServerAddress() {
        presetAddress = Prefs.getString("presetIp", "203.0.113.10");
        hostAddress = Prefs.getString("hostIp");
    }

    public static ServerAddress getInstance() {
        return instance;
    }

    /**
     * An empty or null string fails before the pattern is tried.
     */
    private boolean isValidIp(String ip) {
        return !TextUtils.isEmpty(ip) && Patterns.IP_ADDRESS.matcher(ip).matches();
    }

    public void setPresetAddress(String address) {
        try {
            // Readers in getAddress wait until the new value is in place.
            writeLock.lock();
            presetAddress = address;
            Prefs.putString("presetIp", address);
            Log.i(TAG, "Server preset address set to " + address);
        } finally {
            writeLock.unlock();
        }
    }

    public String getAddress() {
        try {
            readLock.lock();
            // The host address takes precedence whenever it is not empty.
            return !TextUtils.isEmpty(hostAddress) ? hostAddress : presetAddress;
        } finally {
            readLock.unlock();
        }
    }

    public void setHostAddress(String address) {
        try {
            writeLock.lock();
            hostAddress = address;
            Prefs.putString("hostIp", address);
            Log.i(TAG, "Server resolved address set to " + address);
        } finally {
            writeLock.unlock();
        }
    }

    public void resolveHost() {
        try {
            // This is a blocking network lookup and must run off the Android main thread; on
            // failure both addresses stay as they were.
            final InetAddress address = InetAddress.getByName("appserver.example");
            final String ip = address.getHostAddress();
            if (isValidIp(ip)) {
                Log.i(TAG, "Host address resolved: " + ip);
                // The result goes into the preset, so a host address that is already set still
                // wins in getAddress.
                setPresetAddress(ip);
            }
        } catch (UnknownHostException e) {
            // do nothing
        }
    }
}
