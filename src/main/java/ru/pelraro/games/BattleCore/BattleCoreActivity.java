/*
 * Hosts the native game inside a Cocos2d-x activity. onCreate loads the "game" native library; on
 * success it passes locale, device id, SDK level and screen DPI to native code, then starts
 * statistics, message dispatch and helper modules. On failure it shows a localized dialog that
 * ends the process and only sends an error metric. The static nativeLibraryFailed flag set there
 * sends the later lifecycle callbacks down short paths, and each lifecycle step reaches
 * SharedMessageDispatcher as a named message so modules can react. Permission checking loops
 * through getPermissions, checkPermissions and onRequestPermissionsResult, and ends by clearing
 * the native checking flag on the GL thread.
 */
package ru.pelraro.games.BattleCore;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import ru.pelraro.android.mytracker.Tracer;
import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.modules.FBTrackingModule;
import ru.pelraro.games.BattleCore.modules.fyber.FyberHelper;
import ru.pelraro.games.BattleCore.modules.supersonic.SuperSonicHelper;
import ru.pelraro.mrgservice.MRGSAdvertising;
import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGService;

public class BattleCoreActivity extends Cocos2dxActivity {
    /**
     * Assigned at the start of onCreate and cleared in onDestroy; getActivity returns it, so
     * static helpers that call getActivity need a live activity between those two points.
     */
    private static BattleCoreActivity activity = null;
	
	public static String TAG = "BattleCoreActivity";

    /** Set when the native library failed to load; lifecycle methods then skip the game setup */
    private static boolean nativeLibraryFailed = false;

    private StatisticsManager statisticsManager = new StatisticsManager();
    private SuperSonicHelper superSonicHelper = new SuperSonicHelper();
    private FyberHelper fyberHelper = new FyberHelper();

    /**
     * Created during construction of the activity, so it posts to the UI thread's looper;
     * onWindowFocusChanged uses it to delay decor_view_settings.
     */
    private Handler mHandler = new Handler();

    /**
     * onRequestPermissionsResult matches this code to tell its own permission requests apart from
     * others.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Reapplies system UI visibility flags on KitKat and later. onWindowFocusChanged posts it 500
     * ms after focus returns, on top of the immediate call there, so the flags are set a second
     * time once the window has settled.
     */
    private Runnable decor_view_settings = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(5894);
            }
        }
    };


    /**
     * Implemented in the loaded game library. Calling any of these before loadNativeLibrary
     * succeeds throws UnsatisfiedLinkError, which is why onCreate calls them only after the load
     * check.
     */
    public native static void setSdkVersion(int sdkVersion);

    public static native void setCountryAndLanguage(String country,String language);

    public static native void setDeviceId(String deviceId, String openUdid);

    public static native void setScreenDPI(float screenDPI);

    public static native void applicationWillDestroy();

    public static BattleCoreActivity getActivity() {
        return activity;
    }

    /**
     * Shows a dialog the user cannot cancel, asking for the permissions in denied, with all texts
     * from Localization keys. Allow passes the list to requestPermissions with
     * REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, so the answer comes back to
     * onRequestPermissionsResult. Cancel shows a toast and clears the native checking flag. Must
     * run on the UI thread, which is why onRequestPermissionsResult posts it with runOnUiThread.
     */
    public void checkPermissions(final List<String> denied) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert));
        builder.setCancelable(false)
                .setTitle(Localization.tr("LID Android permissions header"))
                .setMessage(Localization.tr("LID Android permissions descr"))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(Localization.tr("LID Android permissions allow"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(BattleCoreActivity.getActivity(), denied.toArray(new String[denied.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                })
                .setNegativeButton(Localization.tr("LID Android permissions cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(BattleCoreActivity.this, Localization.tr("LID Android permissions canceled"), Toast.LENGTH_SHORT).show();
                        // The flag is changed through runOnGLThread, the engine's thread, and not
                        // on the UI thread this click arrives on.
                        runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                JniBridge.setCheckingAndroidPermissions(false);
                            }
                        });
                    }
                });
        builder.create().show();
    }

    /**
     * On load failure, callSuperOnCreate takes the place of super.onCreate, the dialog and metric
     * are sent, and setup stops. On success, the native setters run only after the library has
     * loaded, and the orientation and navigation-bar flags are applied before the loading popup is
     * created.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
        Log.d(TAG, "onCreate(): start");

        // Assigned first so that getActivity works for the failure dialog and for
        // restoreNavigationBarVisibility further down.
        activity = this;
        Tracer.enabled = true;

		MRGService.setAppContext(getApplicationContext());

		// Kept in a static field so that onPause, onResume, onStop and onDestroy can skip the
		// setup that needs native code.
		nativeLibraryFailed = !loadNativeLibrary();
        if (nativeLibraryFailed) {
            callSuperOnCreate(savedInstanceState);
            showLoadLibraryFailedDialog();
            sendCouldNotLoadLibraryMetric();
            return;
        }

        super.onCreate(savedInstanceState);

        initConfiguration();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // Sensor landscape lets the screen turn between both landscape directions but never to
            // portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        restoreNavigationBarVisibility();

        // Called here and again before the base pause and resume; onDestroy and
        // hideLoadingPopupFromGame dismiss it.
        LoadingPopup.createSync();

        setCountryAndLanguage(Locale.getDefault().getCountry(), Locale.getDefault().getLanguage());
        setDeviceId(getUniqueDeviceId(), MRGSDevice.instance().getOpenUDID());
        setSdkVersion(Build.VERSION.SDK_INT);
        setScreenDPI(CustomApplication.getRealDPI());
        new GCMService(this);

        statisticsManager.init(this);

        // The tracking module is registered before INIT_FRAMEWORKS is dispatched so that it
        // receives that message.
        if (FBTrackingModule.isEnabled())
            SharedMessageDispatcher.getInstance().addReceiver(new FBTrackingModule());
        SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.INIT_FRAMEWORKS");

        // Runs after INIT_FRAMEWORKS has been dispatched, so the flag matches the manifest only
        // from this point on.
        Configuration.initVersionForChina(this);
        initSocialHelper(savedInstanceState);

        Log.d(TAG, "onCreate(): finish");
	}

    /**
     * Empty hook for subclasses. It is also called from sendCouldNotLoadLibraryMetric on the
     * failure path, so an override must work without the native library.
     */
    protected void initConfiguration() { }

    @Override
    public void onDestroy() {
        if (nativeLibraryFailed) {
            super.onDestroy();
            return;
        }

        Log.d(TAG, "onDestroy(): start");

        super.onDestroy();
        LoadingPopup.dismiss();

        statisticsManager.logout();

        SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_DESTROY");

        activity = null;

        Log.d(TAG, "onDestroy(): finish");

        System.exit(0);
    }


	@Override
	protected void onPause() {
		Log.d(TAG, "onPause(): start");
		
        if (nativeLibraryFailed) {
            callSuperOnPause();
            return;
        }

        LoadingPopup.createSync();

		super.onPause();

        statisticsManager.onPause();

        superSonicHelper.onPause();

        SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_PAUSE");

		Log.d(TAG, "onPause(): finish");
	}

	@Override
	protected void onResume(){
		if (nativeLibraryFailed) {
            callSuperOnResume();
            return;
        }

        restoreNavigationBarVisibility();

        Log.d(TAG, "onResume(): start");

        LoadingPopup.createSync();

        super.onResume();
        superSonicHelper.onResume();

        SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_RESUME");
		
		Log.d(TAG, "onResume(): finish");
	}

	@Override
	protected void onStart() {
        Log.d(TAG, "onStart(): start");
        super.onStart();

        SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_START");
        
        String name = getClass().getName();
        
        MRGService.instance().sendGAScreen(name);
        MRGService.instance().onStart(this);

        restoreNavigationBarVisibility();

        Log.d(TAG, "onStart(): finish");

        fyberHelper.onStart();
	}

    protected void initSocialHelper(Bundle savedInstanceState) {}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop(): start");
		
		super.onStop();
		
		try
		{
			MRGService.instance().onStop(this);
			if (MRGSAdvertising.getLastInstance() != null) {
				MRGSAdvertising.getLastInstance().closeShowcase();
				MRGSAdvertising.getLastInstance().closeFullscreen();
			}
		}
		catch (Exception e)
		{
			// Log rejects a null message, so the text "null" is logged when the exception carries
			// none.
			Log.e(TAG, e.getMessage() == null ? "null" : e.getMessage());
		}
		
		if (!nativeLibraryFailed) {
			JniBridge.onApplicationStopped();
		}

        SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_STOP");
		
		Log.d(TAG, "onStop(): finish");
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AuthorizationManager.onActivityResult(requestCode, resultCode, data);

        SharedMessageDispatcher.getInstance().dispatchCustomMessage(new OnActivityResultMessage(requestCode, resultCode, data));
    }
	
    @Override
    public void onBackPressed() {
        if(Cocos2dxGLSurfaceView.getInstance() != null){
            Cocos2dxGLSurfaceView.getInstance().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            restoreNavigationBarVisibility();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static so it can be called without an instance; it only delegates to
     * setFlagsToHideNavigationBar.
     */
    public static void restoreNavigationBarVisibility() {
        setFlagsToHideNavigationBar();
    }

    /**
     * Does nothing below KitKat. getActivity().getWindow() sits outside the try block, so it needs
     * a live activity; only exceptions from setSystemUiVisibility are logged and dropped.
     */
    public static void setFlagsToHideNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decor_view = getActivity().getWindow().getDecorView();
            try {
                decor_view.setSystemUiVisibility(5895);
            } catch (Exception e) {
                Log.d("exception", e.getMessage() == null ? "null" : e.getMessage());
            }
        }
    }

    /**
     * Static so it can be called without an instance; it dismisses the popup that onCreate,
     * onPause and onResume create.
     */
    public static void hideLoadingPopupFromGame() {
        LoadingPopup.dismiss();
    }
    
    /**
     * Android maps the short name "game" to libgame.so. Only UnsatisfiedLinkError counts as
     * failure; any other throwable propagates out of onCreate.
     */
    private boolean loadNativeLibrary() {
        try {
            System.loadLibrary("game");
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
        return true;
    }

    public FyberHelper getFyberHelper() {
        return fyberHelper;
    }

    /** This method should return the small icon for notifications */
    public int getNotificationIcon() {
        Log.e(TAG, "BattleCoreActivity.getNotificationIcon() must be overridden");
        return 0;
    }
    
    public int getLoaderView() {
        Log.e(TAG, "BattleCoreActivity.getLoaderView() must be overridden");
        return 0;
    }

    public Class getNotificationsReceiverClass() {
        Log.e(TAG, "BattleCoreActivity.getReceiverClass() must be overridden");
        return null;
    }

    /**
     * Picks the message and button text by the lower-cased device language from two Base64 tables
     * keyed "en" and "ru", and uses fixed encoded text for any other language. It then decodes
     * both as UTF-8. If the decode throws UnsupportedEncodingException, a plain literal message is
     * used and buttonText keeps whatever value it had reached.
     */
    private void showLoadLibraryFailedDialog() {
        String language = Locale.getDefault().getLanguage().toLowerCase();
        Map<String,String> languageMessage = new HashMap<String,String>();
        languageMessage.put("en","VW5mb3J0dW5hdGVseSwgeW91ciBnYW1lIGZpbGVzIHdlcmUgZGFtYWdlZC4gVG8gc29sdmUgdGhpcyBpc3N1ZSwgcGxlYXNlLCBkZWxldGUgdGhlIGdhbWUgZnJvbSB5b3VyIGRldmljZSBhbmQgcmVpbnN0YWxsIGl0IGZyb20gR29vZ2xlIFBsYXkuIFdlIGFwb2xvZ2llcyBmb3IgYW55IGluY29udGluZW5jZS4=");
        languageMessage.put("ru","0Jog0YHQvtC20LDQu9C10L3QuNGOLCDRhNCw0LnQuyDRgSDQuNCz0YDQvtC5INC90LAg0LLQsNGI0LXQvCDRg9GB0YLRgNC+0LnRgdGC0LLQtSDQv9C+0LLRgNC10LbQtNC10L0uINCU0LvRjyDRg9GB0YLRgNCw0L3QtdC90LjRjyDQtNCw0L3QvdC+0Lkg0L7RiNC40LHQutC4LCDQv9C+0LbQsNC70YPQudGB0YLQsCwg0YPQtNCw0LvQuNGC0LUg0YPRgdGC0LDQvdC+0LLQu9C10L3QvdGD0Y4g0LjQs9GA0YMg0Lgg0YHQutCw0YfQsNC50YLQtSDQtdC1INC30LDQvdC+0LLQviDQuNC3IEdvb2dsZSBQbGF5LiDQn9GA0LjQvdC+0YHQuNC8INC40LfQstC40L3QtdC90LjRjyDQt9CwINCy0L7Qt9C90LjQutGI0LjQtSDQvdC10YPQtNC+0LHRgdGC0LLQsC4=");

        Map<String,String> languageButton = new HashMap<String,String>();
        languageButton.put("en","T0s=");
        languageButton.put("ru","0J7Qmg==");

        // The lookup uses only the language code, so regional variants share one entry; an unknown
        // language gives null, which is handled below.
        String encodedMessageToShow = languageMessage.get(language);
        String encodedButtonText = languageButton.get(language);

        encodedMessageToShow = encodedMessageToShow == null ? "VW5mb3J0dW5hdGVseSwgeW91ciBnYW1lIGZpbGVzIHdlcmUgZGFtYWdlZC4gVG8g" +
                "c29sdmUgdGhpcyBpc3N1ZSwgcGxlYXNlLCBkZWxldGUgdGhlIGdhbWUgZnJvbSB5" +
                "b3VyIGRldmljZSBhbmQgcmVpbnN0YWxsIGl0IGZyb20gR29vZ2xlIFBsYXku" +
                "IFdlIGFwb2xvZ2llcyBmb3IgYW55IGluY29udGluZW5jZS4=" : encodedMessageToShow;

        encodedButtonText = encodedButtonText == null ? "T0s=" : encodedButtonText;

        String messageToShow = "",buttonText = "OK";
        try {
            messageToShow = new String(Base64.decode(encodedMessageToShow,0),"UTF-8");
            buttonText = new String(Base64.decode(encodedButtonText,0),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            messageToShow = "Unfortunately, your game files were damaged. To solve this issue, please, delete the game from your device and reinstall it from Google Play. We apologies for any incontinence.";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(BattleCoreActivity.getActivity());
        builder.setMessage(messageToShow);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // This button is the only way out on the failure path. It finishes the activity
                // and kills the process, so the next launch starts a fresh process that tries the
                // load again.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reads from the default shared preferences and returns null when the key is missing.
     */
    public String GetPreference(String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        return sharedPref.getString(key,null);
    }

    /**
     * When the key already exists, the old value is removed in its own synchronous commit before
     * the new value is committed, so an overwrite costs two commits. A null value passed to
     * putString removes the key.
     */
    public void SetPreference(String key, String value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String oldValue = sharedPref.getString(key, null);

        if(oldValue != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.remove(key);
            editor.commit();
        }

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

	/**
	 * Prefers ANDROID_ID. When that is null or equals one specific value, it falls back to
	 * "device_id" in the PREFS_NAME preferences. If the stored value is unusable, it tries the
	 * telephony device id, then the subscriber id, then the ro.serialno property, and returns the
	 * first usable one appended to the stored value, without saving it. Only when none of them is
	 * usable does it append a random id, cut the result to 50 characters and commit it.
	 */
	private String getUniqueDeviceId()
	{
        String resultValue = null;
        
        String android_id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // This one literal ANDROID_ID value is treated the same as null.
        if ((android_id == null) || (android_id.equals("9774d56d682e549c")))
        {
            SharedPreferences sharedPreferences = this.getSharedPreferences(Configuration.PREFS_NAME, Context.MODE_PRIVATE);
            resultValue = sharedPreferences.getString("device_id", "");
            
            if (!isSuitableForDeviceIdString(resultValue))
            {
                // try to get unique device id
                try
                {
                    TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                    
                    // try to first use of deviceId
                    String tmpUUID = telephonyManager.getDeviceId();
                    if ((isSuitableForDeviceIdString(tmpUUID)))
                    {
                        // resultValue here is the stored string that failed the check, so it is
                        // empty or all zeros. For example, a stored "" and a device id "abc"
                        // return "abc".
                        return (resultValue + tmpUUID);
                    }
                    
                    // try to secondly use of SubscriberId
                    tmpUUID = telephonyManager.getSubscriberId();
                    if ((isSuitableForDeviceIdString(tmpUUID)))
                    {
                        return (resultValue + tmpUUID);
                    }
                }
                catch (Exception f)
                {
                }
                
                // try to thirdly use of serialNumber
                try 
                {
                    // android.os.SystemProperties is not public API, so it is reached by
                    // reflection. invoke passes the Class as its receiver, which a static method
                    // ignores.
                    Class c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class, String.class);
                    
                    String tmpUUID = (String) get.invoke(c, "ro.serialno", "unknown");
                    
                    if ((isSuitableForDeviceIdString(tmpUUID)))
                    {
                        return (resultValue + tmpUUID);
                    }
                }
                catch (Exception f)
                {
                }
                
                // try to random value
                resultValue += UUID.randomUUID().toString().replaceAll("-", "");
                
                if (resultValue.length() > 50)
                {
                    resultValue = resultValue.substring(0, 50);
                }
                
                // Only this random result is saved. A version-4 UUID always contains the digit 4,
                // so the saved value passes isSuitableForDeviceIdString, and later calls return it
                // unchanged.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("device_id", resultValue);
                editor.commit();
            }
        }
        else
        {
            resultValue = android_id;
        }
        
        return resultValue;
	}

	/**
	 * True only for a non-empty string that has a character other than '0'. For example, "" and
	 * "0000" fail, while "0a00" passes.
	 */
	private boolean isSuitableForDeviceIdString(String deviceId)
	{
		if ((deviceId == null) || (deviceId.length() == 0)) return false;

		for (int i = 0; i < deviceId.length(); ++i)
		{
			if (deviceId.charAt(i) != '0') return true;
		}

		return false;
	}

    /**
     * Runs after the failure dialog is already shown, with only the metric part of statistics set
     * up. Any exception is logged so it cannot break that dialog.
     */
    private void sendCouldNotLoadLibraryMetric() {
        try {
            initConfiguration();
            statisticsManager.initOnlyMrgsMetric(this);
            StatisticsManager.sendGameErrorMetric(StatisticsManager.LOAD_LIBRARY_EXCEPTION);
        } catch (Exception e) {
            Log.e(TAG,"sendCouldNotLoadLibraryMetric error");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The base state is saved first, then the same Bundle goes to receivers through
        // SaveInstanceStateMessage.
        super.onSaveInstanceState(outState);
        SharedMessageDispatcher.getInstance().dispatchCustomMessage(new SaveInstanceStateMessage(outState));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mHandler.postDelayed(decor_view_settings, 500);
            restoreNavigationBarVisibility();
        }
    }

    /**
     * Decodes the file at path into a Bitmap and inserts it into the MediaStore images collection
     * with an empty title and description, using the static activity's resolver.
     */
    public void sendPictureToGallery(String path) {
        Bitmap b = BitmapFactory.decodeFile(path);
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), b,"","");
    }

    /**
     * Appends permission to denied when it is not granted. getPermissions uses only the list and
     * ignores the boolean result.
     */
    private boolean addPermission(final List<String> denied, final String permission) {
        if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            denied.add(permission);
            return false;
        } else {
            return true;
        }
    }

    /**
     * On Android M and later, returns the permissions still missing from a fixed set of nine.
     * Below M the list is always empty, since permissions there are granted at install time.
     */
    public List<String> getPermissions() {
        final List<String> denied = new ArrayList<String>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            addPermission(denied, Manifest.permission.INTERNET);
            addPermission(denied, Manifest.permission.GET_ACCOUNTS);
            addPermission(denied, Manifest.permission.WAKE_LOCK);
            addPermission(denied, Manifest.permission.ACCESS_NETWORK_STATE);
            addPermission(denied, Manifest.permission.READ_PHONE_STATE);
            addPermission(denied, Manifest.permission.ACCESS_WIFI_STATE);
            addPermission(denied, Manifest.permission.READ_EXTERNAL_STORAGE);
            addPermission(denied, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(denied, Manifest.permission.VIBRATE);
        }

        return denied;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            if (permissions.length == 0) {
                final List<String> denied = getActivity().getPermissions();
                if (!denied.isEmpty()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().checkPermissions(denied);
                        }
                    });
                    return;
                }
            }
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JniBridge.setCheckingAndroidPermissions(false);
                }
            });
        }
    }

    public SuperSonicHelper getSuperSonicHelper() {
        return superSonicHelper;
    }
}
