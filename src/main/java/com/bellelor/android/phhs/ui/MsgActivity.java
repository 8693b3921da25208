/*
 * Message list screen. onCreate captures the current user and looks up the download and UI
 * services. It then sets up a PullDownView whose ListView is backed by MessageAdapter over the
 * messages list. openMessage marks a message read with the user's token, sends message 1 to
 * refreshHandler and passes the message payload to AppDataService.handleAction. deleteMessage
 * calls the delete service with its own callback. Each row is a SlideView, and its holder layout
 * gets a DeleteClickListener for that row's message.
 */
package com.bellelor.android.phhs.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.client.AppDataService;
import app.client.UserApi;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IDownloadManager;
import com.hp.smartmobile.service.IUIManager;
import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.android.phhs.vo.ActionParams;
import com.bellelor.android.phhs.vo.UserMessage;
import com.bellelor.android.phhs.vo.UserProfile;
import com.bellelor.android.phhs.widget.PullDownView;
import com.bellelor.android.phhs.widget.SlideView;
import com.bellelor.mos.R;

import java.util.List;

public class MsgActivity extends BaseActivity {
	MsgActivity activity;
	UserProfile currentUser;
	PullDownView pullDownView;
	/**
	 * Nothing in this class assigns this list, and while it is null the adapter reports zero rows.
	 */
	List<UserMessage> messages;
	SlideView lastSlideView;
	private boolean isVisible = false;
	IDownloadManager downloadManager = null;
	boolean loading = false;
	private IUIManager uiManager;
	private ListView listView;
	MessageAdapter adapter;

	Handler refreshHandler = new MessageListHandler(this);

	private Handler deleteHandler = new MessageErrorHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_activity_main);
		activity = this;
		currentUser = UserApi.getInstance().getCurrentUser(activity);
		downloadManager = (IDownloadManager) SmartMobile
				.singleton().getServiceLocator()
				.lookupService("DOWNLOAD_SERVICE");
		uiManager = (IUIManager) SmartMobile.singleton()
				.getServiceLocator().lookupService("UI_SERVICE");
		isVisible = true;
		bindBackButton();
		initListView();
	}

	private void bindBackButton() {
		findViewById(R.id.common_iv_back).setOnClickListener(
				new FinishClickListener(this));
	}

	/**
	 * The row click listener goes to the inner ListView. The selector is set to ColorDrawable(0),
	 * a fully transparent color, so no highlight is drawn under touched rows.
	 */
	private void initListView() {
		pullDownView = (PullDownView) findViewById(R.id.address_listview_1);
		pullDownView.setOnPullDownListener(new PullDownListener(this));
		pullDownView.getListView().setOnItemClickListener(
				new MessageItemClickListener(this));
		listView = pullDownView.getListView();
		pullDownView.getListView().setClickable(false);
		pullDownView.getListView().setSelector(new ColorDrawable(0));

		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		pullDownView.enableAutoFetchMore(true, 1);
	}

	/**
	 * currentUser, the user signed in when the screen was created, gives the token.
	 */
	public void openMessage(UserMessage msg) {
		markRead(msg.getMsgId(), currentUser.getToken());
		// The refresh message is sent as soon as markRead returns, without waiting for its
		// callback.
		refreshHandler.obtainMessage(1).sendToTarget();
		AppDataService.getInstance().handleAction(activity, msg.getPayload(), new ActionParams(false, "详情"));
	}

	public void markRead(String msgId, String token) {
		AppDataService.getInstance().markMessageRead(activity, msgId,
				token, new MessageHttpCallback(this));
	}

	public void deleteMessage(String msgId, String token) {
		AppDataService.getInstance().deleteMessage(activity, msgId,
				token, new MessageHttpCallbackStub(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isVisible = false;
	}

	/**
	 * Stored as each row's tag. position is rewritten on every bind, which lets getItem match the
	 * visible rows back to adapter positions.
	 */
	public class ViewHolder {
		RelativeLayout itemLayout;
		public TextView titleView;
		ImageView iconView;
		RelativeLayout holderLayout;
		public int position;
	}

	class MessageAdapter extends BaseAdapter {

		private Context context;
		final MsgActivity activity = MsgActivity.this;

		public MessageAdapter(Context context) {
			this.context = context;

		}

		@Override
		public int getCount() {
			return messages != null ? messages.size(): 0;
		}

		/**
		 * Returns a row view, not a UserMessage. It scans only the children currently attached to
		 * the list and returns the one whose holder position matches, or null if that row is off
		 * screen. Example: with rows 5 to 9 visible, getItem(7) returns the third child and
		 * getItem(2) returns null.
		 */
		@Override
		public Object getItem(int position) {
			View view = null;
			for (int i = 0; i < pullDownView.getListView().getChildCount(); i++) {
				view = pullDownView.getListView().getChildAt(i);
				if (view.getTag() != null
						&& ((ViewHolder) view.getTag()).position == position) {
					return view;
				}

			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled views are SlideViews returned earlier by this method, so the cast and the
			// tag lookup both find what they expect.
			SlideView slideView = (SlideView) convertView;
			ViewHolder holder;
			if (slideView == null) {

				View itemView = LayoutInflater.from(context).inflate(R.layout.msg_item_pulldown, null);
				slideView = new SlideView(activity);
				slideView.setContentView(itemView);
				slideView.setOnSlideListener(new SlideListener(this));
				RelativeLayout itemLayout = (RelativeLayout) slideView
						.findViewById(R.id.holder);

				TextView titleView = (TextView) itemView
						.findViewById(R.id.address_list_tv_1);

				ImageView iconView = (ImageView) itemView
						.findViewById(R.id.address_list_iv_1);
				RelativeLayout holderLayout = (RelativeLayout) itemView
						.findViewById(R.id.address_list_ll_1);

				holder = new ViewHolder();
				holder.itemLayout = itemLayout;
				holder.titleView = titleView;
				holder.iconView = iconView;
				holder.holderLayout = holderLayout;
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// shrink is called on every bind, new or recycled, before the row is filled.
			slideView.shrink();

			holder.position = position;
			// A null entry leaves a recycled row's previous text, icon, style and listener in
			// place.
			if (messages != null && messages.get(position) != null) {
				UserMessage message = messages.get(position);
				holder.titleView.setText(message.getToken());
				// Unread messages show the icon and the common_black_12 style. Read ones hide the
				// icon with INVISIBLE, which keeps its space, and use regist_dialog_tv_body.
				if(!message.getRead()){
					holder.iconView.setVisibility(View.VISIBLE);
					holder.titleView.setTextAppearance(activity, R.style.common_black_12);;
				} else {
					holder.iconView.setVisibility(View.INVISIBLE);
					holder.titleView.setTextAppearance(activity, R.style.regist_dialog_tv_body);
				}
				// A new listener with the current message and position is set on each bind,
				// replacing the one from the row's earlier use.
				holder.itemLayout.setOnClickListener(new DeleteClickListener(this, message, position));
			}
			return slideView;
		}

	}
}
