/*
 * Shows the users reminded by one warning passed in the launching Intent, as a paged
 * pull-to-refresh list under a line with the reminder count. onCreate binds the views and requests
 * the first page. Pull-down reloads from the start, and pull-up asks for the page saved by the
 * last reply. Each successful reply updates the shared warnings list, the next page number and the
 * pull mode, and the inner Adapter draws avatar and phone rows from that list.
 */
package com.ralrevan.parking;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Lists;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrevan.base.bind.ViewUtils;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.base.bind.annotation.event.OnClick;
import com.ralrevan.base.model.Page;
import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.base.utils.ActivityUtils;
import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.framwork.utils.HttpUtil;
import com.ralrevan.framwork.utils.HttpUtil.OnLoadSuccessListener;
import com.ralrevan.parking.model.Member;
import com.ralrevan.parking.model.Warning;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * 查看对我的评价
 *
 */
public class WarningDetail extends SwipeBackActivity implements OnRefreshListener2<ListView>{

	@Inject(value=R.id.left_button)
	private ImageView leftButton;
	@Inject(value=R.id.title)
	private TextView title;
	@Inject(value=R.id.listView)
	private PullToRefreshListView list;
	@Inject(value=R.id.emptyView)
	private TextView empty;
	@Inject(value=R.id.subLine)
	private TextView subLine;
	private final String html="共提醒了<font color=\"#ea0000\">%d</font>位停车用户";
	private Warning warning;
	private Adapter adapter;
	private List<Warning> warnings=Lists.newArrayList();
	/**
	 * Starts at 1, but the first load sends 0 regardless and each successful reply overwrites it
	 * with its page plus one.
	 */
	private int page=1;
	/**
	 * Read from preferences when the object is built; its memberID goes into every request.
	 */
	private Member member=PreferenceUtils.readObject(Member.class);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warning_detail);
		ViewUtils.inject(this);
		leftButton.setImageResource(R.drawable.arrow_left);
		title.setText("查看对我的评价");
		list.setEmptyView(empty);
		// The extras bundle must exist and hold a Warning under "warning", or this line or the
		// next throws.
		warning = (Warning) getIntent().getExtras().getSerializable("warning");
		subLine.setText(Html.fromHtml(String.format(html, warning.getWarningCount())));
		adapter=new Adapter();
		list.setAdapter(adapter);
		list.setOnRefreshListener(this);
		
		load(0);
	}

	private  void load(int page){
		RequestParams params = new RequestParams();
		params.put("memberID", member.getMemberID());
		params.put("id", warning.getId());
		params.put("page", page);
		HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.warning.detail)), params, new OnLoadSuccessListener<Page<Warning>>() {
			@Override
			public TypeReference<Page<Warning>> getTypeReference() {
				return new TypeReference<Page<Warning>>() {
				};
			}

			@Override
			public void onSuccess(String message,Page<Warning> pageResult) {
				// A reply for page 1 replaces the rows, so a refresh doesn't duplicate them; later
				// pages are appended.
				if (pageResult.getPage()==1) {
					warnings.clear();
				}
				// Example: a reply for page 1 sets this to 2, which the next pull-up sends.
				WarningDetail.this.page=pageResult.getPage()+1;
				List<Warning> result = pageResult.getResult();
				warnings.addAll(result);
				adapter.notifyDataSetChanged();
				list.onRefreshComplete();
				// 不足一页时不再允许上拉加载
				if (result.size()<pageResult.getPageSize()) {
					// Example: with a page size of 20, a reply of 7 rows marks the last page and
					// turns pull-up off; 20 rows keeps it on.
					list.setMode(Mode.PULL_FROM_START);
				}else {
					list.setMode(Mode.BOTH);
				}
			}

			@Override
			public void onFailure(int success, String message) {
				// The failure is shown and the pull ends; the rows stay.
				super.onFailure(success, message);
				// The pull mode and next page number are left as the last success set them.
				list.onRefreshComplete();
			}
		});
	}

	/**
	 * Only left_button is bound here, while the other screens also bind back_rezi.
	 */
	@Override
	@OnClick(R.id.left_button)
	public void toBack(View view) {
		super.toBack(view);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(page);
	}

	@Override
	@OnClick(R.id.more)
	public void feedback(View view) {
		startActivity(new Intent(WarningDetail.this, FeedbackActivity.class));
	}
	

	private class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			return warnings.size();
		}

		@Override
		public Object getItem(int position) {
			return warnings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder itemHolder;
			// New rows store their holder as the tag and reused rows read it back, so the lookups
			// run once per inflated row.
			if (convertView==null) {
				convertView = LayoutInflater.from(WarningDetail.this).inflate(R.layout.item_user_warning, null);
				itemHolder=new ItemHolder(convertView);
				convertView.setTag(itemHolder);
			}else {
				itemHolder=(ItemHolder) convertView.getTag();
			}
			Warning item = warnings.get(position);
			// Avatar and phone are set on every bind because recycled rows keep their previous
			// values.
			ImageLoader.getInstance().displayImage(item.getAvatar(), new ImageViewAware(itemHolder.head_pic), ActivityUtils.getDisplayImageOptions());
			itemHolder.mobile.setText(item.getMobile());
			return convertView;
		}
		class ItemHolder{
			@Inject(R.id.head_pic)
			ImageView head_pic;
			@Inject(R.id.mobile)
			TextView mobile;
			
			/**
			 * Binds only the avatar and phone views; subLine is not bound or shown in this list.
			 */
			public ItemHolder(View v) {
				ViewUtils.inject(this, v);
			}
		}
		
	}
}
