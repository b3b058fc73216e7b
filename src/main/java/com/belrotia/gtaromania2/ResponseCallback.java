package com.belrotia.gtaromania2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The answer to requestUrl, the report sent when all downloads have finished: read and closed. */
class ResponseCallback implements Callback {
    private final LCLauncher launcher;

    ResponseCallback(LCLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try (Response r = response) {
            r.body().string();
        }
    }
}
