/*
 * Drives the app's home screen: it binds the views, posts signed requests for the menu grid, the
 * top carousel, a stored ad image, the paged news feed and an update check, and fills the views
 * from the replies. Each request builds a HashMap that is only used to compute the sign and a
 * SimpleArrayMap of the fields actually posted, which also carries that sign. The response
 * callbacks check that the activity is still alive before passing view work to runOnUiThread. The
 * feed keeps shared state across calls in typeId, page, the reusable parameter maps and the
 * adapter's list, which tab taps, retry and load-more all change. The update path chains a prompt,
 * a storage permission, the download, a signer check and the install, in that order.
 */
package com.ixsara.besthouse.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mylibrary.Http.HttpOK;
import com.example.mylibrary.Json.JsonUtils;
import com.example.mylibrary.ToastUtil.ToastUtil;
import com.example.mylibrary.ViewInjectLayout;
import com.example.mylibrary.ViewUtil.AdaptationUtil;
import com.example.mylibrary.ViewUtil.ShareUtil;
import com.example.zona.besthouse.R;
import com.ixsara.besthouse.activities.FangYuanPiPeiActivity;
import com.ixsara.besthouse.activities.MapFindHouseActivity;
import com.ixsara.besthouse.activities.SecondHouseActivity;
import com.ixsara.besthouse.activities.abouthome.commission.CommissionActivity;
import com.ixsara.besthouse.activities.abouthome.home.ChooseCityActivity;
import com.ixsara.besthouse.activities.abouthome.home.SearchActivity;
import com.ixsara.besthouse.activities.abouthome.newhouse.NewHouseSellActivity;
import com.ixsara.besthouse.activities.abouthome.reportandseeing.PreparationLookActivity;
import com.ixsara.besthouse.activities.abouthome.taxationcount.TaxationCountingUrlActivity;
import com.ixsara.besthouse.activities.aboutmine.RealNameActivity;
import com.ixsara.besthouse.activities.main.MainActivity;
import com.ixsara.besthouse.activities.release.ReleaseHouseActivity;
import com.ixsara.besthouse.activities.update.Constants;
import com.ixsara.besthouse.activities.update.InstallUtils;
import com.ixsara.besthouse.activities.update.PermissionUtils;
import com.ixsara.besthouse.adapter.abouthome.home.HomeCollectionAdapter;
import com.ixsara.besthouse.adapter.abouthome.home.HomePustAdapter;
import com.ixsara.besthouse.adapter.baseRecyclerView.BaseRecyclerViewAdapter;
import com.ixsara.besthouse.bean.SaveCommand;
import com.ixsara.besthouse.bean.home.HomeAdvResultCode;
import com.ixsara.besthouse.bean.home.HomeBannerCommand;
import com.ixsara.besthouse.bean.home.HomeBannerResultCode;
import com.ixsara.besthouse.bean.home.HomeFyNewsResultCode;
import com.ixsara.besthouse.bean.home.HomeTypeCommand;
import com.ixsara.besthouse.bean.home.HomeTypeResultCode;
import com.ixsara.besthouse.bean.home.UpVersionResultCode;
import com.ixsara.besthouse.bean.user.ResultCode;
import com.ixsara.besthouse.config.Config;
import com.ixsara.besthouse.utils.GetUriUtils;
import com.ixsara.besthouse.utils.GlideImageLaoder;
import com.ixsara.besthouse.utils.MyUtils;
import com.ixsara.besthouse.view.CommonEmptyView;
import com.ixsara.besthouse.view.MenDianDialog;
import com.orhanobut.logger.Logger;
import com.rent.zona.commponent.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 主页面
 */
@ViewInjectLayout(R.layout.main_home)
public class FragmentHome extends HouseFragment implements OnLoadMoreListener{

    private Banner homeBanner;//顶部banner轮播图
    private TextView homeCityChooseTextView;//城市选择textView
    private TextView homeSearchTextView;//搜索栏
    private RecyclerView homeCollectionRecyclerView;//内部类型菜单
    private TabLayout homeResourceTab;//房源类型tab
    private RecyclerView typeContentRecyclerView;//房源动态数据
    private CommonEmptyView emptyView;
    private List<String> titleList;
    /**
     * Carousel image URLs, created in initView and filled by the banner reply with Config.imgUrl
     * put in front of each image path; if it is still empty when the carousel is set up,
     * initHomeBanner adds one drawable URI to it.
     */
    private List<String> list_path;
    private List<String> advList;
    /**
     * Banner entries from the last reply whose status was "y"; assigned on the callback thread
     * before the URLs are built from them.
     */
    private List<HomeBannerCommand> data;
    /**
     * Working reference for appending a load-more page of feed type 1: it takes the adapter's
     * current list, gets the new groups added, and is set back on the adapter.
     */
    private List<List<HomeFyNewsResultCode.HomeFyNewsCommand>> oldList1;
    /**
     * Same role as oldList1, for feed type 2.
     */
    private List<List<HomeFyNewsResultCode.HomeFyNewsCommand>> oldList2;
    /**
     * One adapter serves both feed tabs; loadData sets its type and list on each successful reply.
     */
    private HomePustAdapter adapter;
    /**
     * Current feed tab, 0 or 1; retry and onLoadMore read it to pick request type 1 or 2.
     */
    private int typeId;
    /**
     * Shared parameter maps for first-page feed requests, created in init2. loadData rewrites
     * their appid, limit and type entries, and the sign in map, on every call. Nothing puts an
     * offset in them, so first-page requests post none.
     */
    HashMap<String, String> hashMap;
    SimpleArrayMap<String, String> map;
    private SmartRefreshLayout xrefresh;
    /**
     * Feed page size in items; it is posted as limit, used for the offset step in onLoadMore and
     * divided by 3 for the full-page test.
     */
    private final int limit = 21;
    /**
     * Number of pages already requested for the current tab: onLoadMore posts offset page * limit
     * and then adds one, and tab taps and retry reset it to 1.
     */
    private int page = 1;//加载次数
    private LinearLayout search_liear;

    /**
     * Download progress dialog, created when the user accepts the update and closed on completion,
     * failure, cancel or a refused storage permission.
     */
    private ProgressDialog pdialog;
    /**
     * Built by initCallBack when the update is accepted; downloadApk and onResume hand it to
     * InstallUtils.
     */
    private InstallUtils.DownloadCallBack downloadCallBack;
    private boolean haveInstallPermission= true;
    /**
     * Path of the finished download, kept so the install can run later from a permission callback.
     */
    private String apkDownloadPath;
    /**
     * Download URL and version label from the update reply; both are set only when its info is
     * "ok".
     */
    private String apkUrl;
    private String versionNumber;
    @Override
    public String getKey() {
        // Returns null; this fragment supplies no key.
        return null;
    }

    @Override
    public HouseFragment getFragment() {
        // Returns null rather than an instance.
        return null;
    }


    @Override
    public void init2() {
        // Creates the shared feed maps before initTypeContentRecyclerView, whose first loadData
        // call writes into them. This method reads search_liear and typeContentRecyclerView, so
        // initView must have bound them first or these lines would throw.
        hashMap = new HashMap<>();
        map = new SimpleArrayMap<>();
        //此处主要是处理沉浸式状态栏问题
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) search_liear.getLayoutParams();
        // Top margin = status bar height + 10dp converted to pixels, so the search bar sits below
        // the status bar; for example a 72px status bar at 3x density gives 72 + 30 = 102px.
        params.setMargins(0, StatusBarUtil.getStatusBarHeight(context) + AdaptationUtil.dip2px(context,10), 0, 0);
        search_liear.setLayoutParams(params);
        initTypeContentRecyclerView();
        // The update check is started last, after the feed request has gone out.
        judgeVersion();
    }

    /**
     * Asks the server whether a newer build exists for this appid, version name and device_type 1.
     * The reply's info field decides: "ok" keeps url and version in apkUrl and versionNumber and
     * shows a yes/no prompt; any other text is shown as a toast; a non-200 status shows the code.
     * A network failure is ignored without any message.
     */
    private void judgeVersion() {
        //sign签证
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appid", Config.appid);
        // packageVersionName returns the versionName string, or "" when the package lookup fails,
        // and that is what goes out as versionNumber.
        hashMap.put("versionNumber",""+packageVersionName(getContext()));
        hashMap.put("device_type","1");
        // The sign is computed over the same three fields that are posted, and then added only to
        // the posted map.
        String sign = MyUtils.getSign(hashMap);
        //获取map
        SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
        map.put("appid", Config.appid);
        map.put("versionNumber",""+packageVersionName(getContext()));
        map.put("device_type","1");
        map.put("sign", sign);
        HttpOK.postHttpMap(Config.upVersion, new HttpOK.HttpOkCallback() {
            @Override
            public void setHeader(Request.Builder builder) {
            }
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The reply can arrive after the fragment has left its activity; with no live
                // activity there is nothing to show it on, so the reply is dropped.
                final FragmentActivity activity = getActivity();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                if(response.code() == 200){
                    // The response body can be read only once, so its text is kept in result.
                    String result = response.body().string();
                    final UpVersionResultCode upVersionResultCode = JsonUtils.toObject(result, UpVersionResultCode.class);
                    String info = upVersionResultCode.getInfo();
                    if(info.equals("ok")){
                        //当前有新版本！
                        apkUrl = upVersionResultCode.getData().getUrl();
                        versionNumber = upVersionResultCode.getData().getVersionNumber();
                        if(TextUtils.isEmpty(versionNumber)){
                           // Keeps the dialog title from showing a blank where the version goes;
                           // the title embeds this value inside an HTML font tag.
                           versionNumber = "未知版本号";
                        }
                        // The dialog is built on the main thread because this callback doesn't run
                        // there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MenDianDialog dialog = new MenDianDialog(getContext());
                                dialog.show();
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.setTitleText("检测到新版本<font color='#f35d14'>"+versionNumber+"</font> ");
                                dialog.setINfoText("是否下载更新");
                                dialog.setLeftButton("否", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setRightButton("是", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Accepting closes the prompt and sets up both the
                                        // progress dialog and the download callback before
                                        // anything starts, since both the direct download and the
                                        // later permission answer depend on them.
                                        dialog.dismiss();
                                        //进度条显示
                                        pdialog = new ProgressDialog(getContext(), 0);
                                        pdialog.setTitle("下载中");
                                        // Not cancelable, so it stays up until the download
                                        // callback or a refused permission closes it.
                                        pdialog.setCancelable(false);
                                        pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        pdialog.show();

                                        // Must run before downloadApk: downloadCallBack is only
                                        // assigned here, and the download is given whatever the
                                        // field holds.
                                        initCallBack();
// Step 1：申请读写权限
                                        if (!PermissionUtils.isGrantSDCardReadPermission(getContext())) {
                                            // Uses request code 100. MainActivity hands the answer
                                            // to onRequestPermissionsResult, which then downloads.
                                            PermissionUtils.requestSDCardReadPermission(getActivity(), 100);
                                        } else {
// Step 2：直接下载
                                            downloadApk();
                                        }
                                    }
                                });
                            }
                        });
                    }else{
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(context, ""+info);
                            }
                        });
                    }
                }else{
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, "服务器响应"+response.code());
                        }
                    });
                }

            }
        }, map);

    }

    /**
     * Starts downloading apkUrl to Constants.APK_SAVE_PATH with downloadCallBack. Both apkUrl and
     * the callback are only set in the update prompt's yes branch, so this is only reached through
     * that path: directly or via onRequestPermissionsResult.
     */
    private void downloadApk() {
        InstallUtils.with(getContext())
//下载地址
                .setApkUrl(apkUrl)
//下载保存的文件的完整路径+文件名
                .setApkPath(Constants.APK_SAVE_PATH)
//下载回调
                .setCallBack(downloadCallBack)
//开始下载
                .startDownload();
    }

    /**
     * Builds the callback that drives the progress dialog and then the install. A finished
     * download closes the dialog and checks install permission: if granted it installs at once; if
     * refused it shows a dialog whose settings button opens the system setting and installs if the
     * user allows it there, or shows a toast if not.
     */
    private void initCallBack() {
        downloadCallBack = new InstallUtils.DownloadCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(String path) {
                // Stored in the field so the permission callbacks, which may fire much later,
                // install the same file.
                apkDownloadPath = path;
                if (pdialog != null && pdialog.isShowing())  pdialog.dismiss();
// Step 3：安装APK
// 先检测安装权限
                InstallUtils.checkInstallPermission(getActivity(), new InstallUtils.InstallPermissionCallBack() {
                    @Override
                    public void onGranted() {
// 直接安装
                        installApk(apkDownloadPath);

                    }

                    @Override
                    public void onDenied() {
// 弹出弹框提醒用户
                        AlertDialog alertDialog = new AlertDialog.Builder(context)
                                .setTitle("温馨提示")
                                .setMessage("必须授权才能安装APK，请设置允许安装")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        InstallUtils.openInstallPermissionSetting(getActivity(),
                                                new InstallUtils.InstallPermissionCallBack() {
                                                    @Override
                                                    public void onGranted() {
                                                        installApk(apkDownloadPath);
                                                    }

                                                    @Override
                                                    public void onDenied() {
                                                        Toast.makeText(context,"不允许安装咋搞？强制更新就退出应用程序吧！",Toast.LENGTH_SHORT).show();
                                                    }
                                                });

                                    }
                                }).create();
                        alertDialog.show();
                    }
                });
            }

            @Override
            public void onLoading(long total, long current) {
                // Percentage from byte counts; the multiplication is done in long before the
                // division, e.g. 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
                // 25.
                int progress = (int) (current * 100 / total);
                // The bar is scaled to 0..100 to match that percentage.
                pdialog.setMax(100);
                pdialog.setProgress(progress);
            }

            @Override
            public void onFail(Exception e) {
                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                Toast.makeText(context,"下载失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void cancle() {
                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                Toast.makeText(context,"下载取消",Toast.LENGTH_SHORT).show();
            }
        };
    }

    //安装APK
    private void installApk(String path) {
        // The file goes to the installer only if its package name and signers match this app; a
        // rejected file gets the same toast as a failed install.
        if (!isSignedLikeThisApp(path)) {
            Toast.makeText(context,"安装失败",Toast.LENGTH_SHORT).show();
            return;
        }
        // The toast on success only tells the user that installation is starting.
        InstallUtils.installAPK(getActivity(), path, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context,"正在安装程序",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Exception e) {
                Toast.makeText(context,"安装失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Accepts the downloaded archive only when it parses as a package, carries at least one
     * signature, has this app's own package name, and has exactly the same set of signatures as
     * the installed app. A missing context, an empty path, an unreadable archive or a failed
     * lookup of the app's own package all return false.
     */
    private boolean isSignedLikeThisApp(String path) {
        Context ctx = getContext();
        if (ctx == null || TextUtils.isEmpty(path)) {
            return false;
        }
        PackageManager pm = ctx.getPackageManager();
        // getPackageArchiveInfo parses the file on disk without installing it and returns null if
        // it can't read it as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !ctx.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            // Set equality ignores order but needs the same members, and Signature.equals compares
            // the raw signature bytes; e.g. own {A} against archive {A, B} fails.
            return own.signatures != null
                    && new HashSet<>(Arrays.asList(own.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Looks up this app's own installed package with flags 0, which is enough for versionName; on
     * NameNotFoundException the stack trace is printed and the empty default is returned.
     */
    public String packageVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    @Override
    public void widgetClick(View view) {
        // Handles clicks on the search and city views, which initWidget registers with this
        // fragment as the listener.
        switch (view.getId()){
            case R.id.home_search_textview:
                //搜索
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.home_cityChoose_textView:
                Intent intent = new Intent(context, ChooseCityActivity.class);
                // Request code 1; the chosen city comes back through onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when data is present and resultCode is 2, and then shows the city extra.
        // requestCode isn't checked, so any screen this fragment started for a result that answers
        // with code 2 and a city extra also updates the label.
        if (data != null){
            switch (resultCode){
                case 2:
                    //城市选择
                    homeCityChooseTextView.setText(data.getStringExtra("city"));
                    break;
            }

        }
    }

    @Override
    public void initView() {
        homeBanner = $(R.id.home_banner);
        search_liear = $(R.id.search_liear);
        homeCityChooseTextView = $(R.id.home_cityChoose_textView);
        homeSearchTextView = $(R.id.home_search_textview);
        homeCollectionRecyclerView = $(R.id.home_collection_recyclerView);
        homeResourceTab = $(R.id.home_push_tab);
        typeContentRecyclerView = $(R.id.type_content_recyclerView);
        emptyView = $(R.id.common_empty);
        xrefresh = $(R.id.xrefresh);
        // Both pull gestures start disabled; loadData turns load-more on only after a full feed
        // page arrives.
        xrefresh.setEnableLoadMore(false);
        xrefresh.setEnableRefresh(false);

        //初始化banner轮播图
        list_path = new ArrayList<>();
        //初始化房源动态类型tab
        homeResourceTab.addTab(homeResourceTab.newTab().setText("房源动态"), 0, true);
        homeResourceTab.addTab(homeResourceTab.newTab().setText("经纪学堂"), 1);
        // A TabLayout's first child is its internal strip that holds the tab views, so the divider
        // settings go on that strip.
        LinearLayout linear = (LinearLayout) homeResourceTab.getChildAt(0);
        // A divider is drawn only between the two tabs.
        linear.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linear.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.layout_divider_vertical));
//初始化内部主要类型菜单

        //sign签证
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appid", Config.appid);
        // The menu request signs and posts only the appid.
        String sign = MyUtils.getSign(hashMap);
        //获取map
        SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
        map.put("appid", Config.appid);
        map.put("sign", sign);
        HttpOK.postHttpMap(Config.homeType, new HttpOK.HttpOkCallback() {
            @Override
            public void setHeader(Request.Builder builder) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showToast(context, "网络请求失败，请检查！");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final FragmentActivity activity = getActivity();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                if (response.code() == 200){
                    final String result = response.body().string();
                    HomeTypeResultCode homeTypeResultCode = JsonUtils.toObject(result, HomeTypeResultCode.class);
                    // The list is passed to the grid on the UI thread; what the grid does with
                    // each entry is decided by position in initHomeCollectionRecyclerView.
                    final List<HomeTypeCommand> data = homeTypeResultCode.getData();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initHomeCollectionRecyclerView(data);
                        }
                    });
                }else{
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, "服务器响应" + response.code());
                        }
                    });
                }

            }
        }, map);

        // Carousel request: the same endpoint is called with type 1 here and type 2 below, and
        // only this reply is parsed as banner data.
        HashMap<String, String> hashMap1 = new HashMap<>();
        hashMap1.put("appid", Config.appid);
        hashMap1.put("type", "1");
        String sign1 = MyUtils.getSign(hashMap1);
        //获取map
        SimpleArrayMap<String, String> map1 = new SimpleArrayMap<>();
        map1.put("appid", Config.appid);
        map1.put("sign", sign1);
        map1.put("type", "1");
        HttpOK.postHttpMap(Config.homeBanner, new HttpOK.HttpOkCallback() {
            @Override
            public void setHeader(Request.Builder builder) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final FragmentActivity activity = getActivity();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                if (response.code() == 200) {
                    String result = response.body().string();

                    HomeBannerResultCode homeBannerResultCode = JsonUtils.toObject(result, HomeBannerResultCode.class);
                    String status = homeBannerResultCode.getStatus();
                    // Images are collected only when status is "y", but initHomeBanner runs either
                    // way, so a non-"y" status still starts the carousel with the placeholder
                    // image.
                    if (status.equals("y")) {
                        //请求成功！
                        data = homeBannerResultCode.getData();
                        for (int i = 0; i < data.size(); i++) {
                            String image = data.get(i).getImage();
                            // Each server path is relative, so the full URL is Config.imgUrl +
                            // image.
                            list_path.add(Config.imgUrl + image);
                        }
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initHomeBanner(list_path);
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, "服务器响应" + response.code());
                        }
                    });
                }
            }
        }, map1);





        // Ad request: type 2 on the banner endpoint; only the first returned item's image is kept.
        HashMap<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("appid", Config.appid);
        hashMap2.put("type", "2");
        String sign2 = MyUtils.getSign(hashMap2);
        //获取map
        SimpleArrayMap<String, String> map2 = new SimpleArrayMap<>();
        map2.put("appid", Config.appid);
        map2.put("sign", sign2);
        map2.put("type", "2");
        HttpOK.postHttpMap(Config.homeBanner, new HttpOK.HttpOkCallback() {
            @Override
            public void setHeader(Request.Builder builder) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final FragmentActivity activity = getActivity();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                if (response.code() == 200){
                    String result = response.body().string();
                    HomeAdvResultCode homeAdvResultCode = JsonUtils.toObject(result, HomeAdvResultCode.class);
                    String status = homeAdvResultCode.getStatus();
                    if (status.equals("y")){
                        //请求成功！
                        List<HomeAdvResultCode.DataBean> data = homeAdvResultCode.getData();
                        // An empty or missing list returns early and leaves any previously saved
                        // value in place.
                        if (data == null || data.size() == 0){
                            return;
                        }
                            String image = data.get(0).getImage();
                        SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
                        map.put("adv", image);
                        // Saved under the key "adv" through ShareUtil; no view is touched, so this
                        // branch needs no hop to the UI thread.
                        ShareUtil.SaveData(context, "adv", map);
                    }
                }else{
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtil.showToast(context, "服务器响应" + response.code());
                        }
                    });
                }
            }
        }, map2);

    }

    /**
     * Sets up the feed list with the single adapter shared by both tabs, then loads the first page
     * of type 1 with the shared maps; flag 0 replaces the list. Nested scrolling is turned off, so
     * this RecyclerView doesn't take part in nested scrolling with its parents.
     */
    private void initTypeContentRecyclerView() {
        typeContentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HomePustAdapter(context);
        typeContentRecyclerView.setNestedScrollingEnabled(false);
        typeContentRecyclerView.setAdapter(adapter);
        loadData(hashMap, map, 1, 0);
    }

    //初始化热门频道收藏列表类型
    private void initHomeCollectionRecyclerView(final List<HomeTypeCommand> itemList) {
        HomeCollectionAdapter adapter = new HomeCollectionAdapter(context);
        Logger.d(context);
        adapter.setList(itemList);
        homeCollectionRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        homeCollectionRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position){
                    case 0://新房选择
                        Intent intent1 = new Intent(context, NewHouseSellActivity.class);
                        // Also uses request code 1, the same code as the city picker;
                        // onActivityResult reacts only to resultCode 2.
                        startActivityForResult(intent1, 1);
                        break;
                    case 1://二手房
                        Intent intent2 = new Intent(getActivity(), SecondHouseActivity.class);
                        intent2.putExtra("title_tag","二手房");
                        startActivityForResult(intent2, 1);
                        break;
                    case 2://租售
                        Intent intent3 = new Intent(getActivity(), SecondHouseActivity.class);
                        intent3.putExtra("title_tag","租房");
                        startActivityForResult(intent3, 1);
                        break;
                    case 3://房源匹配
                        Intent intent4 = new Intent(getActivity(), FangYuanPiPeiActivity.class);
                        startActivity(intent4);
                        break;
                    case 4://地图找房
                        startActivity(new Intent(context, MapFindHouseActivity.class));
                        break;
                    case 7://发布房源
                        // Release flow: a stored user of type 1 who lacks a name or an ID number
                        // gets a prompt to do real-name verification, and the break inside skips
                        // the launch. Every other case, including no stored user, launches
                        // ReleaseHouseActivity with 0.
                        ResultCode.Data user = SaveCommand.getUserData();
                        if (user != null) {
                            int userType = user.getType();
                            if (userType == 1) {
                                if (user == null || TextUtils.isEmpty(user.getName()) || TextUtils.isEmpty(user.getId_card_no())) {
                                    //需要实名认证才能发布房源!
                                    MenDianDialog dialog = new MenDianDialog(getContext());
                                    dialog.show();
                                    dialog.setCanceledOnTouchOutside(true);
                                    dialog.setTitleText("请先实名认证");
                                    dialog.setINfoText("是否跳转到实名认证？");
                                    dialog.setLeftButton("否", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setRightButton("是", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //跳转到实名认证
                                            startActivity(new Intent(getContext(), RealNameActivity.class));
                                            dialog.dismiss();
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                        ReleaseHouseActivity.launch(context, 0);
                        break;
                    case 8:
                        //计税器
                        Intent intent = new Intent(context, TaxationCountingUrlActivity.class);
                        startActivity(intent);
                        break;
                    case 9:
                        //客户页
                        ((MainActivity) getActivity()).gotoFragmentCustomer(2);
                        break;
                    case 10:
                        PreparationLookActivity.launch(getActivity());
                        break;
                    case 11:
                        startActivity(new Intent(context, CommissionActivity.class));
                        break;
                }
            }
        });

    }

    /**
     * Configures the carousel and starts it. An empty list gets one drawable URI added, so a
     * placeholder is shown; this changes the list passed in, which is the list_path field when
     * called from the banner reply.
     */
    private void initHomeBanner(List<String> list_path) {
        //设置banner样式
        homeBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
//设置图片加载器
        homeBanner.setImageLoader(new GlideImageLaoder());
        if (list_path == null || list_path.size() == 0) {
            list_path.add(GetUriUtils.getUriFromDrawableRes(getContext(), R.drawable.mine_category_bg).toString());
            homeBanner.setImages(list_path);
        } else {
            homeBanner.setImages(list_path);
        }

// 动画效果
        homeBanner.setBannerAnimation(Transformer.DepthPage);
//设置轮播时间
        homeBanner.setDelayTime(2000);
//设置指示器位置（当banner模式中有指示器时）
        homeBanner.setIndicatorGravity(BannerConfig.CENTER);
// 开始轮播
        homeBanner.start();


    }

    @Override
    public void initWidget() {
        homeCityChooseTextView.setOnClickListener(this);
        homeSearchTextView.setOnClickListener(this);
        // 获取所有的tabview
        for (int i = 0; i < homeResourceTab.getTabCount(); i++) {
            TabLayout.Tab tab = homeResourceTab.getTabAt(i);
            if (tab == null) {
                // A null tab returns from the whole method, which also skips the empty-view retry
                // and load-more setup below.
                return;
            }
            // 通过反射取得tab内部的mView
            Class c = tab.getClass();
            try {
                // The tab's view is kept in the private field mView and is read here by
                // reflection; if the lookup throws, the trace is printed and that tab gets no
                // listener, while the loop moves on.
                Field field = c.getDeclaredField("mView");
                field.setAccessible(true);
                View view = (View) field.get(tab);
                if (view == null) {
                    return;
                }
                // 设置tag标识
                view.setTag(i);
                // 设置点击监听事件
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag set just above holds this tab's index, 0 or 1.
                        int position = (Integer) view.getTag();
                        //根据点击事件来进行数据请求
                        switch (position) {
                            case 0://房源动态
                                // typeId 0 maps to request type 1 (房源动态), and typeId 1 maps to
                                // type 2 (经纪学堂). onLoadMore and the retry below use the same
                                // mapping. Each tab starts again from its first page.
                                typeId = 0;
                                page = 1;
                                loadData(hashMap, map, 1, 0);
                                break;
                            case 1://经纪学堂
                                typeId = 1;
                                page = 1;
                                loadData(hashMap, map, 2, 0);
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        emptyView.setClick(new CommonEmptyView.Click() {
            @Override
            public void click(View view) {
                //根据当前类型重新请求数据
                // Retry loads the tab's first page as a tab tap does, so the list is replaced and
                // the error view is hidden once it arrives.
                page = 1;
                switch (typeId) {
                    case 0://房源动态
                        loadData(hashMap, map, 1, 0);
                        break;
                    case 1://经纪学堂
                        loadData(hashMap, map, 2, 0);
                        break;
                }
            }
        });



        //设置loadmore事件
        xrefresh.setOnLoadMoreListener(this);
    }
    /**
     * @param type 1房源动态 2经纪学堂
     */
    public void loadData(HashMap<String, String> hashMap, SimpleArrayMap<String, String> map, final int type, final int flag) {
        //sign签证
        hashMap.put("appid", Config.appid);
        hashMap.put("limit", ""+limit);
        hashMap.put("type", ""+type);
        // The sign covers every entry in hashMap at this point, including an offset that
        // onLoadMore put there; map then gets the same fields plus the sign.
        String sign = MyUtils.getSign(hashMap);
        //获取map
        map.put("appid", Config.appid);
        map.put("limit", ""+limit);
        map.put("type", ""+type);
        map.put("sign", sign);
        HttpOK.postHttpMap(Config.homeFyNews, new HttpOK.HttpOkCallback() {
            @Override
            public void setHeader(Request.Builder builder) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return ;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a load-more call (flag 1) has a spinner to stop; the error view is
                        // shown for both flags, and its retry loads page 1 again.
                        switch (flag){
                            case 1:
                                xrefresh.finishLoadMore();
                                break;
                        }
                        emptyView.setError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return ;
                }
                // The spinner is finished before the body is looked at, so it stops whatever the
                // reply contains.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (flag){
                            case 1:
                                xrefresh.finishLoadMore();
                                break;
                        }
                    }
                });
                if (response.code() == 200){
                    String result = response.body().string();
                    HomeFyNewsResultCode homeFyNewsResultCode = JsonUtils.toObject(result, HomeFyNewsResultCode.class);
                    if (homeFyNewsResultCode.getStatus().equals("y")){
                        switch (type){
                            case 1:
                                // A local, so a later response can't swap the page this task shows.
                                final List<List<HomeFyNewsResultCode.HomeFyNewsCommand>> data1 = homeFyNewsResultCode.getData();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Because the adapter serves both tabs, its type is set on
                                        // each reply before its list.
                                        adapter.setType(1);
                                        // Load-more is turned on only when a page returns a full
                                        // limit/3 groups of three: 21/3 = 7, so 6 groups turn it
                                        // off.
                                        if (data1.size() < limit /3) {
                                            xrefresh.setEnableLoadMore(false);
                                        }else {
                                            xrefresh.setEnableLoadMore(true);

                                        }
                                        switch (flag){
                                            case 0:
                                                // flag 0 replaces the whole list; an empty page
                                                // shows the no-data view instead of the list.
                                                if (data1.size() == 0 || data1 == null){
                                                    emptyView.setNoData();
                                                }else{
                                                    emptyView.setGone();
                                                }
                                                adapter.setList(data1);
                                                adapter.notifyDataSetChanged();
                                                break;
                                            case 1:
                                                // Append: the adapter's current list is extended
                                                // with the new groups and set back, so the rows
                                                // already shown stay.
                                                oldList1 = adapter.getList();
                                                oldList1.addAll(data1);
                                                adapter.setList(oldList1);
                                                adapter.notifyDataSetChanged();
                                                break;
                                        }
                                      }
                                });
                              break;
                            case 2:
                                // A local, so a later response can't swap the page this task shows.
                                final List<List<HomeFyNewsResultCode.HomeFyNewsCommand>> data2 = homeFyNewsResultCode.getData();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.setType(2);
                                        // Same test as the type 1 branch: fewer than 7 groups
                                        // turns load-more off.
                                        if (data2.size() < limit /3) {
                                            xrefresh.setEnableLoadMore(false);
                                        }else {
                                            xrefresh.setEnableLoadMore(true);
                                        }
                                        switch (flag){
                                            case 0:
                                                if (data2.size() == 0 || data2 == null){
                                                    emptyView.setNoData();
                                                }else{
                                                    emptyView.setGone();
                                                }
                                                adapter.setList(data2);
                                                adapter.notifyDataSetChanged();
                                                break;
                                            case 1:
                                                // Same append as for type 1, kept in its own field.
                                                oldList2 = adapter.getList();
                                                oldList2.addAll(data2);
                                                adapter.setList(oldList2);
                                                adapter.notifyDataSetChanged();
                                                break;
                                        }

                                            }
                                });
                                break;
                        }
                    }else{
                        // A status other than "y" shows the server's info text and leaves the list
                        // and load-more state as they were.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(context, "" + homeFyNewsResultCode.getInfo());
                            }
                        });
                    }

                }else{
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-200 status shows the error view, whose retry reloads the
                            // current tab's first page.
                            emptyView.setError();
                        }
                    });

                }


            }
        }, map);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the carousel's autoplay again each time the fragment is shown; onDestroy stops
        // it.
        homeBanner.startAutoPlay();
        // 如果之前有正在下载的。则重新设置进度条回调
        if (InstallUtils.isDownloading()) {
            InstallUtils.setDownloadCallBack(downloadCallBack);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        homeBanner.stopAutoPlay();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        HashMap<String, String> hashMap1 = new HashMap<>();
        SimpleArrayMap<String, String> map1 = new SimpleArrayMap<>();
        hashMap1.put("offset", "" + (page * limit));
        map1.put("offset", "" + (page * limit));
        switch (typeId) {
            case 0://房源动态
                loadData(hashMap1, map1, 1, 1);
                break;
            case 1://经纪学堂
                loadData(hashMap1, map1, 2, 1);
                break;
        }
        // page goes up as soon as the request is sent, not when its reply succeeds.
        page++;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 存储权限（请求码 100）允许后开始下载，拒绝则关掉进度框
        if (requestCode == 100) {
            // Checks the permission again instead of reading grantResults; when it is granted, the
            // download that the update prompt set up starts now.
            if (PermissionUtils.isGrantSDCardReadPermission(getContext())) {
                downloadApk();
            } else if (pdialog != null) {
                pdialog.dismiss();
            }
        }
    }
}
