/*
 * Static helpers that answer device queries: hardware and OS strings, free storage, MRGS memory,
 * installed packages, network and Wi-Fi state, directory creation and launching another app. The
 * methods share no state. The ones that need system services reach them through
 * BattleCoreActivity.getActivity(), so that activity must exist before they are called.
 */
package ru.pelraro.games.BattleCore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxRenderer;

import ru.pelraro.mrgservice.MRGSDevice;

public class Device {
	private static final String TAG="Device";
	
	/**
	 * Get current device model
	 * @return
	 */
	public static String getDeviceModel(){
		return Build.MODEL;
	}

	public static long getFreeSpace(String path) {
        StatFs statFs = new StatFs(path);
        //one binary megabyte equals 1,048,576 bytes
        return (long)(statFs.getAvailableBlocks() / 1048576.0 * statFs.getBlockSize());
	}
	
	/**
	 * Returns openGL renderer string
	 * @return string with rendrer's id or name
	 */
	public static String getGlRenderer(){		
		return Cocos2dxRenderer.glRenderer;
	}
	
	/**
	 * Returns openGL vendor string
	 * @return string with vendor's id or name
	 */
	public static String getGlVendor(){		
		return Cocos2dxRenderer.glVendor;
	}
	
	
	
	/**
	 * Returns the maximum hardware memory reported by MRGS
	 * @return memory value, or 0 if unavailable
	 */
	public static int getMaxMemory(){ 
		
		int result = 0;
		try {
			String sMemory = MRGSDevice.instance().getHwMemoryMax(); 
			// A null string yields 0. A non-numeric string makes Integer.valueOf throw
			// NumberFormatException, which the empty catch turns into 0.
			result = (sMemory != null)?Integer.valueOf(sMemory):0;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns android release version of the current OS
	 * @return version string
	 */
	public static String getOSVersion(){ 
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * Determite, is specified package is installed
	 * @param uri
	 * @return
	 */
	public static boolean isApplicationExist(String uri){
		PackageManager pm = BattleCoreActivity.getActivity().getApplicationContext().getPackageManager();
		boolean app_installed = false;
		try{
			// Only whether this lookup throws NameNotFoundException matters; flags 0 ask for no
			// extra package details.
			pm.getPackageInfo(uri, 0);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e){
			app_installed = false;
		}
		return app_installed;
	}
	public static boolean isNetworkAvailable(){
		ConnectivityManager conMgr = (ConnectivityManager)BattleCoreActivity.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = conMgr.getActiveNetworkInfo();
		// A null result means there is no active network; a network that is still connecting also
		// yields false.
		return (ni != null) && (ni.isConnected());
		
	}
	
	public static boolean isWiFiEnabled(){
		boolean result;
		try{
			WifiManager wifiManager = (WifiManager)BattleCoreActivity.getActivity().getSystemService(Context.WIFI_SERVICE);
			// Reports whether Wi-Fi is switched on, not whether it is connected; any exception
			// gives false.
			result =  wifiManager.isWifiEnabled();
		}
		catch(Exception e)
		{
			Log.d(TAG, "isWiFiEnabled(): finish");
			result = false;
		}
		return result;
	}
	public static boolean  makeDir(String filePath){
		boolean result = false;
		File file = new File(filePath);
	    // An existing path counts as success; otherwise mkdirs also creates any missing parent
	    // directories.
	    if (!file.exists()) {
	        result = file.mkdirs();
	    }else{
	    	result = true;
	    }
		return result;
	}

	// appid -- например com.google.android.apps.maps
	public static void startApplication(String appId)
	{
    	BattleCoreActivity activity = BattleCoreActivity.getActivity();
        
        Intent intent = new Intent()
                .setPackage(appId)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setAction(Intent.ACTION_MAIN)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        
        List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(intent, 0);
        if(apps != null) {
            for(ResolveInfo app : apps) {  
                // Only the first resolved activity is used; an empty list leaves the intent
                // addressed by its package alone.
                intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                break;
            }
        }	
        else{
        	Log.e(TAG,String.format("Cannot resolve application '%s' activities", appId == null ? "null" : appId));
        }
        
        try{
        	activity.startActivity(intent);
        }		
        catch(ActivityNotFoundException e){
        	// A launch failure is only logged, and the caller gets no result back.
        	Log.e(TAG, e!=null && e.getMessage()!=null ? e.getMessage(): "null");
        }
	}
	
}
