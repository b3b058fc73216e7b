package com.belrotia.gtaromania2;

import android.content.Context;
import android.os.AsyncTask;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.DecryptUtil;

/** Unpacks a downloaded zip archive into the target folder, then deletes it and goes on with the next item. */
class UnzipTask extends AsyncTask<String, Integer, Boolean> {
    private final LCLauncher launcher;
    private final String archive, target;

    UnzipTask(Context context, LCLauncher launcher, String archive, String target) {
        this.launcher = launcher;
        this.archive = archive;
        this.target = target;
    }

    @Override
    protected Boolean doInBackground(String... args) {
        try (ZipFile zip = new ZipFile(archive)) {
            int done = 0;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements() && !isCancelled()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                if (entry.isDirectory()) out.mkdirs();
                else if (!FileIOUtils.writeFileFromIS(out, zip.getInputStream(entry))) return false;
                publishProgress(++done * 100 / zip.size());
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        launcher.updateProgress(progress[0], archive.substring(target.length()).concat(DecryptUtil.decrypt("")));
    }

    @Override
    protected void onPostExecute(Boolean unpacked) {
        new File(archive).delete();
        if (unpacked) launcher.processNext(launcher.items);
        else launcher.restartDownload();
    }
}
