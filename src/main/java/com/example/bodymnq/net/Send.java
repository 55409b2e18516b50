/*
 * Posts one form request per call to the server and reports the result through a SendListener. The
 * form holds two fields: the numeric request type and the data string. The URL comes from the
 * bodymnq.server system property unless Unit.IsDebug selects a fixed debug URL.
 */
package com.example.bodymnq.net;

import com.example.bodymnq.Unit;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Send {
    public static void SendMessage(int type, String data,final SendListener listener) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(90, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(30,TimeUnit.SECONDS)//设置写入超时时间
                .build();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("type",type + "");
        builder.add("data",data);
        String url = System.getProperty("bodymnq.server", "http://203.0.113.10:11000/body");
        if(Unit.IsDebug)
            url = "http://192.168.3.41:11000/body";

        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();

        // enqueue returns at once, and the callbacks run later on an OkHttp background thread, so
        // listeners must not touch views directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 服务器返回错误状态时按失败处理
                if (!response.isSuccessful()) {
                    // A non-2xx status counts as failure, and the response is closed here because
                    // its body is never read.
                    response.close();
                    listener.onFailed();
                    return;
                }
                // string() reads the whole body into memory and closes it, so this path needs no
                // separate close.
                listener.onSuccess(response.body().string());
            }
        });
    }
}
