/*
 * Builds a vertical list of section rows from SearchItemBean entries, where each entry's type
 * field picks the row kind: three-column grids for data, topic and search results, a horizontal
 * history strip, a title row or a native ad row. An optional header view set with setHeaderView
 * sits at position 0 and pushes every data row down by one, so getItemCount, getItemViewType and
 * onBindViewHolder all correct for that offset. The constructor starts an ad load through
 * NativeAdManager or MoPubAdManager, and binding an ad row shows that ad with a remove control
 * that deletes the row from datas. Neither setDatas overload notifies the adapter, so callers
 * refresh it themselves after filling it.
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
import com.galsavik.jioza.data.event.AdRemove2;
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

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private LayoutInflater inflater;
	/**
	 * Copy of the caller's rows; both setDatas methods clear and refill this list, so later
	 * changes to the caller's list do not show until setDatas runs again.
	 */
	private List<SearchItemBean> datas = new ArrayList<>();
	private Activity mContext;
	private final int screenWidth;
	/**
	 * videoType, itemType and movielistID are set only by the four-argument setDatas and are
	 * handed to each topic grid when it binds.
	 */
	private String videoType;
	private String itemType;
	private String pageType = "";
	private String tabName = "";
	/**
	 * Passed to every SearchResultGridAdapter built for a search row.
	 */
	private String listID = "";
	private String movielistID;

	//头部view
	private View mHeaderView;

	//用于标记头部状态
	public static final int TYPE_HEADER = 101;

	/**
	 * The screen width is read and the ad load begins here, so an ad may already be ready by the
	 * time the first ad row binds.
	 */
	public SearchAdapter(Activity context, String pageType, String tabName, String ListID) {
		this.mContext = context;
		this.pageType = pageType;
		this.tabName = tabName;
		this.listID = ListID;
		screenWidth = ScreenUtils.getScreenWidth(context);
		initAd();
	}

	//NativeAd
	NativeAd mNativeAd;

	/**
	 * Replaces the rows but keeps videoType, itemType and movielistID; a null list makes addAll
	 * throw, unlike the four-argument overload, which ignores null.
	 */
	public void setDatas(List<SearchItemBean> datas) {
		this.datas.clear();
		this.datas.addAll(datas);
	}

	/**
	 * Only one ad source is loaded: NativeAdManager when it is enabled, otherwise a MoPub native.
	 * mNativeAd is read right after the load starts, so it can still be null here, and showAD
	 * reads it again later.
	 */
	private void initAd() {
		if (NativeAdManager.getInstance().isEnabled()) {
			NativeAdManager.getInstance().loadAd();
		} else {
			MoPubNative mNative = MoPubAdManager.getInstance().createNative(mContext, "YOUR_MOPUB_AD_UNIT_ID");
			MoPubAdManager.getInstance().loadAd(mNative);
		}
		mNativeAd = MoPubAdManager.getInstance().nativeAd;
	}

	/**
	 * The header view itself becomes the header row's item view in onCreateViewHolder, so the
	 * adapter holds just this one instance.
	 */
	public void setHeaderView(View headView) {
		mHeaderView = headView;
		notifyItemInserted(0);
	}

	/**
	 * With a header, 4 rows in datas give a count of 5.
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
	 * The more text is made visible and labelled once, when the holder is created; binding only
	 * attaches its click action, so recycled holders keep their label.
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

	/**
	 * Holds a three-column topic grid whose adapter is created once per holder and reloaded on
	 * each bind.
	 */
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
	 * Search rows get a three-column SearchResultGridAdapter built with tabName and listID.
	 */
	private class SearchHolder extends RecyclerView.ViewHolder {
		private RecyclerView searchList;
		private SearchResultGridAdapter searchAdapter;

		public SearchHolder(View itemView) {
			super(itemView);
			searchList = itemView.findViewById(R.id.dCtA);
			GridLayoutManager manager = new GridLayoutManager(mContext, 3);
			searchList.setLayoutManager(manager);
			searchAdapter = new SearchResultGridAdapter(mContext, tabName, listID);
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
	 * History items scroll sideways in a horizontal LinearLayoutManager, unlike the grid rows.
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
	 * No binding is done for this holder; none of the instanceof branches in onBindViewHolder
	 * matches it.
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
	 * Every SearchItemBean.type must be one of the cases in onCreateViewHolder (0, 1, 2, 3, 6, 7).
	 * With a header, position 3 reads datas.get(2). With empty datas the base method's type is
	 * used.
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
	 * position is not used; every title row shows the same text and opens TabListActivity with 1.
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
	 * position is already the datas index. A pageType of "1" passes "1"; any other value, null
	 * included, passes "2".
	 */
	private void setHolder_SearHolder_Topic(TopicHolder holder, int position) {
		SearchItemBean mRowItem = datas.get(position);
		holder.topicAdapter.setDatas(mRowItem.featureData, videoType, itemType, movielistID, TextUtils.equals("1", pageType) ? "1" : "2", "");
		holder.topicAdapter.notifyDataSetChanged();
	}

	/**
	 * The forwarding listener is set again on each bind and reads itemClickListener only when a
	 * cell is tapped, so a listener set after binding still receives the taps.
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
	 * Tapping the more text logs the click first, then opens the history screen.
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
	 * When NativeAdManager is enabled, no remove control is attached. Otherwise the cached
	 * mNativeAd is tried and, if it is null, read again from MoPubAdManager; the remove control is
	 * attached whether or not an ad was shown.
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
	 * position is a datas index, not an adapter position. showAD always passes adType 1, which
	 * redraws the whole list. With adType 2, removing index 2 from 6 rows leaves 5 and refreshes
	 * the range (2, 3). The same index is then posted as AdRemove2.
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
				RxBus.getInstance().post(new AdRemove2(position));
				AnalyticsUtil.logAdFeedback(2, 7);
			}
		});
	}

	/**
	 * The item view type decides which holder arrives here, and each branch binds datas at the
	 * header-corrected index.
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
	 * The inflater is created once from mContext. Types 0, 6 and 7 share one layout and differ
	 * only in the grid adapter their holder attaches.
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
	 * Receives the search result tapped inside any search row's grid.
	 */
	public static interface ItemClickListener {
		void onItemClick(SearchMovieData.SearchMovieDetailBean2 data);
	}

	private ItemClickListener itemClickListener;

	public void setItemClickLister(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * A null list leaves the rows and the three ids unchanged. Otherwise the ids are stored first,
	 * and topic rows pick them up only when they are next bound after the caller notifies.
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
