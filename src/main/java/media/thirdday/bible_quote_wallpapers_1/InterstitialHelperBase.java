package media.thirdday.bible_quote_wallpapers_1;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Base class for interstitial helpers that run a pending action at the point chosen by {@link #getState()}.
 */
public abstract class InterstitialHelperBase
{
	/**
	 * Keeps the given action and runs it right away when the state asks for it or the ad is not ready.
	 * 
	 * @param action The action to run.
	 * @return The result of {@link #isReady()}.
	 */
	public final boolean show(Runnable action)
	{
		// Stored before any state check. A later show replaces an action that has not run yet.
		pendingAction = action;
		
		if (this.getState() == AdState.RUN_BEFORE_SHOW)
		{
			this.runPendingAction();
			AdLoader.loadNext();
		}
		
		boolean isReady = this.isReady();
		// Under RUN_BEFORE_SHOW the action already ran and was cleared, so only loadNext repeats
		// here.
		if (!isReady || this.getState() == AdState.RUN_AFTER_SHOW)
		{
			runPendingAction();
			AdLoader.loadNext();
		}
		
		// Reports ad readiness only. The action may already have run.
		return isReady;
	}

	boolean autoShow = true;

	public String getKey() {
		return "developer_forgot_about_this_one";
	}

	private Runnable pendingAction;

	protected abstract int getState();
	
	protected abstract boolean isLoaded();
	
	protected abstract void loadAd();
	
	protected final void onDismissed()
	{
		if (this.getState() == AdState.RUN_ON_DISMISS || this.getState() == AdState.RUN_ON_DISMISS_OR_FAILURE)
		{
			this.runPendingAction();
		}

		AdLoader.loadNext();
	}
	
	protected final void onFailed()
	{
		// Under RUN_ON_DISMISS a failure leaves the action pending until the next show replaces
		// it.
		if (this.getState() == AdState.RUN_ON_DISMISS_OR_FAILURE)
		{
			this.runPendingAction();
		}

		AdLoader.loadNext();
	}
	
	protected abstract boolean isReady();

	protected abstract boolean isDismissed();

	protected abstract boolean canShow(Activity context);

	/**
	 * Runs the pending action once, then clears it.
	 */
	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			// Cleared after running, so show, dismiss and failure paths never run one action
			// twice.
			pendingAction = null;
		}
	}

	static Context appContext;
	static LocalBroadcastManager localBroadcastManager;
	static AudioServiceReceiver audioServiceReceiver;
	static AudioItem lastAudioItem;
	static boolean pendingAudioReceive;

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();

				if ("".equals(action)) {

					String status = intent.getStringExtra("");
					switch (AudioService.PlaybackState.valueOf(status)) {
						case Paused:
							if (pendingAudioReceive) {
								lastAudioItem = intent.getParcelableExtra("");
								pendingAudioReceive = false;
							}
							break;
					}
				}
			}
		}
	}
}
