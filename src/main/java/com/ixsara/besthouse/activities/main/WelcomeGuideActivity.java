/*
 * Shows a first-run guide of three bundled images in a carousel, and reveals an enter button only
 * on the last page. The button leads to password login and closes the guide. init builds the three
 * image views, hands them to WelcomeAdapter and hooks page changes. It also makes the same
 * phone-state permission request as the splash screen, so Config.szImei can be filled from here as
 * well.
 */
package com.ixsara.besthouse.activities.main;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.mylibrary.ViewInjectLayout;
import com.example.mylibrary.control.Image.PinchImageView;
import com.example.mylibrary.control.PicBanner.CarouselBuilder;
import com.example.mylibrary.control.PicBanner.CarouselView;
import com.example.zona.besthouse.R;
import com.ixsara.besthouse.activities.login.UserPwdLoginActivity;
import com.ixsara.besthouse.adapter.welcomebanner.WelcomeAdapter;
import com.ixsara.besthouse.config.Config;
import com.ixsara.besthouse.utils.MPermissionUtils;
import com.youth.banner.transformer.DepthPageTransformer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@ViewInjectLayout(R.layout.activity_welcome_guide)
public class WelcomeGuideActivity extends WelcomeBaseActivity{

    private PinchImageView iv;
    private PinchImageView iv1;
    private PinchImageView iv2;
    /**
     * Holds the page list only weakly. The adapter receives the list itself through get().
     */
    private WeakReference<List<View>> listWeakReference;
    private Button mComeIn;
    private CarouselView mViewPager;
    private WelcomeAdapter myPagerAdapter;

    @Override
    public void init() {
        List<View> list=new ArrayList<>();
        iv = new PinchImageView(this);
        iv.initModel=3;
        iv.isOpen = false ;
        Glide.with(context)
                .load("android.resource://com.example.zona.besthouse/drawable/" + R.drawable.guide_1)
                .apply(new RequestOptions().centerCrop()).into(iv);
        list.add(iv);

        iv1 = new PinchImageView(this);
        iv1.initModel=3;
        iv1.isOpen = false ;
        Glide.with(context)
                .load("android.resource://com.example.zona.besthouse/drawable/" + R.drawable.guide_2)
                .apply(new RequestOptions().centerCrop()).into(iv1);
        list.add(iv1);

        iv2 = new PinchImageView(this);
        iv2.initModel=3;
        iv2.isOpen = false ;
        Glide.with(context)
                .load("android.resource://com.example.zona.besthouse/drawable/" + R.drawable.guide_3)
                .apply(new RequestOptions().centerCrop()).into(iv2);
        list.add(iv2);

        listWeakReference = new WeakReference<>(list);
        // get() is called while the local list still refers to the pages, so it returns that same
        // three-view list here.
        myPagerAdapter = new WelcomeAdapter(listWeakReference.get());
        CarouselBuilder carouselBuilder = new CarouselBuilder()
                .setMODEL(0)
                .setPageTransformer(new DepthPageTransformer());

        mViewPager.setCarouselBuilder(carouselBuilder);
        mViewPager.setCarouselAdapter(myPagerAdapter);
        // With a limit of 3 and only three pages, every guide page stays attached while paging
        // back and forth.
        mViewPager.getViewPager().setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the third and last image. There the enter button appears and the
                // bottom area hides. On pages 0 and 1 the button is hidden and the bottom area
                // shown again.
                if(position==2) {
                    mComeIn.setVisibility(View.VISIBLE);
                    mViewPager.hideBottom();
                }else{
                    mComeIn.setVisibility(View.GONE);
                    mViewPager.displayBottom();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getImeiCode();

    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()){
            case R.id.btn_welcome_guide:
                // Unlike the splash screen's getIn, the guide always goes to password login and
                // never checks stored gesture data.
                activityTo(UserPwdLoginActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        mComeIn =$(R.id.btn_welcome_guide);
        mViewPager = $(R.id.welcome_viewPager);
    }

    @Override
    public void initWidget() {
        // Only the enter button gets this activity as click listener, which routes to widgetClick.
        // It expects initView to have set mComeIn first.
        mComeIn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the views, adapter and image references and clears Glide's memory cache, so the
        // guide images need not stay cached after this screen closes.
        mComeIn = null;
        mViewPager = null;
        myPagerAdapter = null;
        iv = null;
        iv1 = null;
        iv2 = null;
        Glide.get(context).clearMemory();
        Runtime.getRuntime().gc();
    }

    private String szImei;
    /**
     * Same flow as on the splash screen. The returned value is the field's state when the request
     * call returns, while Config.szImei is set in the granted callback.
     */
    public String getImeiCode(){
        MPermissionUtils.requestPermissionsResult(this, 1,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        szImei = telephonyManager.getDeviceId();
                        Config.szImei = szImei;
                    }
                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(context);
                    }
                });

        return szImei;
    }

}
