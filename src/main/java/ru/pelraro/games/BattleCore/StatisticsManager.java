/*
 * Connects the game's native code to the MRGS service. It starts the service, registers and
 * authorizes the player, passes billing results and ad availability back to native code, and
 * reports errors as metrics. init or initOnlyMrgsMetric must run first, because both store the
 * activity and start the service; init also makes this object the billing delegate. authorize then
 * logs the user in and starts the ad and offer loaders. The static admanShowcase and
 * admanOfferwall fields are shared between those loaders and the open and show methods.
 */
package ru.pelraro.games.BattleCore;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import ru.pelraro.games.BattleCore.messages.AuthorizationMessage;
import ru.pelraro.games.BattleCore.messages.PurchaseCompleteMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.modules.FBTrackingModule;
import ru.pelraro.mrgservice.MRGSAdvertising;
import ru.pelraro.mrgservice.MRGSBilling;
import ru.pelraro.mrgservice.MRGSBillingDelegate;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSMetrics;
import ru.pelraro.mrgservice.MRGSMyComSupportDialog;
import ru.pelraro.mrgservice.MRGSPurchaseItem;
import ru.pelraro.mrgservice.MRGSPushNotificationHandler;
import ru.pelraro.mrgservice.MRGSServerData;
import ru.pelraro.mrgservice.MRGSUsers;
import ru.pelraro.mrgservice.MRGService;

public class StatisticsManager implements MRGSBillingDelegate, MRGSServerData.MRGSServerDataDelegate {

	/**
	 * Set by init and initOnlyMrgsMetric; openSupport passes it as the dialog's context, so one of
	 * those calls must come before it.
	 */
	static BattleCoreActivity activity;
	static String TAG = "StatisticsManager";
	static MRGSAdvertising admanShowcase;
	static MRGSAdvertising admanOfferwall;

	/**
	 * These are implemented in native code through JNI. updateProducts, enableAdman*,
	 * hasNoFullscreenAds and the offer flags are posted to the GL thread. setFastExchange and
	 * onPurchaseFail are called directly from the billing callbacks.
	 */
	public static native void setFastExchange();

	public static native void hasNoFullscreenAds();

	public static native void enableAdmanShowcase(boolean _enable);

	public static native void enableAdmanOfferwall(boolean _enable);

	public static native void onPurchaseFail(String purchaseSKU);

	public static native void updateProducts(String products);

	/**
	 * purchaseFail checks the start of the error text against these prefixes to pick
	 * BILLING_ERROR_MRGS or BILLING_ERROR_GOOGLE; text with neither prefix sends no source metric.
	 */
	private static String BILLING_ERROR_MRGS_PREFIX = "[MRGS]";
	private static String BILLING_ERROR_GOOGLE_PREFIX = "[Billing]";

	/**
	 * These codes go out as the object value of the game-error metric through sendGameErrorMetric.
	 */
	public static int BILLING_ERROR_MRGS = 500;
	public static int BILLING_ERROR_GOOGLE = 501;
	public static int LOAD_LIBRARY_EXCEPTION = 510;

	public static int GET_GOOGLE_TOKEN_IO_EXCEPTION = 600;
	public static int GET_GOOGLE_TOKEN_AUTH_EXCEPTION = 601;


	public static int GENERAL_NATIVE_CRASH = 1424;
	public static int PURCHASE_FAILED_ITEM_ZERO = 1425;

	public static final int MAX_VALID_NOTIFICATION_ID_REACHED = 1400;

	public static final int MAX_NOTIFICATION_ID_REACHED = 1401;

	/**
	 * sendGameErrorMetric reports every error code under this metric id.
	 */
	private static final int STATISTICS_METRIC_ID_GAME_ERROR = 204;
	private static int MRGS_LOG_BILLING_ERROR = 123;
	private static int MRGS_LOG_GET_GOOGLE_TOKEN = 124;


	/**
	 * Starts the service with the configured app id and secret, makes this instance the billing
	 * delegate, then registers push only when enabled. A RuntimeException at any step is logged
	 * and skips the steps after it; if service start throws, for example, the billing delegate is
	 * never set.
	 */
	public void init(BattleCoreActivity activity) {
		
		StatisticsManager.activity = activity;

		try {
			MRGService.service(StatisticsManager.activity, this,
					Configuration.MRGS_APP_ID, Configuration.MRGS_SECRET);
			MRGSBilling.instance().setDelegate(this);

			if (Configuration.MRGS_PUSH_ENABLED) {
				MRGService.instance().initPush(
					new MRGSPushNotificationHandler.MRGSPushNotificationDelegate() {

						// Both push handlers only log the notification fields.
						@Override
						public void receivedNotification(int id,
								String message, String messageID, boolean fromBgr) {
							Log.d(TAG, "receivedNotification "+id+" "+message+" "+messageID+" "+fromBgr);
						}

						@Override
						public void clickOnNotification(int id,
								String message, String messageID, boolean fromBgr) {
							Log.d(TAG, "clickOnNotification "+id+" "+message+" "+messageID+" "+fromBgr);
						}
					});
			}
		} catch (RuntimeException e) {
			Log.d(getClass().getName(), e.getLocalizedMessage() == null ? "null" : e.getLocalizedMessage());
		}
	}

	/**
	 * Lighter start: stores the activity and starts the service, but sets no billing delegate and
	 * no push handler.
	 */
	public void initOnlyMrgsMetric(BattleCoreActivity activity) {
		try {
			StatisticsManager.activity = activity;
			MRGService.service(activity, this, Configuration.MRGS_APP_ID, Configuration.MRGS_SECRET);
		} catch (Exception e) {
			Log.d(getClass().getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
		}
	}

	/**
	 * Closes any open fullscreen ad while the activity pauses; nothing happens when no showcase
	 * has been created yet.
	 */
	public void onPause() {
		try {
			if (admanShowcase != null) {
				admanShowcase.closeFullscreen();
			}
		} catch (RuntimeException e) {
			Log.d(getClass().getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
		}
	}

	/**
	 * Flags the user as a cheater with the given number; any failure is logged and not rethrown.
	 */
	public static void sendPlayerStatistics(int userId, int number) {
		try {
			MRGService.markUserAsCheater(userId, number);
		} catch (Exception e) {
			Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
		}
	}

	/**
	 * Builds one flat string that alternates sku and price, such as "sku1;price1;sku2;price2", and
	 * hands it to native code on the GL thread. A null or empty list sends nothing.
	 */
	@Override
	public void loadProductsDidFinished(MRGSBilling billing,
			ArrayList<MRGSPurchaseItem> items) {
		if (items != null && !items.isEmpty()) {
			final StringBuilder products = new StringBuilder();
			boolean first = true;
			for (final MRGSPurchaseItem item : items) {
				// The first flag puts the ';' only between items, so the string has no leading
				// separator.
				if (first) {
					first = false;
				} else {
					products.append(';');
				}
				products.append(item.sku).append(';').append(item.price);
			}
			BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
				@Override
				public void run() {
					updateProducts(products.toString());
				}
			});
		}
	}

	@Override
	public void loadPromoBannersDidFinished(MRGSMap banners) {

	}

	@Override
	public void loadServerDataDidFinished(MRGSMap serverData) {

	}

	/**
	 * An error of null or "OK" counts as success: it dispatches the purchase message, calls
	 * setFastExchange and logs the sku for tracking. Any other error text is ignored here.
	 */
	@Override
	public void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem purchaseItem, String error) {
		if (error == null || error.equals("OK")) {
			SharedMessageDispatcher.getInstance().dispatchCustomMessage(new PurchaseCompleteMessage(purchaseItem));

			setFastExchange();

			FBTrackingModule.logPurchase(purchaseItem.sku);
		}
	}

	/**
	 * Sends the billing-source metric chosen by prefix, then tells native code which sku failed.
	 * With no item, native code is not told; PURCHASE_FAILED_ITEM_ZERO is reported instead.
	 */
	@Override
	public void purchaseFail(MRGSBilling billing, MRGSPurchaseItem purchaseItem, String error) {

		if (error.startsWith(BILLING_ERROR_MRGS_PREFIX)) {
			sendGameErrorMetric(BILLING_ERROR_MRGS);
		} else if (error.startsWith(BILLING_ERROR_GOOGLE_PREFIX)) {
			sendGameErrorMetric(BILLING_ERROR_GOOGLE);
		}

		if (purchaseItem != null) {
			onPurchaseFail(purchaseItem.sku);
		} else {
			sendGameErrorMetric(PURCHASE_FAILED_ITEM_ZERO);
		}
	}

	/**
	 * Wraps addMetric. On an exception, all four arguments are logged so that the dropped metric
	 * can be identified.
	 */
	public static void sendMetric(int metricID, int count, int level, int object) {

		try {
			MRGSMetrics.addMetric(metricID, count, level, object);
		} catch (Exception e) {
			Log.d(StatisticsManager.class.getName(),
					(e.getLocalizedMessage()
							+ " metricId: " + metricID + " value: " + count
							+ " level: " + level + " objectId: " + object));
		}
	}

	/**
	 * For example, sendGameErrorMetric(501) records metric 204 with count 1, level 1 and object
	 * 501.
	 */
	public static void sendGameErrorMetric(int value) {
		sendMetric(STATISTICS_METRIC_ID_GAME_ERROR, 1, 1, value);
	}

	public static void logMessage(String message) {
		// A null message is logged as the text "null".
		String logMessage = (message == null) ? "null" : message;
		Log.e(BattleCoreActivity.TAG, logMessage);
	}

	/**
	 * On the UI thread, creates a showcase instance with both the showcase and fullscreen slot
	 * ids, then loads the showcase. Each call replaces admanShowcase. When loading finishes,
	 * native code learns through the GL thread whether content exists.
	 */
	private static void loadAdmanShowcase() {
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					admanShowcase = MRGSAdvertising.createInstance(BattleCoreActivity.getActivity(), Configuration.ADMAN_SHOWCASE_SLOT_ID, Configuration.ADMAN_FULLSCREEN_SLOT_ID);
					admanShowcase.loadShowcase(new MRGSAdvertising.LoadDelegate() {
						@Override
						public void onViewComplete(MRGSAdvertising.AdvertisingType type) {
						}

						@Override
						public void onVideoComplete(MRGSAdvertising.AdvertisingType type) {
						}

						@Override
						public void onNoAd(MRGSAdvertising.AdvertisingType type) {
						}

						@Override
						public void onLoadComplete(MRGSAdvertising.AdvertisingType type, final boolean isContent) {
							BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
								@Override
								public void run() {
									try {
										enableAdmanShowcase(isContent);
									} catch (Exception e) {
										Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
									}
								}
							});
						}
					});
				} catch (Exception e) {
					Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
				}
			}
		});
	}

	/**
	 * Runs only when an offerwall slot id is configured. The instance gets no fullscreen slot, and
	 * load results reach native code through enableAdmanOfferwall.
	 */
	private static void loadAdmanOfferwallIfNeccessary() {
		if (Configuration.ADMAN_OFFERWALL_SLOT_ID != null) {
			BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						admanOfferwall = MRGSAdvertising.createInstance(BattleCoreActivity.getActivity(), Configuration.ADMAN_OFFERWALL_SLOT_ID, null);
						admanOfferwall.loadShowcase(new MRGSAdvertising.LoadDelegate() {
							@Override
							public void onViewComplete(MRGSAdvertising.AdvertisingType type) {
							}

							@Override
							public void onVideoComplete(MRGSAdvertising.AdvertisingType type) {
							}

							@Override
							public void onNoAd(MRGSAdvertising.AdvertisingType type) {
							}

							@Override
							public void onLoadComplete(MRGSAdvertising.AdvertisingType type, final boolean isContent) {
								BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
									@Override
									public void run() {
										try {
											enableAdmanOfferwall(isContent);
										} catch (Exception e) {
											Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
										}
									}
								});
							}
						});
					} catch (Exception e) {
						Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
					}
				}
			});
		}
	}

	/**
	 * Starts the helper on the UI thread with the app key and the user id; errors are logged.
	 */
	private static void loadSupersonic(final String userID) {
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					BattleCoreActivity.getActivity().getSuperSonicHelper().init(Configuration.SUPERSONIC_APP_KEY, userID);
				} catch (Exception e) {
					Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
				}
			}
		});
	}

	/**
	 * Same pattern as loadSupersonic, with the Fyber key, token and user id.
	 */
	private static void loadFyber(final String userID) {
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					BattleCoreActivity.getActivity().getFyberHelper().init(Configuration.FYBER_APP_KEY, Configuration.FYBER_TOKEN, userID);
				} catch (Exception e) {
					Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
				}
			}
		});
	}

	/**
	 * Looks for a stored profile whose "userId" matches as text; userId 42 matches a value that
	 * prints as "42". With no match, the user is registered and USER_REGISTERED is dispatched
	 * before authorization, so registration always comes first. An AuthorizationMessage is then
	 * dispatched.
	 */
	public static void authorize(final int userId) {
		try {
			MRGSMap userInfo = MRGSUsers.instance().getUsersInfo();
			boolean newUser = true;
			if (userInfo != null) {
				for (MRGSMap profile : userInfo.values()) {
					final Object profileUserId = profile.get("userId");
					if (profileUserId.toString().equals(String.valueOf(userId))) {
						newUser = false;
						break;
					}
				}
			}

			if (newUser) {
				MRGSUsers.instance().registerNewUser(String.valueOf(userId));
				SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.USER_REGISTERED");
			}

			MRGSUsers.instance().authorizationUserWithId(String.valueOf(userId));
			SharedMessageDispatcher.getInstance().dispatchCustomMessage(new AuthorizationMessage(userId));

		} catch (RuntimeException e) {
			Log.d(StatisticsManager.class.getName(), e.getLocalizedMessage() == null ? "null" : e.getLocalizedMessage());
		}

		// These loaders sit outside the try, so they still run when registration or authorization
		// threw.
		loadAdmanShowcase();
		loadAdmanOfferwallIfNeccessary();
		loadSupersonic(String.valueOf(userId));
		loadFyber(String.valueOf(userId));
	}

	public void logout() {
		MRGSUsers.instance().logoutCurrentUser();
	}

	/**
	 * Asks billing whether purchases are possible, using the activity's context.
	 */
	public static boolean isBillingAvailable() {
		return MRGSBilling.isBillingAvailable(BattleCoreActivity.getContext());
	}


	/**
	 * arg is a ';'-separated sku list, so "a;b" becomes [a, b]. split drops trailing empty pieces.
	 * Results come back later through loadProductsDidFinished.
	 */
	public static void getProductsInfo(String arg) {

		ArrayList<String> products = new ArrayList<String>(Arrays.asList(arg
				.split(";")));

		MRGSBilling.instance().getProductsInfo(products);
	}

	/**
	 * The outcome comes back through purchaseComplete or purchaseFail.
	 */
	public static void buy(String sku) {
		MRGSBilling.instance().buyItem(sku);
	}

	/**
	 * Builds and shows a fullscreen support dialog on the UI thread, with fixed English texts for
	 * load errors.
	 */
	public static void openSupport() {
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				MRGSMyComSupportDialog support = new MRGSMyComSupportDialog(
						StatisticsManager.activity, Configuration.SUPPORT_APP_KEY);
				support.setErrorMessage("Could not load page");
				support.setErrorTitle("Connection error");
				support.setErrorButton("Ok");
				support.setFullscreen(true);
				support.show();
			}
		});
	}

	public static void showTapjoyOffers() {
	}

	/**
	 * Opens the showcase on the UI thread only if loadAdmanShowcase or openFullscreen has already
	 * created it.
	 */
	public static void openMoreGames() {
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (admanShowcase != null) {
						admanShowcase.openShowcase();
					}
				} catch (Exception e) {
					Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
				}
			}
		});
	}

	/**
	 * Opens the offerwall only if loadAdmanOfferwallIfNeccessary created it; otherwise nothing
	 * happens.
	 */
	public static void showAdmanOffers() {
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (admanOfferwall != null) {
						admanOfferwall.openShowcase();
					}
				} catch (Exception e) {
					Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
				}
			}
		});
	}

	/**
	 * Runs on the calling thread and creates the showcase instance lazily, with the same slot ids
	 * as loadAdmanShowcase.
	 */
	public static void openFullscreen() {
		if (admanShowcase == null) {
			admanShowcase = MRGSAdvertising.createInstance(BattleCoreActivity.getActivity(), Configuration.ADMAN_SHOWCASE_SLOT_ID, Configuration.ADMAN_FULLSCREEN_SLOT_ID);
		}

		admanShowcase.loadFullscreen(new MRGSAdvertising.LoadDelegate() {
			@Override
			public void onViewComplete(MRGSAdvertising.AdvertisingType type) {
				// Frees the fullscreen ad once it has been viewed.
				if (admanShowcase != null) {
					admanShowcase.releaseFullscreen();
				}
			}

			@Override
			public void onVideoComplete(MRGSAdvertising.AdvertisingType type) {

			}

			@Override
			public void onNoAd(MRGSAdvertising.AdvertisingType type) {
				// Tells native code on the GL thread that no fullscreen ad is available.
				BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						hasNoFullscreenAds();
					}
				});
			}

			@Override
			public void onLoadComplete(MRGSAdvertising.AdvertisingType type, boolean isContent) {
				// The loaded ad is shown only while JniBridge reports the player on the default
				// location; otherwise it stays loaded and unopened.
				if (admanShowcase != null && JniBridge.isPlayerOnDefaultLocation()) {
					admanShowcase.openFullscreen();
				}
			}
		});
	}

}
