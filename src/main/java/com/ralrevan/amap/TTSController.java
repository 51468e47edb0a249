/*
 * Turns AMap navigation events into spoken prompts: the callbacks that react to arrival, route
 * results, rerouting, the end of emulated navigation and guidance text all pass their text to
 * playText, which hands it to the shared Baidu SpeechSynthesizer. One instance is kept in a static
 * field. init must run before startSpeaking or stopSpeaking, because both use the AudioManager and
 * the volume levels that init records. startSpeaking enables speech and raises the music stream to
 * its maximum. stopSpeaking disables speech, releases the synthesizer and puts back the volume
 * saved at init.
 */
package com.ralrevan.amap;

import android.content.Context;
import android.media.AudioManager;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.tencent.bugly.crashreport.BuglyLog;

/**
 * Speaks navigation prompts through the Baidu synthesizer and listens for AMap navigation events.
 * Nothing is spoken until startSpeaking sets isSpeaking.
 */
public class TTSController implements AMapNaviListener {

	public static final String TAG = TTSController.class.getSimpleName();
	/**
	 * Created on the first getInstance call; later calls return this object and ignore their
	 * context argument.
	 */
	public static TTSController ttsManager;
	private boolean isSpeaking = false;
	private Context mContext;
	private SpeechSynthesizer mSpeechSynthesizer;
	private String mSampleDirPath;
	/**
	 * Both levels are read once, in init. stopSpeaking restores currentVolume, so the user gets
	 * back the level in effect when init ran, not the level at the moment startSpeaking was
	 * called.
	 */
	private int maxVolume;
	private int currentVolume;
	private AudioManager mAudioManager;

	TTSController(Context context) {
		mContext = context;

	}

	/**
	 * Returns the shared instance, building it with this call's context only when none exists yet.
	 */
	public static TTSController getInstance(Context context) {
		if (ttsManager == null) {
			ttsManager = new TTSController(context);
		}
		return ttsManager;
	}

	/**
	 * Must be called before startSpeaking or stopSpeaking, since both dereference mAudioManager,
	 * which is only assigned here.
	 */
	public void init() {
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		mSpeechSynthesizer = SpeechSynthesizer.getInstance();
		initSpeechSynthesizer();
	}

	/**
	 * Text is dropped silently while isSpeaking is false. The synthesizer is rebuilt only when the
	 * field is null.
	 */
	public void playText(String playText) {

		BuglyLog.d(TAG,playText);

		if (isSpeaking) {
			// The field is null after destroy, including the destroy inside stopSpeaking, so the
			// first prompt after a later startSpeaking rebuilds and re-authenticates the
			// synthesizer.
			if (null == mSpeechSynthesizer) {
				mSpeechSynthesizer = SpeechSynthesizer.getInstance();
				initSpeechSynthesizer();
			}
			// A negative result means speak failed; the code only logs it, and that prompt is
			// lost.
			int result = mSpeechSynthesizer.speak(playText);
			BuglyLog.d(TAG, result + "");
			if (result < 0) {
				BuglyLog.e(TAG, "error,please look up error code in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
			}
		}
	}

	private void initSpeechSynthesizer() {
		mSpeechSynthesizer.setContext(mContext);
		mSpeechSynthesizer.setApiKey("YOUR_BAIDU_TTS_API_KEY", "YOUR_BAIDU_TTS_SECRET_KEY");
		// Authenticates in MIX mode. Voice parameters are set and initTts runs only when auth
		// succeeds; on failure only a warning is logged.
		AuthInfo authInfo = mSpeechSynthesizer.auth(TtsMode.MIX);
		if (authInfo.isSuccess()) {
			BuglyLog.d(TAG, "auth success");

			mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, SpeechSynthesizer.SPEAKER_FEMALE);
			// The synthesizer takes these parameters as string values.
			mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");

			mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
			mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
			mSpeechSynthesizer.initTts(TtsMode.MIX);
		} else {
			String errorMsg = authInfo.getTtsError().getDetailMessage();
			BuglyLog.w(TAG, "auth failed errorMsg=" + errorMsg);
		}
	}

	/**
	 * This does nothing if init never ran. The field is cleared after release, so the next
	 * prompt sets the synthesizer up again.
	 */
	public void destroy() {
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.release();
			mSpeechSynthesizer = null;
		}
	}

	@Override
	public void onArriveDestination() {
		playText("到达目的地");
	}

	@Override
	public void onArrivedWayPoint(int wayID) {

	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		playText("路径计算失败，请检查网络或输入参数");
	}

	@Override
	public void onCalculateRouteSuccess() {
		playText("路径计算就绪");

	}

	@Override
	public void onEndEmulatorNavi() {
		playText("导航结束");
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		playText(text);
	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
		playText("前方路线拥堵，路线重新规划");
		
	}

	@Override
	public void onReCalculateRouteForYaw() {
		playText("您已偏航");

	}

	@Override
	public void onStartNavi(int type) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {


	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {

	}

	/**
	 * 开始播报,并且将系统音量增加至最大音量，也可不增大
	 */
	public void startSpeaking() {

		isSpeaking = true;
		// Flag 0 changes the volume without showing volume UI or playing a sound.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
		
	}
	/**
	 * 停止播报，并吧系统音量减小至当前音量
	 */
	public void stopSpeaking() {
		isSpeaking = false;
		// Releases the synthesizer and nulls the field; playText rebuilds it on demand.
		destroy();
		// The saved level is restored only if the stream's maximum still equals the one read in
		// init, so the saved value stays in range. For example, with a max of 15 and a saved level
		// of 7, the stream goes back to 7.
		int currentMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if(currentMaxVolume == maxVolume){
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
		}
	}

}
