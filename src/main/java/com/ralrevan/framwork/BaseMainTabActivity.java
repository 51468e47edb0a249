/*
 * Main screen built from one row of bottom tabs, each switching to its own fragment. Subclasses
 * supply parallel arrays of labels, icons, fragments and optional argument bundles, all indexed by
 * tab position. onCreate walks the labels, builds a tab entity for each and gives each fragment
 * its arguments before handing everything to CommonTabLayout.
 */
package com.ralrevan.framwork;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.common.collect.Lists;
import com.ralrevan.base.AbstractMainActivity;
import com.ralrevan.framwork.entity.TabEntity;

import java.util.ArrayList;

/**
 * 可继承该类实现 APP 主界面为 下面只有一级标题的 FragMent 切换。
 */
public abstract class BaseMainTabActivity extends AbstractMainActivity {

    private CommonTabLayout commonTabLayout;
    private ArrayList<Fragment> fragments;
    private String[] titles;
    private ArrayList<CustomTabEntity> tabs = Lists.newArrayList();

    /**
     * The super call is skipped, so fragment and view state are not written into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    /***
     * 下标按钮显示
     */
    protected abstract String[] getTabLabeles();

    /***
     * 单击状态下的标题颜色
     */
    protected abstract int getClickedColor();

    /***
     * 未点击状态下标题的颜色
     */
    protected abstract int getUnClickColor();

    /**
     * 单击时下标的图标
     */
    protected abstract int[] getClickedIcones();

    /***
     * 未点击时下标的图标
     */
    protected abstract int[] getUnClickIcones();

    /**
     * 各下标的视图
     */
    protected abstract Fragment[] getTabFrgments();

    /**
     * Optional extra arguments per tab: the array may be null and so may any entry; entry i is
     * merged into fragment i's arguments.
     */
    protected abstract Bundle[] getBundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_v2);
        commonTabLayout = (CommonTabLayout) findViewById(R.id.commonTabLayout);
        titles = getTabLabeles();
        fragments = Lists.newArrayList(getTabFrgments());
        // Labels drive the loop, so the icon arrays and the fragment array must be at least as
        // long as the labels or this throws.
        for (int i = 0; i < titles.length; i++) {
            tabs.add(new TabEntity(titles[i],
                    getClickedIcones()[i], getUnClickIcones()[i]));
            Fragment fragment = fragments.get(i);
            Bundle bundle = new Bundle();
            bundle.putString("_bee_title_", titles[i]);
            if (getBundle() != null && getBundle()[i] != null) {
                // The title is put first, so an extra with the key "_bee_title_" overwrites it.
                bundle.putAll(getBundle()[i]);
            }
            fragment.setArguments(bundle);
        }
        commonTabLayout.setTextSelectColor(getClickedColor());
        commonTabLayout.setTextUnselectColor(getUnClickColor());
        commonTabLayout.setTabData(tabs, getSupportFragmentManager(), R.id.fl_change, fragments);
    }

}
