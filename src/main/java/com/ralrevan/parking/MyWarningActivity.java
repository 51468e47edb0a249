/*
 * Lists the warnings the logged-in member has posted, ten per request, in a pull-to-refresh list.
 * Pulling down reloads from the start and pulling up asks for the page stored in page; each reply
 * either replaces or extends the warnings list that the inner Adapter renders. The subline shows
 * the total count reported by the server, and tapping a row opens WarningDetail with that warning.
 */
package com.ralrevan.parking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.framwork.utils.HttpUtil;
import com.ralrevan.parking.model.Member;
import com.ralrevan.parking.model.Warning;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyWarningActivity extends SwipeBackActivity implements
		OnRefreshListener2<ListView> {

	@Inject(R.id.left_button)
	private ImageView leftButton;

	@Inject(R.id.title)
	private TextView title;

	@Inject(R.id.empty)
	private LinearLayout empty;

	@Inject(R.id.list)
	private PullToRefreshListView listView;

	@Inject(R.id.subLine)
	private TextView subLine;

	private final String html = "您总共发布了%d条预警消息";
	private Adapter adapter;
	private List<Warning> warnings = Lists.newArrayList();
	/**
	 * Next page to request; set from each reply, and 0 until the first one arrives.
	 */
	private int page = 0;
	/**
	 * Read once, when the activity object is built, so a login that changes while this screen
	 * lives is not picked up.
	 */
	private Member member = PreferenceUtils.readObject(Member.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_warning);
		ViewUtils.inject(this);

		leftButton.setImageResource(R.drawable.arrow_left);
		title.setText("我发布的预警");
		listView.setEmptyView(empty);

		// Shows zero until the first reply supplies the real total.
		subLine.setText(String.format(html, 0));
		adapter = new Adapter();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		load(0);
	}

	private void load(int page) {
		RequestParams params = new RequestParams();
		params.put("memberID", member.getMemberID());
		params.put("page", page);
		params.put("pageSize", 10);
		HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.warning.index)),
				params, new HttpUtil.OnLoadSuccessListener<Page<Warning>>() {

					@Override
					public TypeReference<Page<Warning>> getTypeReference() {
						return new TypeReference<Page<Warning>>() {
						};
					}

					@Override
					public void onSuccess(String message, Page<Warning> page) {
						// Rows are cleared only when the reply reports page 1; any other page is
						// appended. Example: a reply for page 1 replaces the rows and sets page to
						// 2, so the next pull-up requests page 2.
						if (page.getPage() == 1) {
							warnings.clear();
						}
						MyWarningActivity.this.page = page.getPage() + 1;

						List<Warning> result = page.getResult();
						subLine.setText(String.format(html,
								page.getTotalItems()));
						warnings.addAll(result);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						// A short page means nothing more to fetch, so pull-up is switched off: 7
						// results against a page size of 10, or none at all, leave only pull-down;
						// a full page of 10 keeps both directions.
						if (result.size() < page.getPageSize()) {
							listView.setMode(Mode.PULL_FROM_START);
						} else {
							listView.setMode(Mode.BOTH);
						}
					}

					@Override
					public void onFailure(int success, String message) {
						// The failure is shown and the pull ends; the rows stay.
						super.onFailure(success, message);
						listView.onRefreshComplete();
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads from page 0; the reply is expected to report page 1 so that the old rows are
		// cleared.
		load(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(page);
	}

	@Override
	@OnClick(R.id.left_button)
	public void toBack(View view) {
		super.toBack(view);
	}

	@Override
	@OnClick(R.id.right_button)
	public void feedback(View view) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}

	private class Adapter extends BaseAdapter {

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

		@SuppressLint({ "InflateParams", "SimpleDateFormat" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row gets an ItemHolder stored as its tag, and a reused row
			// hands its holder back, so child views are looked up once per row view.
			ItemHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(MyWarningActivity.this)
						.inflate(R.layout.item_my_warning, null);
				holder = new ItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			final Warning warning = warnings.get(position);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Multiplying by 1000L keeps the product a long and turns seconds into the
			// milliseconds Date expects; the text uses the device's default time zone.
			holder.time.setText(sdf.format(new Date(warning.getCreateTime() * 1000L)));
			holder.address.setText(warning.getAddress());

			// The listener is replaced on every bind, so a recycled row opens the warning now at
			// its position, not the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyWarningActivity.this,
							WarningDetail.class);
					// Passing the warning as an extra requires Warning to be Serializable or
					// Parcelable.
					intent.putExtra("warning", warning);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ItemHolder {

			@Inject(R.id.warning_time)
			private TextView time;

			@Inject(R.id.warning_address)
			private TextView address;

			public ItemHolder(View view) {
				ViewUtils.inject(this, view);
			}
		}
	}
}
