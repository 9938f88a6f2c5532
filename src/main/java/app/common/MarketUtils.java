/*
 * Opens an app's details page in an app store chosen from the device brand, falling back to
 * another store or to a web page. rateApp uppercases Build.BRAND and maps it to a vendor store
 * package through marketPackageForBrand. It then checks through isPackageInstalled whether the
 * fallback store is present and passes its choice to openInMarket. openInMarket lets
 * ActivityNotFoundException escape so that callers can show a toast or switch to a web page. The
 * package lookup goes through MethodAspect's around advice, using a join point static part that
 * the static initializer builds once.
 */
package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Locale;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.aop.MethodAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class MarketUtils {
    /**
     * The single shared instance, created on the first getInstance call; the class keeps no
     * per-instance state.
     */
    private static MarketUtils instance = null;


    /**
     * Upper-case brand values, compared against Build.BRAND after rateApp uppercases it;
     * oneplusBrandAlias holds the same string as oneplusBrand.
     */
    public static class BrandNames{
        public static final String huaweiBrand = "HUAWEI";		//华为   Huawei
        public static final String honorBrand = "HONOR";		//荣耀   Honor
        public static final String oppoBrand = "OPPO";			//欧珀   OPPO
        public static final String meizuBrand = "MEIZU";		//魅族   Meizu
        public static final String vivoBrand = "VIVO";			//维沃   vivo
        public static final String xiaomiBrand = "XIAOMI";		//小米   Xiaomi
        public static final String lenovoBrand = "LENOVO";		//联想   Lenovo
        public static final String zteBrand = "ZTE";			//中兴   ZTE
        public static final String xiaolajiaoBrand = "XIAOLAJIAO";//小辣椒 XiaoLaJiao
        public static final String brand360 = "360";			//三百六 360
        public static final String nubiaBrand = "NUBIA";		//努比亚 nubia
        public static final String oneplusBrand = "ONEPLUS";	//一加   OnePlus
        public static final String meituBrand = "MEITU";		//美图   Meitu
        public static final String sonyBrand = "SONY";			//索尼   Sony

        public static final String googleBrand = "GOOGLE";		//Google
        public static final String oneplusBrandAlias = "ONEPLUS";	//一加   OnePlus
        public static final String redmiBrand = "REDMI";		//Redmi
        public static final String htcBrand = "HTC";			//htc.
        public static final String zukBrand = "ZUK";			//ZUK
    }

    /**
     * Store package names, used to pin the market intent to one app and to check whether a store
     * is installed.
     */
    public static class MarketPackages{
        //主要应用商店的包名
        public static final String oppoPackage = "com.oppo.market";		//OPPO应用商店
        public static final String bbkPackage = "com.bbk.appstore";		//步步高应用商店
        public static final String huaweiPackage = "com.huawei.appmarket";//华为应用商店
        public static final String heytapPackage = "com.heytap.market";//一加使用的应用商店
        public static final String qihooPackage = "com.qihoo.appstore";	//360应用商店
        public static final String xiaomiPackage = "com.xiaomi.market";	//小米应用商店

        //其他应用商店包名
        public static final String meizuPackage = "com.meizu.mstore";		//魅族应用商店
        public static final String lenovoPackage = "com.lenovo.leos.appstore";//联想应用商店
        public static final String ztePackage = "zte.com.market";			//中兴应用商店
        public static final String zhuoyiPackage = "com.zhuoyi.market";		//小辣椒使用的应用商店
        public static final String googlePlayPackage = "com.android.vending";//谷歌应用商店
        public static final String nubiaPackage = "com.nubia.neostore";		//努比亚应用商店
        public static final String meituPackage = "com.android.mobile.appstore";//美图应用商店
        public static final String baiduPackage = "com.baidu.appsearch";		//百度应用商店
        public static final String tencentQqPackage = "com.tencent.android.qqdownloader";	//应用宝
        public static final String ppPackage = "com.pp.assistant";//pp
        public static final String goapkPackage = "com.goapk.market";//安智市场
        public static final String wandoujiaPackage = "com.wandoujia.phonenix2";//豌豆荚

        public static final String emptyPackage = "";
    }


    /**
     * Prefixed to an app's package name to form the market link that openInMarket and
     * openAppInMarket launch.
     */
    private static final String marketUrlPrefix = "market://details?id=";

    /**
     * Maps an uppercased brand to its store package, and the first matching branch wins; some
     * brands share a store, so honorBrand gets huaweiPackage and redmiBrand gets xiaomiPackage. An
     * unmatched brand returns an empty string, after which the caller either uses the fallback
     * store or opens the link with no store pinned.
     */
    private String marketPackageForBrand (String brand) {
        if (BrandNames.huaweiBrand.equals(brand))
            return MarketPackages.huaweiPackage;
        else if (BrandNames.oneplusBrand.equals(brand))
            return MarketPackages.heytapPackage;
        else if (BrandNames.oppoBrand.equals(brand))
            return MarketPackages.oppoPackage;
        else if (BrandNames.vivoBrand.equals(brand))
            return MarketPackages.bbkPackage;
        else if (BrandNames.xiaomiBrand.equals(brand))
            return MarketPackages.xiaomiPackage;
        else if (BrandNames.lenovoBrand.equals(brand))
            return MarketPackages.lenovoPackage;
        else if (BrandNames.brand360.equals(brand))
            return MarketPackages.qihooPackage;
        else if (BrandNames.meizuBrand.equals(brand))
            return MarketPackages.meizuPackage;
        else if (BrandNames.honorBrand.equals(brand))
            return MarketPackages.huaweiPackage;
        else if (BrandNames.xiaolajiaoBrand.equals(brand))
            return MarketPackages.zhuoyiPackage;
        else if (BrandNames.zteBrand.equals(brand))
            return MarketPackages.ztePackage;
        else if (BrandNames.nubiaBrand.equals(brand) )
            return MarketPackages.nubiaPackage;
        else if (BrandNames.oneplusBrand.equals(brand))
            return MarketPackages.oppoPackage;
        else if (BrandNames.meituBrand.equals(brand))
            return MarketPackages.meituPackage;
        else if (BrandNames.sonyBrand.equals(brand))
            return MarketPackages.googlePlayPackage;
        else if (BrandNames.googleBrand.equals(brand))
            return MarketPackages.googlePlayPackage;
        else if (BrandNames.redmiBrand.equals(brand))
            return MarketPackages.xiaomiPackage;
        else
            return "";
    }

    private String getBrand(){
        return Build.BRAND;
    }

    // getPackageInfo 的实际调用
    public static final PackageInfo invokeGetPackageInfo(MarketUtils marketUtils, PackageManager manager, String packageName, int flags, JoinPoint point) {
        // Plain getPackageInfo call; any failure, including the checked NameNotFoundException, is
        // rethrown unchecked through rethrow.
        try {
            return manager.getPackageInfo(packageName, flags);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    public static MarketUtils getInstance(){
        if(instance == null){
            instance = new MarketUtils();
        }
        return instance;
    }

    private boolean isAppInstalled(Context mContext, String packageName){
        return isPackageInstalled(packageName, mContext);
    }

    private boolean isPackageInstalled(@NonNull String packageName, Context context) {
        try {
            // An empty name counts as not installed and no query is made; a null name throws
            // NullPointerException, which the outer catch rethrows.
            if ("".equals(packageName) || packageName.length() <= 0) {
                return false;
            }

            PackageInfo info = null;
            try {
                PackageManager packageManager = context.getPackageManager();

                // Builds the join point for getPackageInfo(packageName, 0) and hands the around
                // advice a closure whose state holds this, the manager, the name, the boxed flags
                // and the join point; whatever the advice returns is taken as the result.
                JoinPoint point = Factory.makeJP(packageInfoCallPoint, this, packageManager, packageName, Conversions.intObject(0));
                info = (PackageInfo) MethodAspect.aspectOf().aroundCallGetPackageInfo(
                        new PackageInfoClosure(
                                new Object[]{
                                        this, packageManager, packageName, Conversions.intObject(0), point}).linkClosureAndJoinPoint(4112));
            } catch (PackageManager.NameNotFoundException e) {
                // 找不到该包，说明未安装
            }
            // Installed means the lookup produced a non-null PackageInfo; a NameNotFoundException
            // leaves info null.
            return (info != null);
        } catch (Throwable throwable) {
            // Other throwables from the lookup or from the advice propagate unchecked and are not
            // reported as not installed.
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart packageInfoCallPoint;
    static {
        // Runs at class initialisation, so packageInfoCallPoint is set before any
        // isPackageInstalled call builds a join point from it.
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MarketUtils.java", MarketUtils.class);
        // Static part describing the call to PackageManager.getPackageInfo(String, int), which
        // declares NameNotFoundException and returns PackageInfo.
        packageInfoCallPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getPackageInfo", "android.content.pm.PackageManager", "java.lang.String:int", "arg0:arg1", "android.content.pm.PackageManager$NameNotFoundException", "android.content.pm.PackageInfo"), 166);
    }

    /**
     * The around closure of the getPackageInfo call: state = this, the manager, the name, the flags
     * and the join point; proceeding runs the real lookup.
     */
    private static final class PackageInfoClosure extends org.aspectj.runtime.internal.AroundClosure {
        PackageInfoClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) throws Throwable {
            // Ignores args and reads the captured state instead; indexes 1 to 3 match the array
            // order built in isPackageInstalled, and index 3 is unboxed back to the int flags.
            Object[] state = this.state;
            return ((PackageManager) state[1]).getPackageInfo((String) state[2], Conversions.intValue(state[3]));
        }
    }

    /** 
     * 打开链接
     * @param context 上下文对象
     * @param url 链接地址
     */
    private void openUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);  
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        catch (Exception e) {
            // Any launch failure, such as no app being able to view the link, is printed and
            // answered with a short toast that sends the user to a store search.
            e.printStackTrace();
            ToastUtils.showShort("请在应用宝搜索下载");
        } 
    }
    /** 
     * 在应用市场中打开应用详情
     * @param context 上下文对象
     * @param appPkg 应用包名 
     * @param marketPkg 应用市场包名，为空时不指定市场
     */
    public static void openAppInMarket(Context context,String appPkg,String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            Uri uri = Uri.parse(marketUrlPrefix + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With no store package given, any app that handles market links can take the intent.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets a non-Activity context, such as the application, start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Exception e) {
            // Every failure, ActivityNotFoundException included, is only printed, so the caller
            // gets no signal that nothing opened.
            e.printStackTrace();
        }

    }
    private void openInMarket(Context mContext, String packageName,String marketPackageName) {
        // Same launch as openAppInMarket, but a missing handler is rethrown and every other
        // exception is swallowed silently. An empty packageName is not rejected.
        try {
            Uri uri = Uri.parse(marketUrlPrefix + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackageName)) {
                intent.setPackage(marketPackageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            // Rethrown so that openMarketSafely and rateApp can answer a missing handler with a
            // toast.
            throw e;
        }
        catch (Exception e) {
            e.getMessage();
        }
    }

    public void rateCurrentApp (Context mContext) {
        // Rates the running app by its own package name; the boolean that rateApp returns is
        // dropped.
        String packageName = mContext.getPackageName();
        rateApp(mContext, packageName);
    }

    public void openMarketSafely(Context mContext,String packageName,String marketPackageName) {
        try {
            openInMarket(mContext,packageName,marketPackageName);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("请在应用宝搜索下载");
        }catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Returns true once a launch has been attempted, and false when no app can handle the market
     * link. Other launch failures are swallowed by openInMarket.
     */
    public boolean rateApp(Context mContext, String packageName) {
        try {
            // Locale.ROOT keeps the uppercasing independent of the device language, so matches
            // against BrandNames hold; a null Build.BRAND throws NullPointerException, which lands
            // in the generic catch below.
            String brand = getBrand().toUpperCase(Locale.ROOT);
            // An empty brand returns false without trying any store.
            if (TextUtils.isEmpty(brand))
                return false;

            String marketId = marketPackageForBrand(brand);
            // Trace: a brand mapped to xiaomiPackage opens that store; an unmapped brand with the
            // fallback store installed opens the fallback store; an unmapped brand without it
            // opens the link with no store pinned.
            if ((marketId != null && !"".equals(marketId)) || !isAppInstalled(mContext, MarketPackages.tencentQqPackage)) {//没有厂商市场且已安装应用宝时，打开应用宝
                openInMarket(mContext,packageName,marketId);
            } else {
                openInMarket(mContext, packageName, MarketPackages.tencentQqPackage);
            }
            return true;
        }catch (ActivityNotFoundException e){
            // No app handles the market link, so a short toast is shown, and false is returned
            // below.
            Toast.makeText(mContext, "请到应用商店下载更新", Toast.LENGTH_SHORT).show();
        }catch (Exception e) {
            // Any other exception, a null brand included, opens a fixed store web page through
            // openUrl instead, and false is still returned.
            e.getMessage();
            String url = "https://h5coml.vivo.com.cn/h5coml/appdetail_h5/browser_v2/index.html?appId=YOUR_APP_ID&resource=301&source=7";
            openUrl(mContext,url);
        }
        return false;
    }

    public boolean openAppDetailPage(Context mContext, String packageName) {
        // If the fallback store is installed, the details open in it; otherwise a web details page
        // built from the package name opens through openUrl, and true is returned on both paths.
        if (isAppInstalled(mContext,MarketPackages.tencentQqPackage)) {
            openMarketSafely(mContext,packageName,MarketPackages.tencentQqPackage);
        } else {
            String url = "https://sj.qq.com/appdetail/" + packageName;
            openUrl(mContext,url);
        }
        return true;

    }

    // 以非受检方式重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked throwable escapes
        // without a throws clause; callers write throw rethrow(...) so the compiler sees the
        // statement end, since this method never returns normally.
        throw (T) thrown;
    }
}
