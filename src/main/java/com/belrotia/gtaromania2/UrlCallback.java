package com.belrotia.gtaromania2;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import unnamed.DecryptUtil;

/** The answer to checkUpdate: caches and reads the configuration, then broadcasts it. */
class UrlCallback implements Callback {
    private final LCLauncher launcher;

    UrlCallback(LCLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        launcher.ready = true;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try (Response r = response) {
            if (!r.isSuccessful()) return;
            String body = r.body().string();
            HashMap<String, Object> data;
            try {
                data = new Gson().fromJson(body, new TypeToken<HashMap<String, Object>>() {}.getType());
            } catch (JsonParseException e) {
                return;
            }
            if (data == null) return;
            launcher.data = data;
            launcher.lastStatus = String.valueOf(launcher.data.get(DecryptUtil.decrypt("")));
            launcher.cachedValue = body;
            launcher.connected = true;
            launcher.broadcastResult(body);
        } finally {
            launcher.ready = true;
        }
    }
}
