/*
 * Routes clicks from the forum screen to one behaviour, picked by the action code given at
 * construction, and every branch reads and writes state held on the shared ForumFragment. Code 0
 * opens a list entry's thread, 1 launches the Play services app-invite screen, 2 opens post
 * creation or login, 3 opens the image viewer, 4 handles the like, report and delete buttons of an
 * open thread, and any other code opens the author's profile. Actions that need an account record
 * the requested action in fragment.pendingAction before opening login.
 */
package app.community.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import checks.ArgumentChecks;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDetails;
import com.zenrelix.community.ImageViewActivity;
import com.zenrelix.community.UserProfileActivity;
import com.zenrelix.period.R;

import playservices.PlayServicesAvailability;
import playservices.PlayServicesStatus;


/**
 * Each instance is bound to one fragment and one fixed action code, so several instances with
 * different codes can share the same fragment.
 */
public final class FragmentClickListener implements View.OnClickListener {
	public final ForumFragment fragment;
	public final int action;

	public FragmentClickListener(final ForumFragment fragment, final int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		final ForumFragment fragment = this.fragment;
		switch (action) {
			case 0:
				// list item clicked
				try {
					// Maps the clicked row view back to its adapter position; a view outside any
					// holder leaves position at -1, so the list lookup below throws and the catch
					// logs it instead of opening anything.
					final RecyclerView.ViewHolder holder = fragment.recyclerView.findContainingViewHolder(view);
					int position = -1;
					if (holder != null) {
						position = holder.getAbsoluteAdapterPosition();
					}
					final ItemData item = (ItemData) fragment.forumAdapter.items.get(position);
					if (item == null) {
						return;
					}
					// Nothing opens while threadList.expanded (locked) is set.
					if (!fragment.threadList.expanded) {
						// A reply carries its parent post, and the parent's thread opens instead
						// of the reply itself.
						if (item.parentPost != null) {
							fragment.openThreadDetail(item.parentPost, false);
						} else {
							fragment.openThreadDetail(item, false);
						}
					}
					return;
				} catch (Exception ex2) {
					Log.e("MainFragment", "listItemClicked", ex2);
					return;
				}
			case 1:
				// invite friends
				try {
					// The invite intent is built only when the availability check returns 0; any
					// other status makes the click do nothing.
					if (PlayServicesAvailability.instance.checkAvailability(fragment.requireContext(), PlayServicesStatus.versionCode) == 0) {
						final String title = fragment.getString(R.string.invite_friends_title);
						ArgumentChecks.checkNotEmpty(title);
						final Intent intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");
						intent.putExtra("com.google.android.gms.appinvite.TITLE", (CharSequence) title);
						intent.setPackage("com.google.android.gms");
						final String message = fragment.getString(R.string.invite_friends_text);
						// The invite message is capped at 100 characters; a longer string resource
						// throws here and the catch logs it, so no invite screen opens.
						if (message != null && message.length() > 100) {
							throw new IllegalArgumentException(String.format("Message must be %d chars or less.", 100));
						}
						intent.putExtra("com.google.android.gms.appinvite.MESSAGE", (CharSequence) message);
						final String s = null;
						if (!TextUtils.isEmpty((CharSequence) s)) {
							ArgumentChecks.checkNotNull(s, "Email html content must be set when email subject is set.");
							ArgumentChecks.checkArgument("Custom image must not be set when email html content is set.", intent.getData() == null);
							ArgumentChecks.checkArgument("Call to action text must not be set when email html content is set.", TextUtils.isEmpty(intent.getCharSequenceExtra("com.google.android.gms.appinvite.BUTTON_TEXT")));
							intent.putExtra("com.google.android.gms.appinvite.EMAIL_SUBJECT", s);
							intent.putExtra("com.google.android.gms.appinvite.EMAIL_CONTENT", (String) null);
						} else if (!TextUtils.isEmpty((CharSequence) s)) {
							throw new IllegalArgumentException("Email subject must be set when email html content is set.");
						}
						// The invite screen's result returns to the fragment under request code
						// 996.
						fragment.startActivityForResult(intent, 996);
					}
				} catch (Exception ex3) {
					Log.e("MainFragment", "Invite Clicked", ex3);
					return;
				}
				return;
			case 2:
				// A positive stored user id counts as logged in; a zero or negative id routes
				// through login with actionPost recorded as the pending action.
				if (AppPrefs.getUserId() > 0) {
					fragment.openCreatePost();
					return;
				}
				fragment.pendingAction = fragment.actionPost;
				fragment.openLoginActivity();
				return;
			case 3:
				// The image view must carry the post or comment and the image's index as tags; the
				// index is unboxed straight to int, so the Integer tag has to be present.
				final ItemData itemData = (ItemData) view.getTag(R.string.image_list_tag);
				final ItemDetails itemDetail = (ItemDetails) view.getTag(R.string.image_list_tag_detail);
				final int intValue = (int) view.getTag(R.string.image_index_tag);
				final Intent intent2 = new Intent(fragment.getActivity(), ImageViewActivity.class);
				final Bundle pushToBackStack = new Bundle();
				// Only one of the two parcelables is sent, and the post wins when both tags are
				// set; the clicked index always goes along under "index".
				if (itemData != null) {
					pushToBackStack.putParcelable("itemdata", itemData);
				} else if (itemDetail != null) {
					pushToBackStack.putParcelable("itemdetails", itemDetail);
				}
				pushToBackStack.putInt("index", intValue);
				intent2.putExtras(pushToBackStack);
				fragment.startActivity(intent2);
				return;
			case 4:
				if (view.getId() == R.id.fablike) {
					fragment.playPlopSound();
					final ItemData threadItem = fragment.threadItem;
					// Toggle on: the thread is marked, gains one like and gets a stored flag under
					// "CHECKED_POST_ID" plus the post id, so post 42 gives the key
					// "CHECKED_POST_ID42"; the button turns to the filled blue icon.
					if (!threadItem.checked) {
						threadItem.checked = true;
						final ItemData threadItem2 = fragment.threadItem;
						threadItem2.likes++;
						final AppPrefs appPrefs = AppPrefs.getInstance();
						final int postId = fragment.threadItem.id;
						appPrefs.getClass();
						final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
						final StringBuilder sb = new StringBuilder();
						sb.append("CHECKED_POST_ID");
						sb.append(postId);
						edit.putBoolean(sb.toString(), true);
						edit.apply();
						fragment.likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp_checked);
						fragment.likeButton.setColorFilter(fragment.getResources().getColor(R.color.facebook_like_blue), PorterDuff.Mode.SRC_IN);
						fragment.logFacebookEvent(fragment.threadItem, 0);
					} else if (threadItem.checked) {
						// Unliking happens only while likes is above zero, so a checked thread at
						// 0 likes stays checked; with 5 likes it drops to 4, the stored flag is
						// removed and the button returns to the gray outline.
						final int likeCount = threadItem.likes;
						if (likeCount > 0) {
							threadItem.checked = false;
							threadItem.likes = likeCount - 1;
							fragment.likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp);
							fragment.likeButton.setColorFilter(fragment.getResources().getColor(R.color.facebook_gray_outline), PorterDuff.Mode.SRC_IN);
							final AppPrefs appPrefs2 = AppPrefs.getInstance();
							final int postId2 = fragment.threadItem.id;
							appPrefs2.getClass();
							final SharedPreferences.Editor edit2 = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
							final StringBuilder sb2 = new StringBuilder();
							sb2.append("CHECKED_POST_ID");
							sb2.append(postId2);
							edit2.remove(sb2.toString());
							edit2.apply();
							fragment.logFacebookEvent(fragment.threadItem, 1);
						}
					}
					// Whichever way the toggle went, the thread is marked changed and set as the
					// host activity's result under "changeddata" with code 1, so the updated item
					// goes back to the screen that started this activity.
					final Intent intent3 = new Intent();
					final ItemData threadItem3 = fragment.threadItem;
					threadItem3.changed = true;
					intent3.putExtra("changeddata", threadItem3);
					fragment.getActivity().setResult(1, intent3);
				} else if (view.getId() == R.id.fabreport) {
					final ItemData theItem = fragment.threadItem;
					// Reporting needs a login; a logged-out user is sent to login with
					// actionReport pending and the anchor view cleared.
					if (AppPrefs.getUserId() > 0) {
						fragment.showReportDialog(theItem, false);
					} else {
						fragment.pendingAction = fragment.actionReport;
						fragment.anchorView = null;
						fragment.openLoginActivity();
					}
				} else if (view.getId() == R.id.fabdelete) {
					// finishOnSuccess is set before the confirm dialog opens, and the thread's
					// groupId is copied onto the fragment.
					fragment.finishOnSuccess = true;
					fragment.showDeleteConfirm(fragment.threadItem, true);
					fragment.groupId = fragment.threadItem.groupId;
				}
				return;
			default:
				// open the author's profile
				FragmentActivity activity = fragment.getActivity();
				// No profile opens when the host activity is already a UserProfileActivity;
				// otherwise the clicked view's tag must be an ItemData, whose author fields fill
				// the profile intent.
				if (activity == null || !(activity instanceof UserProfileActivity)) {
					if (view != null) {
						Object tag = view.getTag();
						if (tag instanceof ItemData) {
							ItemData itemData2 = (ItemData) tag;
							Intent intent = new Intent(fragment.getActivity(), UserProfileActivity.class);
							intent.putExtra("apikey", fragment.threadList.path);
							intent.putExtra("apisecret", fragment.threadList.description);
							intent.putExtra("appid", fragment.threadList.sortOrder);
							intent.putExtra("userid", itemData2.postedBy);
							intent.putExtra("username", itemData2.authorName);
							intent.putExtra("userthumb", itemData2.thumbPath);
							// The profile screen's result returns to this fragment under request
							// code 995.
							fragment.startActivityForResult(intent, 995);
						}
					}
				}
				return;
		}
	}
}
