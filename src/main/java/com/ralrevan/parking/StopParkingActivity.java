/*
 * Shows the paged list of warnings for one parking record passed in the launching Intent, under a
 * summary line of its stop time and warning count. onCreate binds the views, fills the summary and
 * requests the first page. Pull-down reloads from the start, and pull-up asks for the page saved
 * by the last reply. Each successful reply updates the shared warnings list, the next page number
 * and the list's pull mode, and the inner Adapter draws rows straight from that list.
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
import android.widget.LinearLayout;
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
import com.ralrevan.parking.model.Parking;
import com.ralrevan.parking.model.Warning;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class StopParkingActivity extends SwipeBackActivity implements OnRefreshListener2<ListView>{
	
	@Inject(R.id.left_button)
	private ImageView leftButton;
	@Inject(R.id.title)
	private TextView title;
	@Inject(R.id.list)
	private PullToRefreshListView listView;
	@Inject(R.id.empty)
	private LinearLayout empty;
	@Inject(R.id.subLine)
	private TextView subLine;
	/**
	 * Every placeholder is %d, so the hours, minutes and count passed in must be integer types;
	 * Html.fromHtml turns the font tags into coloured text.
	 */
	private final String html="总共<font color=\"#ff8e02\">%d</font>小时<font color=\"#ff8e02\">%d</font>分钟  有 <font color=\"#ea0000\">%d</font> 次抄罚预警";
	private final String formatTime="HH:mm:ss";
	private final String timeHtml="在<font color=\"#ff8e02\">%s</font>发布抄罚预警";
	private Parking parking;
	/**
	 * Read from preferences when the activity object is built, before onCreate; its memberID goes
	 * into every request.
	 */
	private Member member=PreferenceUtils.readObject(Member.class);
	private List<Warning> warnings=Lists.newArrayList();
	/**
	 * Next page to request on pull-up; it stays 0 until the first successful reply sets it to that
	 * reply's page plus one.
	 */
	private int page;
	private Adapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stop_parking);
		ViewUtils.inject(this);
		leftButton.setImageResource(R.drawable.arrow_left);
		title.setText("取消预警");
		// The Intent must carry a Parking under "parking"; without it this is null and the summary
		// line below throws.
		parking = (Parking) getIntent().getSerializableExtra("parking");
		listView.setEmptyView(empty);
		subLine.setText(Html.fromHtml(String.format(html, parking.getStopTime()[0],parking.getStopTime()[1],parking.getWarningCount())));
		adapter=new Adapter();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		
		// The first request sends page 0; the rows are replaced only when the reply reports page
		// 1.
		load(0);
	}

	@Override
	@OnClick({R.id.back_rezi,R.id.left_button})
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
	private  void load(int page){
		RequestParams params = new RequestParams();
		params.put("memberID", member.getMemberID());
		params.put("id", parking.getId());
		params.put("page", page);
		HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.parking.getWarning)), params, new OnLoadSuccessListener<Page<Warning>>() {
			@Override
			public TypeReference<Page<Warning>> getTypeReference() {
				return new TypeReference<Page<Warning>>() {
				};
			}

			@Override
			public void onSuccess(String message,Page<Warning> pageResult) {
				// A reply for page 1 starts the list over, so a pull-down refresh replaces the
				// rows instead of appending them again; later pages are appended.
				if (pageResult.getPage()==1) {
					warnings.clear();
				}
				StopParkingActivity.this.page=pageResult.getPage()+1;
				List<Warning> result = pageResult.getResult();
				warnings.addAll(result);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				// 不足一页时不再允许上拉加载
				if (result.size()<pageResult.getPageSize()) {
					// Example: with a page size of 10, a reply of 4 rows leaves only pull-down; 10
					// rows keeps pull-up open for the next page, and an empty reply for that page
					// then closes it.
					listView.setMode(Mode.PULL_FROM_START);
				}else {
					listView.setMode(Mode.BOTH);
				}
			}

			@Override
			public void onFailure(int success, String message) {
				// The failure is shown and the pull ends; the rows stay.
				super.onFailure(success, message);
				// The pull mode and next page number stay as the last success left them.
				listView.onRefreshComplete();
			}
		});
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
			// A new row stores its holder as the tag and a reused row reads it back, so the view
			// lookups run once per inflated row.
			if (convertView==null) {
				convertView = LayoutInflater.from(StopParkingActivity.this).inflate(R.layout.item_user_warning, null);
				itemHolder=new ItemHolder(convertView);
				convertView.setTag(itemHolder);
			}else {
				itemHolder=(ItemHolder) convertView.getTag();
			}
			Warning item = warnings.get(position);
			// Avatar, phone and time are set on every bind, because a recycled row still shows its
			// previous position's values.
			ImageLoader.getInstance().displayImage(item.getAvatar(), new ImageViewAware(itemHolder.head_pic), ActivityUtils.getDisplayImageOptions());
			itemHolder.mobile.setText(item.getMobile());
			itemHolder.subLine.setText(Html.fromHtml(String.format(timeHtml, item.getCreateTime(formatTime))));
			return convertView;
		}
		class ItemHolder{
			@Inject(R.id.head_pic)
			ImageView head_pic;
			@Inject(R.id.mobile)
			TextView mobile;
			@Inject(R.id.subLine)
			TextView subLine;
			
			public ItemHolder(View v) {
				ViewUtils.inject(this, v);
				// Made visible because this list fills subLine with each warning's time.
				subLine.setVisibility(View.VISIBLE);
			}
		}
		
	}
	@Override
	@OnClick(R.id.more)
	public void feedback(View view) {
		startActivity(new Intent(StopParkingActivity.this, FeedbackActivity.class));
	}
	

}
