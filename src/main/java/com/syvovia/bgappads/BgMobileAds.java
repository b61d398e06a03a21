/*
 * Holds the app's default ad unit IDs and display settings in one shared instance and hands ad,
 * config, update and cross-promotion work to use-case classes. initData must run first. It reads
 * an XML resource named in the manifest meta-data and fills the default-ID fields that the getters
 * return. getConfig creates the ConfigUseCase that checkUpdate, loadDataComplete and the debug
 * methods then reuse, with this object registered as its ConfigData listener. showCrossDialog
 * stores a CrossDownloadConfig that showCrossDownload displays later.
 */
package com.syvovia.bgappads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import com.syvovia.bgappads.admob.usercase.BaseDataUserCase;
import com.syvovia.bgappads.admob.usercase.ConfigUseCase;
import com.syvovia.bgappads.admob.usercase.CrossDownloadConfig;
import com.syvovia.bgappads.admob.usercase.InterstitialExits;
import com.syvovia.bgappads.admob.usercase.InterstitialGoHome;
import com.syvovia.bgappads.admob.utils.AdmobUtils;
import com.syvovia.bgappads.admob.utils.LogUtils;
import com.syvovia.bgappads.admob.view.AdsExitCallBack;
import com.syvovia.bgappads.admob.view.AdsGoHomeCallBack;
import com.syvovia.bgappads.admob.view.ConfigCallBack;
import com.syvovia.bgappads.admob.view.CrossDownloadInappCallback;

import java.io.IOException;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BgMobileAds implements ConfigUseCase.ConfigData {

    private static BgMobileAds INSTANCE;
    public static String APP_NAME = "";
    public static int GO_HOME_TIMEOUT = 15;
    public static boolean SHOWLOG = false;
    private ConfigUseCase useCase;
    private String OverDefaultId;
    private String BannerDefaultId;
    private String HomeDefaultId;
    private String ExitsDefaultId;
    private String BaseColor;
    private String Unity;
    private CrossDownloadConfig crossDownloadConfig;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BgMobileAds getInstance() {
        if (INSTANCE == null)
            INSTANCE = new BgMobileAds();
        return INSTANCE;
    }

    public void initData(Context context) {
        XmlResourceParser xmlPullParser = null;
        try {
            // The manifest meta-data names the XML resource holding the default ad settings
            String settingXmlName = Objects.requireNonNull(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.syvovia.bgappads.BgMobileAds.SETTING"));
            xmlPullParser = context.getResources().getXml(AdmobUtils.getXmlIdFromString(context, settingXmlName));
            // Walks every parse event until the end of the document but inspects only start tags.
            // For each recognised tag name it stores the first attribute's value, whatever that
            // attribute is called. A repeated tag overwrites the earlier value, and unknown tags
            // are skipped.
            while (xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                int eventType = xmlPullParser.getEventType();
                if (eventType == XmlPullParser.START_TAG) {
                    switch (xmlPullParser.getName()) {
                        case "full_go_home":
                            HomeDefaultId = xmlPullParser.getAttributeValue(0);
                            LogUtils.logE("UpdateActivity",xmlPullParser.getAttributeValue(0));
                            break;
                        case "full_over":
                            OverDefaultId = xmlPullParser.getAttributeValue(0);
                            break;
                        case "full_exit":
                            ExitsDefaultId = xmlPullParser.getAttributeValue(0);
                            break;
                        case "banner":
                            BannerDefaultId = xmlPullParser.getAttributeValue(0);
                            break;
                        case "app_name":
                            APP_NAME = xmlPullParser.getAttributeValue(0);
                            break;
                        case "base_color":
                            BaseColor = xmlPullParser.getAttributeValue(0);
                            break;
                        case "unity":
                            Unity = xmlPullParser.getAttributeValue(0);
                            break;
                        default:
                            break;
                    }
                }
                // Advancing after every event, not only after start tags, keeps the loop from
                // reading the same event forever.
                xmlPullParser.next();
            }
        } catch (PackageManager.NameNotFoundException | XmlPullParserException | IOException e) {
            // On a missing package entry or a parse or read error, the trace is printed and
            // parsing stops. Fields filled before the error keep their values and the rest stay
            // null. A missing meta-data key instead ends in a NullPointerException from
            // requireNonNull, which propagates to the caller.
            e.printStackTrace();
        } finally {
            // Closes the parser whether or not parsing finished; it is still null if the failure
            // came before getXml.
            if (xmlPullParser != null) xmlPullParser.close();
        }
        // Runs after the parse whatever its outcome, including when no IDs were read.
        new BaseDataUserCase(context);
    }
    public void initFullGoHome(Context context, AdsGoHomeCallBack callBack) {
        InterstitialGoHome.initInterstitial(context,callBack);
    }

    public void initExit(Context context, AdsExitCallBack callBack) {
        InterstitialExits.initInterstitial(context,callBack);
    }
    public void getConfig(Context context, ConfigCallBack callBack) {
        // Each call replaces the stored use case, so checkUpdate, loadDataComplete and the debug
        // methods act on the most recent one.
        useCase = new ConfigUseCase(this, context,callBack);
        useCase.updateData();
    }
    public void showCrossDialog(Context context, CrossDownloadInappCallback callback,boolean isEnable) {
       // Only builds and stores the config; nothing is shown until showCrossDownload, and a later
       // call replaces the stored one.
       crossDownloadConfig =  new CrossDownloadConfig(context,callback,isEnable);

    }
    public void showCrossDownload(Context context){
        // Does nothing if showCrossDialog has not been called yet.
        if (crossDownloadConfig != null) {
            crossDownloadConfig.showDialog(context);
        }
    }

    public void checkUpdate(Context context) {
        // Skipped without error until getConfig has created the use case.
        if (useCase != null ) {
            useCase.checkUpdate(context);
        }
    }
    /**
     * Unlike checkUpdate, both debug methods dereference useCase without a check, so getConfig
     * must have been called first or a NullPointerException is thrown.
     */
    public void startCustomViewForDebug(){
        useCase.startCustomViewForDebug();
    }
    public void startUpdateForDebug(){
        useCase.checkUpdateForDebugMode();
    }

    /**
     * These default IDs are null until initData has parsed the matching tag.
     */
    public String getOverDefaultId() {
        return OverDefaultId;
    }

    public String getBannerDefaultId() {
        return BannerDefaultId;
    }

    public String getHomeDefaultId() {
        return HomeDefaultId;
    }

    public String getExitsDefaultId() {
        return ExitsDefaultId;
    }

    /**
     * The package-check result is not acted on here.
     */
    @Override
    public void checkPackageComplete(Context context, Boolean requestUpdate) {

    }

    /**
     * Called back by the ConfigUseCase when its data load finishes; it then has that same use case
     * run convertOverJsonToObject.
     */
    @Override
    public void loadDataComplete(Context context) {
        if (useCase != null) {
            useCase.convertOverJsonToObject();
        }
    }

    public String getBaseColor() {
        return BaseColor;
    }

    public String getUnity() {
        return Unity;
    }
}
