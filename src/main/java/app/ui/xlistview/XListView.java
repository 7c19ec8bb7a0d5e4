/*
 * Touch moves set the header's height through its layout params. A release past mRefreshHeight
 * sets mPullRefreshing, holds the header open and calls onRefresh, and only stopRefresh collapses
 * it and allows another pull. The footer works the same way through mPullLoading and stopLoadMore,
 * so each callback fires once until its stop method runs.
 */
package app.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header, always item position 0, so the rows start at
 * position 1, and, after setPullLoadEnable(true), a "load more" footer. Pulling the list down
 * past the header's height calls onRefresh(); tapping the footer calls onLoadMore().
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	// the pull is damped: the header grows by the finger's travel divided by this
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;
	private final LinearLayout mHeaderView;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final TextView mFooterView;
	/**
	 * 60 dp in pixels, e.g. 120 at density 2: both the pull that triggers a refresh and the height
	 * the header keeps while refreshing.
	 */
	private final int mRefreshHeight;
	/**
	 * -1 means there is no previous touch point, so the next event sets the baseline instead of
	 * producing a jump.
	 */
	private float mLastY = -1;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mEnablePullLoad;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		// Starts collapsed; this also creates the layout params that getHeaderHeight reads.
		setHeaderHeight(0);
		// ListView measures an item of height 0 at its natural height, so the height is set inside
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderView);
		addHeaderView(header, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setMinHeight(mRefreshHeight);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		// Both branches check the current state, so repeated calls never add or remove the footer
		// twice.
		if (enable && !mEnablePullLoad) {
			addFooterView(mFooterView, null, false);
		} else if (!enable && mEnablePullLoad) {
			removeFooterView(mFooterView);
		}
		mEnablePullLoad = enable;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is running, so a stray call cannot collapse a header the
		// user is still pulling.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	private void startLoadMore() {
		if (!mPullLoading) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	private int getHeaderHeight() {
		// Reads the requested height, not the measured one, so the value is current even before
		// layout.
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		mHeaderView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Resizes only at the top and not during a refresh; once the header is open, it also
			// shrinks on upward moves.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Damped and clamped at 0: a 390 px drag adds 390 / 1.8 = 216 px, past the 60 px
				// threshold at density 1.
				setHeaderHeight(Math.max(0, getHeaderHeight() + (int) (deltaY / OFFSET_RADIO)));
				mHeaderHint.setText(getHeaderHeight() > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
			}
			break;
		// Any other action, such as up or cancel, ends the gesture: past the threshold it starts a
		// refresh, otherwise the header snaps shut.
		default:
			mLastY = -1;
			if (!mPullRefreshing) {
				if (getHeaderHeight() > mRefreshHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					setHeaderHeight(mRefreshHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
