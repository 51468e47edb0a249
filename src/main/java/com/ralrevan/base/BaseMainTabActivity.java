/*
 * Builds a bottom tab bar with one TextView per fragment supplied by the subclass, and switches
 * fragments inside a single container when a tab is tapped. onCreate loads the layout, initConfig
 * caches the subclass's arrays, and init builds the tabs and selects the first one. Each tab
 * stores its index and its selected flag as view tags. change_fragment_content uses them to
 * highlight the new tab, restore the previous one, and hide the old fragment. It then adds or
 * shows the new fragment under a tag equal to its index, all in one transaction.
 */
package com.ralrevan.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseMainTabActivity extends AbstractMainActivity implements View.OnClickListener {

	
	/**
	 * 需要实现的tab颜色
	 * @return
	 */
	protected abstract int getUnClickColor();
	
	protected abstract int getClickedColor();
	
	/**
	 * 背景图片
	 * @return
	 */
	protected abstract int[] getUnClickIcones();
	
	protected abstract int[] getClickedIcones();
	
	protected abstract String[] getTabLabeles();
	
	protected abstract Fragment[] getTabFrgments();
	
	protected abstract Bundle[] getBundle();
	
	private String[] tabLabeles;
	/**
	 * Taken from the fragments array length; labels and both icon arrays are indexed by the same
	 * positions, so each must hold at least this many entries.
	 */
	private int tab_size;
	private LinearLayout tabs;
	private LinearLayout.LayoutParams tool_layout_params;
	/**
	 * The tab currently highlighted; it stays null until the first selection, so that first call
	 * skips resetting a previous tab and sets no animation.
	 */
	private TextView curClicked;
	private int clickedColor;
	private int unClickColor;
	private int[] clickedIcones;
	private int[] unClickIcones;
	private Fragment[] fragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		tabs = (LinearLayout) findViewById(android.R.id.tabs);
		// Must run before init, because init reads the cached arrays and the shared layout params.
		initConfig();
		init();
	}
	
	private void initConfig(){
		fragments = getTabFrgments();
		tab_size = fragments.length;
		tabLabeles = getTabLabeles();
		unClickColor = getUnClickColor();
		clickedColor = getClickedColor();
		unClickIcones = getUnClickIcones();
		clickedIcones = getClickedIcones();
		// Zero width with weight 1 gives every tab an equal share of the bar, e.g. four tabs each
		// take a quarter of its width.
		tool_layout_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
	}
	
	private void init(){
		TextView tab = null;	
		for(int i=0; i<tab_size; i++){
			tab = new TextView(this);
			tab.setLayoutParams(tool_layout_params);
			tab.setGravity(Gravity.CENTER);
			tab.setText(tabLabeles[i]);
			tab.setTextColor(unClickColor);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, unClickIcones[i], 0, 0);
			// Index and selected state live on the view itself; onClick and
			// change_fragment_content read them back by parsing their string form.
			tab.setTag(R.id.tabIndex, i);
			tab.setTag(R.id.tabIsClicked, false);
			tab.setOnClickListener(this);
			tabs.addView(tab);
		}
		// Selects tab 0 at startup, so at least one fragment is required, since child 0 is fetched
		// and used directly.
		change_fragment_content(0);
	}


	@Override
	public void onClick(View v) {
		
		// A tap on the tab already selected finds its flag true and does nothing, so no
		// transaction is committed.
		if(!Boolean.parseBoolean(v.getTag(R.id.tabIsClicked).toString())) change_fragment_content(Integer.parseInt(v.getTag(R.id.tabIndex).toString()));
		
	}
	
	/**
	 * 同一fragment变换
	 * 
	 * @param index
	 *            当前fragment排列顺序
	 */
	private void change_fragment_content(int index) {
		// Child position equals tab index because init added the tabs in array order.
		TextView now_clicked = (TextView) tabs.getChildAt(index);
		now_clicked.setTextColor(clickedColor);
		now_clicked.setTag(R.id.tabIsClicked, true);
		now_clicked.setCompoundDrawablesWithIntrinsicBounds(0, clickedIcones[index], 0, 0);

		FragmentManager fragment_manager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragment_manager.beginTransaction();
		
		if (curClicked != null) {
			Integer last_index = Integer.parseInt(curClicked.getTag(R.id.tabIndex).toString());
			curClicked.setTag(R.id.tabIsClicked, false);
			curClicked.setTextColor(unClickColor);			
			curClicked.setCompoundDrawablesWithIntrinsicBounds(0, unClickIcones[last_index], 0, 0);
			
			// The previous fragment is found by its index tag, e.g. "1" for the second tab.
			Fragment lastFragment = fragment_manager.findFragmentByTag( buildFragmentTag(last_index) );
			
			//判断滑动方向
			if(index > last_index){
				fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);  
			}else{
				fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
			}
			if(lastFragment != null) fragmentTransaction.hide(lastFragment);
		}
		this.curClicked = now_clicked;
		
		// A fragment already held by the manager is reused as is; only one not yet registered gets
		// arguments built for it.
		Fragment fragment = fragment_manager.findFragmentByTag(buildFragmentTag(index));
		if(fragment == null){
			fragment = fragments[index];
			
			Bundle fragmentBundle = new Bundle();
			fragmentBundle.putString("_bee_title_", tabLabeles[index]);
			// The title key is put first, so a per-tab bundle holding the same key overrides it; a
			// null array or null entry adds nothing.
			if(getBundle() != null && getBundle()[index] != null) fragmentBundle.putAll( getBundle()[index] );
			
			
			
			fragment.setArguments( fragmentBundle );
		}
		
		// The first selection adds the fragment with its index tag; later selections only show it
		// again.
		if (!fragment.isAdded()) {
			fragmentTransaction.add(R.id.main_container, fragment, buildFragmentTag(index));
		} else {
			fragmentTransaction.show(fragment);
		}
		
		fragmentTransaction.commit();
	}
	
	/**
	 * 取消recreate保存Fragment
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}

	/**
	 * 创建fragmentTag
	 * 
	 * @param classPosition
	 * @return
	 */
	private String buildFragmentTag(int classPosition) {
		// Tags are the decimal index, e.g. 2 becomes "2".
		return classPosition + "";
	}

}
