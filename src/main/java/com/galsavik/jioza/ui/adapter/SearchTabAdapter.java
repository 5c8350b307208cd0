/*
 * Drives a RecyclerView of section rows built from SearchItemBean entries; each entry's type field
 * selects a three-column data, topic or search grid, a horizontal history strip, a title row or a
 * native ad row. Setting a header view with setHeaderView puts it at position 0 and shifts each
 * data row by one, and the counting, typing and binding methods all apply that shift. An ad load
 * starts in the constructor and is shown when an ad row binds, together with a remove control that
 * drops the row from datas and posts AdRemove3. Both setDatas overloads only replace the stored
 * rows, so the caller must notify the adapter afterwards.
 */
package com.galsavik.jioza.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.core.ad.nativead.MoPubAdManager;
import com.galsavik.jioza.core.ad.nativead.NativeAdManager;
import com.galsavik.jioza.data.bean.SearchItemBean;
import com.galsavik.jioza.data.bean.SearchMovieData;
import com.galsavik.jioza.data.event.AdRemove3;
import com.galsavik.jioza.ui.activity.TabListActivity;
import com.galsavik.jioza.util.AnalyticsUtil;
import com.galsavik.jioza.util.RxBus;
import com.galsavik.jioza.util.LanguageManager;
import com.galsavik.jioza.util.NativeAdRemover;
import com.galsavik.jioza.util.NavigationUtil;
import com.galsavik.jioza.util.ScreenUtils;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class SearchTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private LayoutInflater inflater;
	/**
	 * Copy of the caller's rows; the setDatas methods clear and refill it instead of keeping the
	 * caller's list.
	 */
	private List<SearchItemBean> datas = new ArrayList<>();
	private Activity mContext;
	private final int screenWidth;
	private String videoType;
	private String itemType;
	/**
	 * Only compared with "1" when topic rows bind; anything else selects "2".
	 */
	private String pageType = "";
	private String tabName = "";
	/**
	 * Like videoType and itemType, this is set only by the four-argument setDatas and is read when
	 * topic rows bind.
	 */
	private String movielistID;

	//头部view
	private View mHeaderView;

	//用于标记头部状态
	public static final int TYPE_HEADER = 101;

	/**
	 * The ad load starts here, before any row binds.
	 */
	public SearchTabAdapter(Activity context, String pageType, String tabName) {
		this.mContext = context;
		this.pageType = pageType;
		this.tabName = tabName;
		screenWidth = ScreenUtils.getScreenWidth(context);
		initAd();
	}

	//NativeAd
	NativeAd mNativeAd;

	/**
	 * Keeps the earlier videoType, itemType and movielistID; a null list throws from addAll.
	 */
	public void setDatas(List<SearchItemBean> datas) {
		this.datas.clear();
		this.datas.addAll(datas);
	}

	/**
	 * Loads from NativeAdManager when enabled, otherwise from a new MoPub native. mNativeAd may
	 * still be null right after the load call, and showAD looks it up again.
	 */
	private void initAd() {
		if (NativeAdManager.getInstance().isEnabled()){
			NativeAdManager.getInstance().loadAd();
		} else {
			MoPubNative mNative = MoPubAdManager.getInstance().createNative(mContext, "YOUR_MOPUB_AD_UNIT_ID");
			MoPubAdManager.getInstance().loadAd(mNative);
		}
		mNativeAd = MoPubAdManager.getInstance().nativeAd;
	}

	/**
	 * Reports one inserted row at position 0; the view is later wrapped directly by HeaderHolder.
	 */
	public void setHeaderView(View headView) {
		mHeaderView = headView;
		notifyItemInserted(0);
	}

	/**
	 * A header adds one row: 3 entries in datas with a header give 4.
	 */
	@Override
	public int getItemCount() {
		if (mHeaderView == null) {
			return datas.size();
		} else {
			return datas.size() + 1;
		}
	}

	/**
	 * Label and visibility of the more text are set at creation, so binding only has to attach the
	 * click action.
	 */
	private class TitleHolder extends RecyclerView.ViewHolder {
		RelativeLayout titleLayout;
		TextView titleText, titleMoreText;

		public TitleHolder(View itemView) {
			super(itemView);
			//类型
			titleText = itemView.findViewById(R.id.dGAt);
			//根布局
			titleLayout = itemView.findViewById(R.id.daOI);
			titleMoreText = itemView.findViewById(R.id.dBFc);
			titleMoreText.setVisibility(View.VISIBLE);
			titleMoreText.setText(LanguageManager.getInstance().getString(238));
		}
	}

	private class TopicHolder extends RecyclerView.ViewHolder {
		private RecyclerView topicList;
		private TopicGridAdapter topicAdapter;

		public TopicHolder(View itemView) {
			super(itemView);
			topicList = itemView.findViewById(R.id.dCtA);
			GridLayoutManager manager = new GridLayoutManager(mContext, 3);
			topicList.setLayoutManager(manager);
			topicAdapter = new TopicGridAdapter(mContext, tabName, "1");
			topicList.setAdapter(topicAdapter);
		}
	}

	/**
	 * Search rows use SearchTabGridAdapter, built with tabName only.
	 */
	private class SearchHolder extends RecyclerView.ViewHolder {
		private RecyclerView searchList;
		private SearchTabGridAdapter searchAdapter;

		public SearchHolder(View itemView) {
			super(itemView);
			searchList = itemView.findViewById(R.id.dCtA);
			GridLayoutManager manager = new GridLayoutManager(mContext, 3);
			searchList.setLayoutManager(manager);
			searchAdapter = new SearchTabGridAdapter(mContext, tabName);
			searchList.setAdapter(searchAdapter);
		}
	}

	private class DataHolder extends RecyclerView.ViewHolder {
		private RecyclerView dataList;
		private DataGridAdapter dataAdapter;

		public DataHolder(View itemView) {
			super(itemView);
			dataList = itemView.findViewById(R.id.dCtA);
			GridLayoutManager manager = new GridLayoutManager(mContext, 3);
			dataList.setLayoutManager(manager);

			dataAdapter = new DataGridAdapter(mContext);
			dataList.setAdapter(dataAdapter);
		}
	}

	/**
	 * History items scroll in one horizontal row, while the other section rows use three-column
	 * grids.
	 */
	private class HistoryHolder extends RecyclerView.ViewHolder {
		private TextView titleView;
		private LinearLayout headerLayout;
		private TextView moreText;
		private RecyclerView historyList;
		private HistoryAdapter historyAdapter;

		public HistoryHolder(View itemView) {
			super(itemView);

			titleView = itemView.findViewById(R.id.dGAt);
			headerLayout = itemView.findViewById(R.id.daOI);

			moreText = itemView.findViewById(R.id.dBFc);
			moreText.setVisibility(View.VISIBLE);
			moreText.setText(LanguageManager.getInstance().getString(443));

			historyList = itemView.findViewById(R.id.dCtA);
			LinearLayoutManager historyManager = new LinearLayoutManager(mContext);
			historyManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			historyList.setLayoutManager(historyManager);
			historyAdapter = new HistoryAdapter(mContext);
			historyList.setAdapter(historyAdapter);
		}
	}

	/**
	 * Bare wrapper for the header view; onBindViewHolder does nothing for it.
	 */
	private class HeaderHolder extends RecyclerView.ViewHolder {
		public HeaderHolder(View itemView) {
			super(itemView);
		}
	}

	private class AdHolder extends RecyclerView.ViewHolder {

		private RelativeLayout adContainer;

		public AdHolder(View itemView) {
			super(itemView);
			adContainer = itemView.findViewById(R.id.dFHv);
		}
	}

	/**
	 * Each entry's type must match a case in onCreateViewHolder. With a header, position 1 maps to
	 * datas.get(0); with empty datas the base method's type is returned.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0 && mHeaderView != null) {
			return TYPE_HEADER;
		} else if (datas.size() > 0 && mHeaderView != null) {
			return datas.get(position - 1).type;
		} else if (datas.size() > 0) {
			return datas.get(position).type;
		} else {
			return super.getItemViewType(position);
		}
	}

	/**
	 * The same title text and target are used for every title row, whatever the position.
	 */
	private void setHolder_SearTitleHolder(final TitleHolder holder, final int position) {
		holder.titleText.setText(LanguageManager.getInstance().getString(31));
		holder.titleMoreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TabListActivity.startMyActivity(mContext, 1);
			}
		});
	}

	/**
	 * position is the header-corrected datas index. For example, pageType "1" passes "1", while
	 * "2" or null passes "2".
	 */
	private void setHolder_SearHolder_Topic(TopicHolder holder, int position) {
		SearchItemBean mRowItem = datas.get(position);
		holder.topicAdapter.setDatas(mRowItem.featureData, videoType, itemType, movielistID, TextUtils.equals("1", pageType) ? "1" : "2", "");
		holder.topicAdapter.notifyDataSetChanged();
	}

	/**
	 * The listener is replaced on every bind and looks up itemClickListener at tap time, so a
	 * listener set later still receives taps.
	 */
	private void setHolder_SearHolder_Search(SearchHolder holder, int position) {
		SearchItemBean mRowItem = datas.get(position);
		holder.searchAdapter.setDatas(mRowItem.SearchData);
		holder.searchAdapter.setItemClickLister(data -> {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(data);
			}
		});
		holder.searchAdapter.notifyDataSetChanged();
	}

	private void setHolder_SearHolder(DataHolder holder, int position) {
		SearchItemBean mRowItem = datas.get(position);
		holder.dataAdapter.setDatas(mRowItem.dataList);
		holder.dataAdapter.notifyDataSetChanged();
	}

	/**
	 * The more text logs an analytics click and then opens the history screen.
	 */
	private void setHolder_HistoryHolder(HistoryHolder holder, int position) {
		SearchItemBean mRowItem = datas.get(position);
		holder.titleView.setText(LanguageManager.getInstance().getString(101));
		holder.historyAdapter.setDatas(mRowItem.historyData);
		holder.historyAdapter.notifyDataSetChanged();
		holder.moreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsUtil.logClickEvent(5, "", "", "", "", 1);
				NavigationUtil.openHistory(mContext, 0, 0);
			}
		});
	}

	private void setHolder_SearAdHolder(final AdHolder holder, final int position) {
		showAD(holder.adContainer, position);
	}

	/**
	 * With NativeAdManager enabled, the ad is shown without a remove control. Otherwise the cached
	 * MoPub ad is used, or it is fetched again when null; the remove control is added in both
	 * cases.
	 */
	private void showAD(final RelativeLayout adContainer, final int position) {
		if (NativeAdManager.getInstance().isEnabled()) {
			NativeAdManager.getInstance().showAd(adContainer);
		} else {
			AdapterHelper adapterHelper = new AdapterHelper(mContext, 0, 3);
			if (mNativeAd != null) {
				MoPubAdManager.getInstance().showAd(adContainer, mNativeAd, adapterHelper);
			} else {
				mNativeAd = MoPubAdManager.getInstance().nativeAd;
				if (mNativeAd != null) {
					MoPubAdManager.getInstance().showAd(adContainer, mNativeAd, adapterHelper);
				}
			}
			showNativeAdRemoveView(mContext, adContainer, 1, position);
		}
	}

	/**
	 * Runs on tap of the remove control: it empties the container and removes the datas entry at
	 * position. adType 1, the only value showAD passes, redraws everything; adType 2 refreshes
	 * from position to the end, e.g. index 1 of 4 leaves 3 and the range (1, 2). The index is
	 * posted as AdRemove3.
	 */
	private void showNativeAdRemoveView(final Context context, final RelativeLayout adContainer, final int adType, final int position) {
		NativeAdRemover.showRemoveView(context, adContainer, adType, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adContainer.removeAllViews();
				datas.remove(position);
				if (adType == 1) {
					notifyDataSetChanged();
				} else if (adType == 2) {
					notifyItemRemoved(position);
					notifyItemRangeChanged(position, datas.size() - position);
				}
				RxBus.getInstance().post(new AdRemove3(position));
				AnalyticsUtil.logAdFeedback(2, 7);
			}
		});
	}

	/**
	 * Holders are told apart by class; each binder gets the index into datas, not the adapter
	 * position.
	 */
	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
		//如果有头部View
		if (mHeaderView != null) {
			//那么其他pos先自减区分开
			position--;
		}
		if (holder instanceof DataHolder) {
			setHolder_SearHolder((DataHolder) holder, position);
		} else if (holder instanceof SearchHolder) {
			setHolder_SearHolder_Search((SearchHolder) holder, position);
		} else if (holder instanceof TopicHolder) {
			setHolder_SearHolder_Topic((TopicHolder) holder, position);
		} else if (holder instanceof HistoryHolder) {
			setHolder_HistoryHolder((HistoryHolder) holder, position);
		} else if (holder instanceof TitleHolder) {
			setHolder_SearTitleHolder((TitleHolder) holder, position);
		} else if (holder instanceof AdHolder) {
			setHolder_SearAdHolder((AdHolder) holder, position);
		}
	}

	/**
	 * The inflater is made on first use. Types 0, 6 and 7 inflate the same layout and differ only
	 * in the grid adapter their holder sets up.
	 */
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (inflater == null) {
			inflater = LayoutInflater.from(mContext);
		}
		switch (viewType) {
			case 0:
				return new DataHolder(inflater.inflate(R.layout.y11length_setting, parent, false));
			case 1:
				return new HistoryHolder(inflater.inflate(R.layout.g10voice_comments, parent, false));
			case 2:
				return new AdHolder(inflater.inflate(R.layout.x18windings_moments, parent, false));
			case 3:
				return new TitleHolder(inflater.inflate(R.layout.h23slider_ratio, parent, false));
			case 6:
				return new TopicHolder(inflater.inflate(R.layout.y11length_setting, parent, false));
			case 7:
				return new SearchHolder(inflater.inflate(R.layout.y11length_setting, parent, false));
			case TYPE_HEADER:
				return new HeaderHolder(mHeaderView);
			default:
				return null;
		}

	}

	/**
	 * Receives a search result tapped inside any search row's grid.
	 */
	public static interface ItemClickListener {
		void onItemClick(SearchMovieData.SearchMovieDetailBean2 data);
	}

	private ItemClickListener itemClickListener;

	public void setItemClickLister(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * A null list changes nothing. Otherwise the ids are saved with the rows and reach topic grids
	 * on their next bind, after the caller notifies the adapter.
	 */
	public void setDatas(List<SearchItemBean> datas, String videoType, String itemType, String movielistID) {
		if (datas != null) {
			this.videoType = videoType;
			this.itemType = itemType;
			this.movielistID = movielistID;
			this.datas.clear();
			this.datas.addAll(datas);
		}
	}
}
