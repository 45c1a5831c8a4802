/*
 * Keeps a PushConnection open inside a background service and turns received text into
 * notifications. onStart dispatches on the intent action: START opens the connection, STOP closes
 * it and stops the service, KEEP_ALIVE pings the server and RECONNECT rebuilds a lost connection.
 * KEEP_ALIVE and RECONNECT arrive from AlarmManager PendingIntents built here. The "isStarted" and
 * "retryInterval" preferences survive restarts, so onCreate reconnects when the previous run was
 * still started, and retry delays persist. The connected flag and connection field change only
 * inside synchronized methods.
 */
package com.tools.garvario;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.garvario.R;
import com.push.client.PushClient;
import com.push.client.PushException;
import com.garvario.profile.FriendPathActivity;
import com.garvario.profile.ShowMyFriendActivity;
import com.garvario.util.AppHelper;
import com.garvario.util.GarvarioApp;

import java.util.Iterator;
import java.util.List;

public class PushService extends Service
{
    static int serviceCode=10710;
    static   PushClient pushClient = null;

    static boolean clientEnabled = true;

    static short retryDelaySeconds = 15*60;

    static int[] reservedArray = new int[1];
    static int reservedCounter = 0;
    static boolean reservedFlag = false;
    public static String actionPrefix="tokudu";
    /**
     * These strings are computed once at class initialization, so later assignments to
     * actionPrefix leave them unchanged. Alarms are cancelled only when the intent matches
     * exactly.
     */
    private static final String ACTION_START = actionPrefix + ".START";

    private static final String ACTION_STOP = actionPrefix + ".STOP";
    private static final String ACTION_KEEP_ALIVE = actionPrefix + ".KEEP_ALIVE";

    private static final String ACTION_RECONNECT = actionPrefix + ".RECONNECT";

    long startTime;
    /**
     * After a failed attempt, the next failure measures backoff from its own start instead of from
     * service creation.
     */
    private boolean lastAttemptFailed = false;

    public static String notificationTitle="好玩吗";

    /**
     * These fields keep their values between messages, so a message with fewer than six
     * comma-separated items keeps earlier values for the missing ones.
     */
    private String messageText="";
    private String messageType="";
    private String senderId="";
    private String messageSubType="";

    private Intent notificationIntent;
    PushConnection connection;
    /**
     * Mirrors the isStarted preference through setStarted. It can be true while connection is
     * null, which is the state ensureConnection repairs.
     */
    private boolean connected;

    SharedPreferences prefs;

    private ConnectivityManager connectivityManager;
    private NotificationManager notificationManager;

    // static method to start this service
    public static void start(Context context)
    {
        Intent intent = new Intent(context, PushService.class);
        intent.setAction(ACTION_START);
        context.startService(intent);
    }
    /** Displays a notification with a given message. */
    void showNotification(String text)
    {
        Notification notification = new Notification();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;
        notification.icon = R.drawable.ic_launcher;
        notification.when = System.currentTimeMillis();
        int ii=0;
        // Item 0 is the body, 1 the sender id, 4 the type and 5 the subtype; items 2 and 3 are
        // ignored.
        Iterator<String> iterator = ((List<String>) AppHelper.getInstance().splitCsv(text)).iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (ii==0){messageText=item;}
            if (ii==1){senderId=item;}
            if (ii==4){messageType=item;}
            if (ii==5){messageSubType=item;}
            ii++;
        }
        String se3 = android.provider.Settings.Secure.getString(this.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
        // Messages whose sender equals this device's ANDROID_ID post nothing and change no
        // counters.
        if(!senderId.equals(se3))
        {
            Bundle bundle = new Bundle();
            // Subtype R increments NEWREPLYCNT and any other subtype increments NEWPATHCNT; both
            // open FriendPathActivity with an empty eventid.
            if ("FRIENDMSG".equals(messageType))
            {
                if ("R".equals(messageSubType)) {
                    AppHelper.getInstance().setIntPref("NEWREPLYCNT", AppHelper.getInstance().getIntPref("NEWREPLYCNT", 0)+1);
                }else{
                    AppHelper.getInstance().setIntPref("NEWPATHCNT", AppHelper.getInstance().getIntPref("NEWPATHCNT", 0)+1);
                }
                notificationIntent=new Intent(GarvarioApp.instance.getApplicationContext(), FriendPathActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bundle.putString("eventid", "");
                notificationIntent.putExtras(bundle);
            }else
            if ("FRIENDREQ".equals(messageType))
            {
                // FRIENDREQ opens ShowMyFriendActivity with request=Y. Any other type opens
                // FriendPathActivity and changes no counter.
                AppHelper.getInstance().setIntPref("NEWREQCNT", AppHelper.getInstance().getIntPref("NEWREQCNT", 0)+1);
                notificationIntent=new Intent(GarvarioApp.instance.getApplicationContext(), ShowMyFriendActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bundle.putString("request", "Y");
                notificationIntent.putExtras(bundle);
            } else
            {
                notificationIntent=new Intent(GarvarioApp.instance.getApplicationContext(), FriendPathActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bundle.putString("eventid", "");
                notificationIntent.putExtras(bundle);
            };

            // Request code 0 with no flags returns an existing matching PendingIntent unchanged,
            // extras included.
            PendingIntent contentIntent = PendingIntent.getActivity(GarvarioApp.instance.getApplicationContext(),
                    0,
                    notificationIntent,
                    0);
            GarvarioApp.instance.newNotification = true;

            Notification built = new Notification.Builder(this).setSmallIcon(notification.icon)
                    .setWhen(notification.when).setContentTitle(notificationTitle)
                    .setContentText(messageText).setContentIntent(contentIntent).build();
            built.flags |= notification.flags;
            built.defaults = notification.defaults;
            notification = built;
            // Notification id 0 is reused, so each new notification replaces the previous one.
            notificationManager.notify(0, notification);
        }
    }
    // set the "started" flag
    private void setStarted(boolean started) {
        prefs.edit().putBoolean("isStarted", started).commit();
        connected = started;
    }

    // start receiving push notifications
    private void restoreState() {
        // Any stale keep-alive alarm is cancelled before reconnecting.
        if (isStarted()) {
            cancelKeepAlive();
            startConnection();
        }
    }

    // "started" flag indicates that the client was running on the previous sequence
    private boolean isStarted() {
        return prefs.getBoolean("isStarted", false);
    }

    // start the connection
    private synchronized void startConnection() {
        // The receiver is registered only on this path, pairing with the single unregister in
        // stopConnection.
        if (!connected) {
            createConnection();
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    // stop the connection
    private synchronized void stopConnection() {
        if (connected) {
            // Clearing the persisted flag first stops the next onCreate from reconnecting after an
            // explicit stop.
            setStarted(false);
            unregisterReceiver(connectivityReceiver);
            cancelReconnect();
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }

    // create and start a new connection to the push notifications server
    private synchronized void createConnection() {
        // With no stored deviceID nothing happens, and connected stays false.
        String deviceID = prefs.getString("deviceID", null);
        if (deviceID != null) {
            long attemptStart = System.currentTimeMillis();
            try {
                connection = new PushConnection(this,"www.travelapp.example",deviceID);
                lastAttemptFailed = false;
            }
            catch (PushException e) {
                if (isNetworkAvailable()) {
                    scheduleReconnect(lastAttemptFailed ? attemptStart : startTime);
                }
                lastAttemptFailed = true;
            }
            // Started is set even when the attempt threw, so connected can be true with connection
            // null and a later RECONNECT retries.
            setStarted(true);
        }
    }

    // send a keep alive ping to the connection
    private synchronized void sendKeepAlive() {
        try {
            if (connected && connection != null) {
                connection.keepAlive();
            }
        }
        catch (PushException e) {
            // A failed ping drops the connection and cancels any pending reconnect but leaves
            // connected true, so ensureConnection rebuilds the connection on the next RECONNECT.
            connection.disconnect();
            connection = null;
            cancelReconnect();
        }
    }

    /** A listener for connectivity changes. */
    private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);

    // schedules regular "keep alive" pokes
    final void scheduleKeepAlive() {
        // The alarm first fires after 1,680,000 ms (28 minutes) and then repeats at that interval,
        // waking the device.
        Intent intent = new Intent();
        intent.setClass(this, PushService.class);
        intent.setAction(ACTION_KEEP_ALIVE);
        PendingIntent pendingSend = PendingIntent.getService(this, 0, intent, 0);

        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 1680000L,
                1680000L,
                pendingSend);
    }

    // cancels and regular "keep alive" pokes
    final void cancelKeepAlive() {
        Intent intent = new Intent();
        intent.setClass(this, PushService.class);
        intent.setAction(ACTION_KEEP_ALIVE);
        PendingIntent pendingSend = PendingIntent.getService(this, 0, intent, 0);

        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(pendingSend);
    }

    // ensure that there is a connection
    final synchronized void ensureConnection() {
        if (connected && connection == null) {
            createConnection();
        }
    }

    // test if the phone is online
    final boolean isNetworkAvailable() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isConnected();
    }

    // cancel the reconnect alarm
    public void cancelReconnect() {
        Intent intent = new Intent();
        intent.setClass(this, PushService.class);
        intent.setAction(ACTION_RECONNECT);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);

        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(pendingIntent);
    }

    // reschedule the reconnect alarm with an exponential backoff
    public void scheduleReconnect(long startTime) {
        // The interval is stored in preferences, so backoff survives restarts; it starts at 10 s.
        long interval =
                prefs.getLong("retryInterval", 10000L);

        long now = System.currentTimeMillis();
        // Measured from when the connection was made, or from the start of the retry after a failed one.
        long elapsed = now - startTime;

        // Quick failures quadruple the wait up to 30 minutes: 10 s becomes 40 s, then 160 s, then
        // 640 s, then the 1,800 s cap. A failure after at least one full interval resets the wait
        // to 10 s.
        if (elapsed < interval) {
            interval = Math.min(interval * 4, 1800000L);
        } else {
            interval = 10000L;
        }

        prefs.edit().putLong("retryInterval", interval).commit();


        Intent intent = new Intent();
        intent.setClass(this, PushService.class);
        intent.setAction(ACTION_RECONNECT);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);

        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // A one-shot alarm; setting it again with the matching PendingIntent replaces the earlier
        // one.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, now + interval, pendingIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = System.currentTimeMillis();

        prefs = getSharedPreferences("DemoPushService", MODE_PRIVATE);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Runs last because reconnecting reads prefs and connectivityManager.
        restoreState();
    }

    @Override
    public void onDestroy() {
        if (connected) {
            stopConnection();
        }
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            if (intent.getAction().equals(ACTION_STOP)) {
                stopConnection();
                stopSelf();
            } else if (intent.getAction().equals(ACTION_START)) {
                startConnection();
            } else if (intent.getAction().equals(ACTION_KEEP_ALIVE)) {
                sendKeepAlive();
            } else if (intent.getAction().equals(ACTION_RECONNECT)) {
                // RECONNECT acts only while a network is available.
                if (isNetworkAvailable()) {
                    ensureConnection();
                }
            }
        }
    }

}
