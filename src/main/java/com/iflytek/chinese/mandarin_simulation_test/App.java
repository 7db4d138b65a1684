package com.iflytek.chinese.mandarin_simulation_test;

import android.app.Application;
import android.util.Log;

import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultService;
import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultServiceImpl;
import com.iflytek.chinese.mandarin_simulation_test.receiver.NetStateReceiver;
import com.iflytek.chinese.mandarin_simulation_test.utils.JniManager;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceLocater;
import com.iflytek.drip.DripPay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * Sets up, once per process, what the screens take for granted: xUtils (x.http, RequestParams),
 * Universal-Image-Loader, the service registry, DripPay's ids and the network-change receiver.
 */
public class App extends Application {
    private static final String TAG = "App";

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        ServiceLocater.register(IEvaluatingResultService.class, new IEvaluatingResultServiceImpl());

        // Only the WeChat app id is known to the code, and only through the native library
        // weixin_id. Without it the id stays null and WeChat pay cannot start.
        String wxAppId = null;
        try {
            wxAppId = new JniManager().getWeiXinId();
        } catch (LinkageError e) {
            Log.e(TAG, "weixin_id not loaded: " + e);
        }
        DripPay.init(new DripPay.Config(wxAppId, null, null, null, null));

        // Connectivity broadcasts reach only receivers registered in code (API 24+).
        NetStateReceiver.registerNetworkStateReceiver(this);
    }
}
