/*
 * Gathers device and app facts for statistics reports and gateway request headers, such as model,
 * screen size, a hashed device id, network type, IP address, version data and the signing key.
 * Several getters read through the BaseApplication singleton and cache their first non-empty
 * result in static fields, while others query the context passed in on every call. The device id
 * path runs from getUUID, which joins the telephony id and build serial, through getUUIDMD5, which
 * hashes and caches it, into initDeviceInfoStr, which writes it into a JSON header object. Package
 * metadata comes from getPackageInfo, which returns null on any failure; callers turn that into ""
 * or 0.
 */
package com.jd.appbase.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.jd.appbase.app.BaseApplication;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsReportUtil {
	/**
	 * An empty string in these caches means "not yet computed", so a lookup whose result is empty
	 * is simply repeated on the next call.
	 */
	static String versionCode = "";
	static String versionName = "";
	static String versionNameForGateWay = "";
	static String deviceModel = "";
	static String screen = "";
	static String uuidMd5 = "";
	private static boolean already;
	private static String macAddress;

	/**
	 * 获取设备型号
	 */
	public static String getdeviceModel() {
		// The model is cut to its first 12 characters, so a 15-character model string keeps only
		// 12, and that value stays cached for the process.
		if (TextUtils.isEmpty(deviceModel))
			deviceModel = spilitSubString(android.os.Build.MODEL, 12);
		return deviceModel;
	}

	/**
	 * 获取屏幕分辨率信息：例如：宽*高
	 */
	public static String getscreen() {
		if (TextUtils.isEmpty(screen)) {
			DisplayMetrics dm = BaseApplication.getInstance().getResources()
					.getDisplayMetrics();
			// Gives pixels as width*height, e.g. "1080*1920"; because it is cached, it keeps the
			// orientation that was current at the first call.
			screen = dm.widthPixels + "*" + dm.heightPixels;
		}
		return screen;

	}

	/**
	 * 拼接网关接口头部信息：deviceId,deviceToken,appVersion,platCode,appName,platVersion
	 */
	public static void initDeviceInfoStr(JSONObject deviceInfo) {
		try {
			// deviceId and deviceToken carry the same hashed value.
			deviceInfo.put("deviceId", getUUIDMD5());
			deviceInfo.put("deviceToken", getUUIDMD5());
			deviceInfo.put("appVersion", getSoftwareVersionName());
			deviceInfo.put("platCode", "android");
			deviceInfo.put("appName", "Paidaojia");
			deviceInfo.put("platVersion", Build.VERSION.RELEASE);
		} catch (JSONException ex) {
			// The exception is only printed, so the object may be left with just the keys that
			// were put before the failure.
			ex.printStackTrace();
		}
	}

	/**
	 * 拼接网关接口头部信息：appVersion,appName
	 */
	public static void initDeviceInfoStrSimplify(JSONObject deviceInfo) {
		try {
			deviceInfo.put("appVersion", getSoftwareVersionName());
			deviceInfo.put("appName", "Paidaojia");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取设备ID
	 */
	public static String getUUIDMD5() {
		if (TextUtils.isEmpty(uuidMd5)) {
			uuidMd5 = MD5Calculator.calculateMD5(getUUID());
		}
		return uuidMd5;

	}

	/**
	 *
	 * 获取UUID
	 */
	public static String getUUID() {

		String tmDevice, androidId, serial, uuid;

		// 1.IEMI
		TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		tmDevice = tm.getDeviceId();

		// 2.androidId
		androidId = Settings.Secure.getString(BaseApplication.getInstance()
				.getContentResolver(), Settings.Secure.ANDROID_ID);

		// 3.SERIAL
		serial = android.os.Build.SERIAL;

		// Nulls become "" because StringBuffer.append of a null String writes the text "null", and
		// the isEmpty checks below need real empties.
		if (tmDevice == null) {
			tmDevice = "";
		}

		if (serial == null) {
			serial = "";
		}

		if (androidId == null) {
			androidId = "";
		}

		// 4.concat(tmDevice, serial)，两者均为空时使用androidId
		if (!TextUtils.isEmpty(serial) || !TextUtils.isEmpty(tmDevice)) {
			// Example: tmDevice "" and serial "ABC" give "ABC"; the Android ID is used only when
			// both are empty.
			uuid = new StringBuffer().append(tmDevice).append(serial)
					.toString();
		} else {
			uuid = androidId;
		}

		return uuid;
	}

	/**
	 * 获取用户的网络状态 获取网络类型	参数：上下文（this）
	 */
	public static String getNetworkTypeName(Context context) {
		String netType = null;

		if (context == null)
			return "UNKNOWN";
		
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);


		NetworkInfo[] networkInfos;
		networkInfos = connectivityManager.getAllNetworkInfo();


			try {

				// The loop never breaks, so the last connected entry in the array decides the
				// result; a mobile link yields the numeric TelephonyManager network type as text,
				// e.g. "13".
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].isConnected()) {
						if (networkInfos[i].getTypeName().toUpperCase().contains("MOBILE"))
							netType = "" + telephonyManager.getNetworkType();
						else if (networkInfos[i].getTypeName().toUpperCase().contains("WIFI"))
							netType = "WIFI";
						else
							netType = "UNKNOWN";
					}
				}
			} catch (Exception ex) {
				// Any exception, such as a null array entry, discards earlier matches and yields
				// UNKNOWN.
				netType = "UNKNOWN";
			}
		

		// netType is still null when no network is connected.
		if (netType == null)
			netType = "UNKNOWN";

		return netType;
	}

	/**
	 *  是否打开定位
	 */
	public static final boolean isGpsOPen(Context context) {
		LocationManager alm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so network-based location does not count as on.
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		}
		return false;
	}

	/**
	 * 设备IP地址
	 *
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback address in enumeration order, which may be an
					// IPv6 address.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			return null;
		}
		// The result is null both on a socket error and when there is no non-loopback address.
		return null;
	}

	private static String spilitSubString(String input, int index) {
		try {
			// A null or short input is returned as is; only a longer string is cut to index
			// characters.
			if (input != null && input.length() > index)
				input = input.substring(0, index);
		} catch (Exception ex) {

		}
		return input;
	}
	

	private static boolean isValidDeviceUUID(String deviceId) {
		if (TextUtils.isEmpty(deviceId))
			return false;
		// "a-b" gives true; "a-" splits to one part because trailing empty parts are dropped, so
		// it gives false.
		String ids[] = deviceId.split("-");
		if (ids.length > 1) {
			return !TextUtils.isEmpty(ids[1]);
		}

		return false;
	}

	public static boolean isSunmiT1() {
		return true;
	}



	/**
	 * 版本号
	 */
	public static String getSoftwareVersionName() {
		if (!TextUtils.isEmpty(versionName))
			return versionName;
		PackageInfo pInfo = getPackageInfo();
		// "" is not cached here, so the next call retries the package lookup.
		if (pInfo == null)
			return "";
		versionName = pInfo.versionName;
		return versionName;
	}

	/**
	 * 网关适用版本号
	 */
	public static String getSoftwareVersionNameForGateWay() {
		if (TextUtils.isEmpty(versionNameForGateWay)) {
			versionNameForGateWay = getSoftwareVersionName();
			// The dot is escaped as a regex; version names with three or five parts are kept
			// whole.
			String[] version = versionNameForGateWay.split("\\.");
			if (version != null && version.length == 4) {
				int lastIndexOf = versionNameForGateWay.lastIndexOf(".");
				// 去除四段版本号中的最后一段，如4.4.1.1 -> 4.4.1
				versionNameForGateWay = versionNameForGateWay.substring(0,
						lastIndexOf);
			}
		}
		return versionNameForGateWay;
	}

	/**
	 * 包名称
	 */
	public static String getPackageName() {
		PackageInfo pInfo = getPackageInfo();
		if (pInfo == null)
			return "";
		return pInfo.packageName;
	}

	/**
	 * 版本编号
	 */
	public static int getSoftwareVersionCode() {
		PackageInfo pInfo = getPackageInfo();
		if (pInfo == null)
			return 0;
		return pInfo.versionCode;
	}

	private static PackageInfo getPackageInfo() {
		try {
			Context context = BaseApplication.getInstance();
			// Flags 0 fetch the basic package info; any exception, not only a missing package,
			// yields null.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getBrand() {
		String bandStr = "";
		try {
			// Truncation to 12 happens before spaces are removed, so the result can be shorter
			// than 12; a null manufacturer returns null from spilitSubString, and the resulting
			// exception is caught, giving "".
			bandStr = spilitSubString(android.os.Build.MANUFACTURER, 12)
					.replaceAll(" ", "");
		} catch (Exception ex) {

		}
		return bandStr;
	}

	public static String getModel() {
		String modelStr = "";
		try {
			modelStr = spilitSubString(android.os.Build.MODEL, 12).replaceAll(
					" ", "");
		} catch (Exception ex) {

		}
		return modelStr;
	}

	public static String getProcessName(Context cxt) {
		// The process name is found by matching this process's pid in the running list; the result
		// is null when the list is null or no entry matches.
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) cxt
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = manager
				.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	/**
	 *
	 * 获取签名信息（签名证书公钥的十六进制串）
	 */
	public static String getSign() {
		String sign = null;

		try {
			String packageName = BaseApplication.getInstance()
					.getPackageName();
			PackageInfo packageInfo = BaseApplication.getInstance()
					.getPackageManager()
					.getPackageInfo(packageName,
							PackageManager.GET_SIGNATURES);

			// Only the first signature is used; its certificate's encoded public key is turned
			// into a hex string.
			byte[] signature = packageInfo.signatures[0].toByteArray();
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			sign = StringToolBox.getHexString(cert.getPublicKey()
					.getEncoded());
		} catch (Exception ex) {
			// Any failure, such as a missing package or a bad certificate, leaves sign null.
			ex.printStackTrace();
		}

		return sign;
	}

	/**
	 * 获取软件版本
	 */
	public static String getAppVersion(Context ctx) throws PackageManager.NameNotFoundException {
		String version = "";

		// Unlike getSoftwareVersionName, this reads the version on every call and lets
		// NameNotFoundException reach the caller.
		if (TextUtils.isEmpty(version))
			version = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionName;

		return version;
	}

	public static int getAPPVersionCode(Context mContext) throws PackageManager.NameNotFoundException {
		// No caching or null handling: the version code comes from the given context's own
		// package, and a lookup failure propagates.
		return mContext.getPackageManager().getPackageInfo(
				mContext.getPackageName(), 0).versionCode;
	}
}
