/*
 * An Android Service that drives one RTMP connection and publishes microphone audio over it,
 * controlled by the command extra of each start intent. The connection sits in a static field that
 * the nested Publisher creates and its listener clears. The static style and position fields are
 * read by the listeners to choose what to post on EventBus. connectRTMP publishes only over a
 * connection that is already up; otherwise it only starts connecting, so it must be sent again
 * after ConnectSuccess to begin publishing.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iflytek.chinese.mandarin_simulation_test.eventBean.ConnectSuccess;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.smaxe.uv.client.INetConnection;
import com.smaxe.uv.client.INetStream;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class PublishStreamServiceSecond extends Service {
	Publisher publisher;
	String ServerUrl = null;
	String audioid = null;
	private static UltraNetConnection connection;
	UltraNetStream stream;
	private static String fileName;
	private static int style = 0;
	private static int position = -1;
	MyMicPhone micPhone;
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		publisher = new Publisher();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent!=null){
			// Every command overwrites all five fields, so a missing extra resets audioid,
			// ServerUrl or fileName to null, style to -3 and position to -1.
			String command = intent.getStringExtra("command");
			audioid = intent.getStringExtra("audioid");
			ServerUrl = intent.getStringExtra("ServerUrl");
			fileName = intent.getStringExtra("fileName");
			style = intent.getIntExtra("style", -3);
			position = intent.getIntExtra("position", -1);
			if ("start".equals(command)) {
				startPublish();
			} else if ("stop".equals(command)) {
				stopPublish();
			} else if ("connectRTMP".equals(command)){
				connectInstanceStartRecord(audioid);
			}else if ("streamClose".equals(command)){
				streamClose();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/* 启动
	*/
	private void startPublish() {
		// A connect thread starts only while the static connection is null; the connection is
		// assigned on that new thread, so it stays null until publish runs there.
		if (connection == null) {//如果连接对象为空
			new Thread(new Runnable() {
				@Override
				public void run() {
					//获取麦克风数据
					micPhone = (MyMicPhone) new MicPhoneStack().getStack().getFirst();
					//非UI线程连接rtmp
					publisher.publish(ServerUrl, PublishStreamServiceSecond.this);
				}
			}).start();
		}
	}

	/**
	 * 关闭
	 */
	private void stopPublish() {
		if (connection != null) {
			GlobalParam.isStreamConnect = false;
			GlobalParam.isToastConnect = false;
			connection.close();
			connection = null;
		}

	}
	private void streamClose(){
		if(stream!=null){
			stream.close();
			stream = null;
		}
	}
	/**
	 * 已连接时创建流并以streamName_audioId为名发布录音，未连接时先建立连接
	 */
	private void connectInstanceStartRecord(final String streamName_audioId) {
		final MyMicPhone micPhone =  (MyMicPhone) new MicPhoneStack().getStack().getFirst();
		if (connection != null && connection.connected()) {//当前有连接对象
			//创建流对象
			streamClose();
			stream = new UltraNetStream(connection);
			stream.addEventListener(new INetStream.ListenerAdapter() {
				@Override
				public void onNetStatus(INetStream source, Map<String, Object> info) {
					Object code = info.get("code");
					// On Publish.Start the mic is attached, and after a 300 ms pause an event with
					// code 1 or 2 is posted for style 1 or 2 only; other styles and a null mic
					// post nothing.
					if ("NetStream.Publish.Start".equals(code)) {
						// 发布开始，挂载麦克风
						if (micPhone != null) {
							stream.attachAudio(micPhone);
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if(style == 1){
								EventBus.getDefault().post(new EventReceiveBean(1, position));
							}else if (style ==2){
								EventBus.getDefault().post(new EventReceiveBean(2, position));
							}
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}else if ("NetStream.Unpublish.Success".equals(code)) {
						// 停止发布
						EventBus.getDefault().post(new EventReceiveBean(5, 0));
					} else {
						// Every status other than the two handled above, failures included, posts
						// code 3.
						EventBus.getDefault().post(new EventReceiveBean(3, 0));
					}
				}
			});
			// Publishes in record mode under the audio id; the status events above arrive later
			// through the listener.
			stream.publish(streamName_audioId, "record");
		}else {
			startPublish();
		}
	}
	public static final class Publisher {
		private volatile boolean disconnected = false;
		public void publish(String url, final Context context) {
			// A null or empty URL posts code 4 with the current position instead of connecting.
			if(!TextUtils.isEmpty(url)){
				connection = new UltraNetConnection();
				connection.configuration().put("rcvBufSize", 262144);
				connection.configuration().put("sndBufSize", 262144);
				connection.configuration().put("enableRtmptFcsIdent", true);
				connection.configuration().put("handshakeTimeout", 30);
				connection.configuration().put("inactivityTimeout", 15);
				connection.addEventListener(new NetConnectionListener(context));
				connection.connect(url);
			}else {
				EventBus.getDefault().post(new EventReceiveBean(4, position));
			}
		}

		private final class NetConnectionListener extends INetConnection.ListenerAdapter {
			private Context context;

			public NetConnectionListener(Context context) {
				this.context = context;
			}

			@Override
			public void onAsyncError(INetConnection source, String message, Exception e) {
			}

			@Override
			public void onIOError(INetConnection source, String message) {
			}

			@Override
			public void onNetStatus(INetConnection source, Map<String, Object> info) {
				Object code = info.get("code");
				if ("NetConnection.Connect.Success".equals(code)) {
					GlobalParam.isStreamConnect = true;
					EventBus.getDefault().post(new ConnectSuccess());
				} else{
					disconnected = true;
					// Clears the static field only while it still points at the connection
					// reporting the status, so a newer connection set by a later publish is not
					// dropped.
					if (connection == source) {
						connection = null;
					}
					EventBus.getDefault().post(new EventReceiveBean(4, position));
				}
			}
		}

	}
}
