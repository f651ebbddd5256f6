/*
 * Lists the shops from history in a ListView and opens VideoPatrolFourActivity for the tapped
 * shop. onResume starts a HistoryShopLoadRunnable thread each time the screen comes to the
 * foreground, and mainHandler on the main looper is available for posting back to the UI. The
 * shared shops list backs both ShopAdapter and onItemClick, so list positions index straight into
 * it.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovan.yunding.BasicFragmentActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.model.GroupInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryShopListActivity extends BasicFragmentActivity implements AdapterView.OnItemClickListener {
	Handler mainHandler;
	ListView shopList;
	/**
	 * Created at field initialization so it exists before onCreate attaches it; it reads the outer
	 * shops list directly.
	 */
	ShopAdapter shopAdapter = new ShopAdapter();
	List<GroupInfo> shops = new ArrayList<GroupInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_history);
		shopList = (ListView) findViewById(R.id.lv_shop);
		shopList.setAdapter(shopAdapter);
		shopList.setOnItemClickListener(this);
		mainHandler = new Handler(getMainLooper());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, so the list is fetched again each time the
		// screen comes back.
		new Thread(new HistoryShopLoadRunnable(this)).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The ListView position maps one-to-one onto shops, and the shop's ID is passed as the
		// SHOP_ID extra.
		startActivity(new Intent(this, VideoPatrolFourActivity.class).putExtra("SHOP_ID", shops.get(position).ID));
	}

	public class ShopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shops.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a GroupInfo; code that needs the shop reads
			// shops directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public char getSortLetter(int position) {
			// Requires a non-empty sortLetters for that shop, since only its first character is
			// returned.
			return shops.get(position).sortLetters.charAt(0);
		}

		class ViewHolder {
			TextView catalogView;
			TextView nameView;
			TextView totalView;
			ImageView headView;
			View lineStartView;
			View lineMidView;
			View lineEndView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only new rows are inflated and get their child views cached in a ViewHolder tag;
			// recycled rows reuse that tag.
			if (convertView == null) {
				convertView = View.inflate(HistoryShopListActivity.this, R.layout.item_shop, null);
				ViewHolder holder = new ViewHolder();
				holder.catalogView = (TextView) convertView.findViewById(R.id.tv_catalog);
				holder.totalView = (TextView) convertView.findViewById(R.id.tv_total);
				holder.lineStartView = convertView.findViewById(R.id.v_line_start);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.lineMidView = convertView.findViewById(R.id.v_line_mid);
				holder.lineEndView = convertView.findViewById(R.id.v_line_end);
				holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Every visibility is reset on each bind because a recycled row keeps the state of the
			// shop it last showed; only row 0 then shows the start line.
			holder.catalogView.setVisibility(View.GONE);
			holder.lineStartView.setVisibility(View.GONE);
			holder.lineMidView.setVisibility(View.GONE);
			holder.lineEndView.setVisibility(View.VISIBLE);
			holder.totalView.setVisibility(View.GONE);
			holder.nameView.setText(shops.get(position).Name);
			if (position == 0) {
				holder.lineStartView.setVisibility(View.VISIBLE);
			}
			// A null or empty ShopIcon gets the bundled default image; otherwise the default shows
			// while ImageLoader fetches the URL.
			if (TextUtils.isEmpty(shops.get(position).ShopIcon)) {
				holder.headView.setImageResource(R.drawable.shop_default);
			} else {
				ImageLoader.getInstance().displayImage(shops.get(position).ShopIcon, holder.headView, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shop_default).build());
			}

			return convertView;
		}
	}
}
