/*
 * Downloads a list of archive items through DownloadManager, unpacks each one with UnzipTask, and
 * reports progress through local broadcasts and an ongoing notification. checkUpdate fetches a
 * configuration, or rebroadcasts cachedValue when one is held. startDownloads reads the item list
 * from data and calls processNext, which walks the items by index: an archive already on disk is
 * unpacked, and any other item is downloaded. Once index reaches the end of the list,
 * finishDownload saves a value, copies the fixed files back into internal storage and sends a
 * request. This class reads data, baseUrl and authToken but never sets them, so they must be
 * filled before startDownloads runs.
 */
package com.belrotia.gtaromania2;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import unnamed.DecryptUtil;

public class LCLauncher extends Service {
    public SharedPreferences prefs;
    public String filePath;
    private Context context = this;
    private Timer timer = new Timer();
    private TimerTask task;
    /**
     * Position of the next item processNext will handle. onCreate, startDownloads and
     * restartDownload each reset it to 0.
     */
    private int index;
    private DownloadManager.Request request;
    DownloadManager dm;
    HashMap<String, Object> data = new HashMap<>();
    private ArrayList<HashMap<String, Object>> itemList = new ArrayList<>();
    ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    /**
     * Percentage from 0 to 100 for each key. averageProgress turns these into the overall figure
     * that is broadcast and shown in the notification.
     */
    Map<String, Double> progressMap = new HashMap<>();
    String fileName = "";
    /**
     * When this is non-empty, checkUpdate skips the network and rebroadcasts this value.
     */
    String cachedValue = "";
    private String status = DecryptUtil.decrypt("");
    long downloadId = 0;
    UnzipTask unzipTask;
    static NotificationManager notificationManager;
    /**
     * broadcastResult sends a broadcast only when this contains a particular value.
     */
    String lastStatus = "";

    /**
     * Computing archivePath calls getDownloadDir first, and that call sets filePath, so the task
     * extracts into the download directory.
     */
    final void unzipFile(String archiveName) {
        String archivePath = getDownloadDir().concat(archiveName);
        this.unzipTask = new UnzipTask(this, this, archivePath, this.filePath);
        this.unzipTask.execute(new String[0]);
    }
    
    private boolean paused = false;
    
    
    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Each client gets a new object but shares the same on-disk HTTP cache file, limited to
        // 10485760 bytes (10 MiB).
        return client.cache(new Cache(getHttpCacheFile(), 10485760L)).build();
    }
    
    private File getHttpCacheFile() {
        return new File(getCacheDir(), DecryptUtil.decrypt(""));
    }

    public String key = DecryptUtil.decrypt("");
    public String title = DecryptUtil.decrypt("");
    public boolean connected = false;
    public boolean ready = false;
    public boolean enabled = false;

    private BroadcastReceiver actionReceiver = new ActionReceiver(this);

    /**
     * The text is the progress number followed by a suffix, and the bar has a maximum of 100.
     * Returns null if building fails. It also sets the static notificationManager, which
     * finishDownload uses to cancel notification id 1.
     */
    private Notification buildNotification(String content, int progress) {
        try {

            Intent nIntent = new Intent(getApplicationContext(), MainActivity.class);
            nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pIntent = PendingIntent
                .getActivity(getApplicationContext(), 0, nIntent, 0);
            Intent cancelIntent = new Intent(
                DecryptUtil.decrypt(""));
            // FLAG_UPDATE_CURRENT makes a repeat call reuse the same PendingIntent and refresh its
            // extras.
            PendingIntent dismissIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext(),
                DecryptUtil.decrypt("")).setShowWhen(false).setColor(getResources().getColor(R.color.notification_color))
                .setChannelId(
                    DecryptUtil.decrypt(""))
                .setContentTitle(title)
                .setContentText(Integer.toString(progress).concat(DecryptUtil.decrypt("")))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentIntent(pIntent)
                .setColorized(false)
                .setTicker("")
                .setOngoing(true)
                .addAction(android.R.drawable.ic_delete,
                    DecryptUtil.decrypt(""),
                    dismissIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            mNotifyBuilder.setProgress(100, progress, false);
            notificationManager = (NotificationManager) getSystemService(
                DecryptUtil.decrypt(""));
            return mNotifyBuilder.build();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        return Settings.Secure.getString(this.getContentResolver(), DecryptUtil.decrypt(""));
    }
    
    /**
     * Channels exist only on API 26 and above, so older versions skip this step. Low importance
     * shows the notification without sound.
     */
    private void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(DecryptUtil.decrypt(""), DecryptUtil.decrypt(""),
                NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
    
    String baseUrl = "";
    String authToken = "";
    
    /**
     * The url argument is Base64 text. It is decoded, the device query string is appended, and the
     * response is handled by ResponseCallback.
     */
    public void requestUrl(String url) {
        createHttpClient().newCall(new Request.Builder().url(decodeBase64(url) + queryParams()).build()).enqueue(new ResponseCallback(this));
    }
    
    // Device and signature parameters appended to every request URL
    private String queryParams() {
        // Pairs are added in this order: device id, the stored reference id only when it is
        // non-empty, device model, then the signature hash.
        String params = "";
        params += DecryptUtil.decrypt("");
        params += getAndroidId();
        String refAndroidId = prefs.getString(DecryptUtil.decrypt(""), "");
        if (!refAndroidId.isEmpty()) {
            params += DecryptUtil.decrypt("");
            params += refAndroidId;
        }
        params += DecryptUtil.decrypt("");
        params += Build.MODEL;
        params += DecryptUtil.decrypt("");
        params += getSignatureHash();
        return params;
    }
    
    
    /**
     * The fixed set of file names that is copied between the internal files directory and the
     * download directory, and deleted from the download directory.
     */
    private String fileNames[] = {
        DecryptUtil.decrypt(""),
        DecryptUtil.decrypt(""),
        DecryptUtil.decrypt(""),
        DecryptUtil.decrypt(""),
        DecryptUtil.decrypt("")
    };

    /**
     * Reads the configuration address from Base64, puts key in place of a placeholder, appends the
     * query string and passes the response to UrlCallback.
     */
    public void checkUpdate() {
        if (cachedValue.isEmpty()) {
            String configUrl = decodeBase64(DecryptUtil.decrypt(""));
            configUrl = configUrl.replace(DecryptUtil.decrypt(""), key);
            createHttpClient().newCall(new Request.Builder().url(configUrl + queryParams()).build())
                .enqueue(new UrlCallback(this));
        } else {
            broadcastResult(cachedValue);
        }
    }
    
    /**
     * Besides returning the path, this sets filePath as a side effect. The path is built from
     * external storage, a fixed segment, the package name and a suffix.
     */
    public String getDownloadDir() {
        Context context = getApplicationContext();
        String pkg = context.getPackageName();
        File file = new File(Environment.getExternalStorageDirectory(), DecryptUtil.decrypt("")
            + pkg);
        filePath = file.getAbsolutePath();
        filePath += DecryptUtil.decrypt("");
        return filePath;
    }

    /**
     * A status equal to the current one is ignored, so listeners get one broadcast per real
     * change.
     */
    public void setStatus(String s) {
        if (!s.equals(status)) {
            status = s;
            Intent progressIntent = new Intent(
                DecryptUtil.decrypt(""));
            progressIntent.putExtra(DecryptUtil.decrypt(""), s);
            LocalBroadcastManager.getInstance(this).sendBroadcast(progressIntent);
        }
    }

    public String getStatus() {
        return status;
    }
    
    /**
     * Restores saved copies into the download directory before a run. finishDownload copies the
     * same names the other way.
     */
    public void copyFromFilesDir() {
        for (String fileName : fileNames) {
            FileUtils.copy(getFilesDir().toString().concat(DecryptUtil.decrypt("")) + DecryptUtil.decrypt("") + fileName, getDownloadDir() + DecryptUtil.decrypt("") + fileName);
        }
    }
    
    public void deleteDownloadFiles() {
        for (String fileName : fileNames) {
            FileUtils.delete(getDownloadDir() + DecryptUtil.decrypt("") + fileName);
        }
    }

    final String getEmptyValue() {
        return DecryptUtil.decrypt("");
    }

    private String readStoredToken() {
        try {
            return prefs.getString(DecryptUtil.decrypt(""), "");
        } catch(Exception ex) {
            return DecryptUtil.decrypt("");
        }
    }

    /**
     * Sends nothing unless lastStatus contains the value. When lastStatus equals the stored token,
     * the status changes before the result is broadcast. Errors from reading prefs are ignored.
     */
    public void broadcastResult(String output) {
        if (lastStatus.contains(DecryptUtil.decrypt(""))) {
            try {
                if (lastStatus.equals(readStoredToken())) {
                    setStatus(DecryptUtil.decrypt(""));
                }
            } catch(Exception ex) {

            }
            Intent localIntent = new Intent(
                DecryptUtil.decrypt(""));
            localIntent.putExtra(DecryptUtil.decrypt(""), output);
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
        }
    }
    
    private void finishDownload() {
        try {
            notificationManager.cancel(1);
        } catch(Exception e) {

        }
        try {
            if (dm != null) {
                dm.remove(downloadId);
            }
            if (unzipTask != null) {
                unzipTask.cancel(true);
            }
        } catch (Exception e) {

        }
        stopForeground(true);
        prefs.edit().putString(DecryptUtil.decrypt(""), data.get(DecryptUtil.decrypt("")).toString()).commit();
        setStatus(DecryptUtil.decrypt(""));
        for (String fileName : fileNames) {
            String targetFile = getFilesDir().toString().concat(DecryptUtil.decrypt("")) + DecryptUtil.decrypt("") + fileName;
            FileUtils.copy(getDownloadDir() + DecryptUtil.decrypt("") + fileName, targetFile);
        }
        requestUrl(DecryptUtil.decrypt(""));
    }

    /**
     * The Gson round trip turns whatever object data holds under that key into
     * ArrayList<HashMap<String, Object>>.
     */
    public void startDownloads() {
        createNotificationChannel();
        copyFromFilesDir();
        index = 0;
        setStatus(DecryptUtil.decrypt(""));
        Gson gson = new Gson();
        String json = gson.toJson(data.get(DecryptUtil.decrypt("")));
        items = gson.fromJson(json, new ItemListTypeToken(this).getType());
        // Each item adds two progress keys at 0. With 3 items there are 6 keys, so one key
        // reaching 100 gives 100/600, about 16 percent overall.
        for (HashMap<String, Object> item : items) {
            String itemName = (String) item.get(DecryptUtil.decrypt(""));
            itemName = itemName.concat(DecryptUtil.decrypt(""));
            updateProgress(0, itemName);
            updateProgress(0, itemName.concat(DecryptUtil.decrypt("")));
        }
        processNext(items);
        // Uses id 1, the same id that updateProgress keeps updating.
        startForeground(1,
            buildNotification(DecryptUtil.decrypt(""), 0));
    }

    /**
     * With an empty list this finishes at once. index is increased after the item's download or
     * unpack has only been started, so the next call handles the following item.
     */
    public void processNext(ArrayList<HashMap<String, Object>> items) {
        if (index == items.size()) {
            finishDownload();
            return;
        }
        String item = items.get(index).get(DecryptUtil.decrypt("")).toString();
        File check = new File(getDownloadDir().concat(item.concat(DecryptUtil.decrypt(""))));
        if (check.exists()) {
            unzipFile(item.concat(DecryptUtil.decrypt("")));
        } else {
            downloadFile(items.get(index).get(DecryptUtil.decrypt("")).toString(), items.get(index).get(DecryptUtil.decrypt("")).toString());
        }
        index++;
    }

    /**
     * Cancels the current transfer and unpack, then runs RestartTask on the shared timer 250 ms
     * later. onDestroy cancels that timer.
     */
    public void restartDownload() {
        setStatus(DecryptUtil.decrypt(""));
        index = 0;
        try {
            if (dm != null) {
                dm.remove(downloadId);
            }
            if (unzipTask != null) {
                unzipTask.cancel(true);
            }
        } catch (Exception e) {

        }
        task = new RestartTask(this);
        timer.schedule(task, 250);
    }

    /**
     * Hashes each signer certificate, but the loop overwrites hash, so only the last signature's
     * digest is returned, Base64 without line breaks. Returns an empty string on either exception.
     */
    private String getSignatureHash() {
        String hash = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                getPackageName(), 
                PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance(DecryptUtil.decrypt(""));
                md.update(signature.toByteArray());
                hash = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    private final IBinder binder = new LocalBinder(this);
    
    // Decodes the Base64 template and fills in the host part
    public String decodeAndReplace(String fileUrl, String host) {
        return decodeBase64(fileUrl).replace(DecryptUtil.decrypt(""), host);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return this.binder;
    }

    /**
     * prefs is loaded here, and queryParams, readStoredToken and finishDownload all depend on it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.index = 0;
        registerReceiver(actionReceiver, new IntentFilter(DecryptUtil.decrypt("")));
        this.prefs = getSharedPreferences(DecryptUtil.decrypt(""), Context.MODE_PRIVATE);
    }
    
    
    /**
     * The URL comes from decoding baseUrl and inserting the decoded fileUrl as its host part. The
     * header value is the Base64 decoding of a decoded constant joined with authToken. The
     * download has no system notification and is saved in the app's external files directory.
     */
    private void downloadFile(String fileUrl, String fileName) {
        dm = (DownloadManager) getSystemService(DecryptUtil.decrypt(""));
        Uri downloadUri = Uri.parse(decodeAndReplace(baseUrl, decodeBase64(fileUrl)));
        this.fileName = fileName.concat(DecryptUtil.decrypt(""));
        request = new DownloadManager.Request(downloadUri);
        request.addRequestHeader(decodeBase64(DecryptUtil.decrypt("")),
            decodeBase64(decodeBase64(DecryptUtil.decrypt("")).concat(authToken)));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setVisibleInDownloadsUi(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationInExternalFilesDir(this, DecryptUtil.decrypt(""), this.fileName);
        request.setShowRunningNotification(false);
        
        downloadId = dm.enqueue(request);
        
        Timer downloadTimer = new Timer();
        // A new timer polls progress right away and then every 950 ms.
        downloadTimer.schedule(new DownloadProgressTask(this, fileUrl, fileName), 0, 950);
    }

    final void startDownload(String fileUrl, String fileName) {
        downloadFile(fileUrl, fileName);
    }

    /**
     * Gives the average as a fraction from 0 to 1 of percentages from 0 to 100. For example, 100
     * and 50 give 150/(2*100) = 0.75, and an empty map gives 0.
     */
    public static double averageProgress(final Map<String, Double> map) {
        int count    = 0;
        double total = 0;
        for(Double value : map.values()) {
            total += value;
            count++;
        }
        if(count == 0) return 0;
        return total / (count * 100);
    }

    /**
     * The broadcast is held back while status contains a certain value. The notification is
     * updated every time.
     */
    void updateProgress(int progress, String s) {
        progressMap.put(s, (double)progress);
        double progressTotal = averageProgress(progressMap);
        if (!status.contains(DecryptUtil.decrypt(""))) {
            Intent progressIntent = new Intent(
                DecryptUtil.decrypt(""));
            progressIntent.putExtra(DecryptUtil.decrypt(""), Integer.toString((int)(progressTotal * 100)));
            LocalBroadcastManager.getInstance(this).sendBroadcast(progressIntent);
        }
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(
            DecryptUtil.decrypt(""));
        mNotifyManager.notify(1,
            buildNotification(DecryptUtil.decrypt(""), (int)(progressTotal * 100)));
    }
    
    /**
     * Returns an empty string if the input is not valid Base64 or the charset is unknown.
     */
    public String decodeBase64(String baseString) {
        String decoded = "";
        try {
            byte[] dataDec = Base64.decode(baseString, Base64.DEFAULT);
            decoded = new String(dataDec, DecryptUtil.decrypt(""));
        } catch(Exception ex) {

        }
        return decoded;
    }

    /**
     * Download files are deleted when status contains a value, and again when a reference id is
     * stored. Failures in either check are ignored, so the receiver is still unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        try {
            if (status.contains(DecryptUtil.decrypt(""))) {
                deleteDownloadFiles();
            }
        } catch(Exception ex) {

        }
        try {
            String refAndroidId = prefs.getString(DecryptUtil.decrypt(""), "");
            if (!refAndroidId.equals("")) {
                deleteDownloadFiles();
            }
        } catch (Exception ex) {

        }
        this.unregisterReceiver(this.actionReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startID) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
