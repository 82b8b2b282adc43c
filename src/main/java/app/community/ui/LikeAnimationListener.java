/*
 * Finishes a like toggle once the like button's animation ends: it reads the liked flag of the
 * item stored on the button, sets the filled blue or gray outline icon, moves the like count by
 * one and replays a pop animation on the count label. The kind code picks the host (0 a
 * ForumFragment, 1 a DetailActivity, anything else a NewsFragment), and target is cast to that
 * type, so the two must agree. The likeButton field must be assigned, with its item and holder or
 * label tags set, before the animation ends.
 */
package app.community.ui;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDetails;
import com.zenrelix.news.DetailActivity;
import com.zenrelix.period.R;

import app.news.FeedViewHolder;
import app.news.NewsFragment;

public final class LikeAnimationListener implements Animation.AnimationListener {
	public final int kind;
	public final Object target;

	/**
	 * Assigned by the caller after construction; onAnimationEnd reads both the icon target and its
	 * tags from it.
	 */
	public ImageButton likeButton;

	private void resetAnimation(Animation animation) {
	}

	private void clearAnimation(Animation animation) {
	}

	private void cancelAnimation(Animation animation) {
	}

	private void holdAnimation(Animation animation) {
	}

	private void skipAnimation(Animation animation) {
	}

	private void pauseAnimation(Animation animation) {
	}

	public LikeAnimationListener(final int kind, final Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		switch (kind) {
			case 0:
				final ForumFragment forumFragment = (ForumFragment) target;
				final ItemData itemData = (ItemData) likeButton.getTag(R.id.prvi);
				final PostViewHolder2 threadViewHolder = (PostViewHolder2) likeButton.getTag(R.id.drugi);
				// The flag is read as it stands when the animation ends: if set, one like is
				// added, and if clear, one is removed, so 3 likes become 4 or 2.
				if (itemData.checked) {
					likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp_checked);
					this.likeButton.setColorFilter(forumFragment.getResources().getColor(R.color.facebook_like_blue), PorterDuff.Mode.SRC_IN);
					++itemData.likes;
					threadViewHolder.likes.setText(itemData.likes + "");
				} else {
					likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp);
					this.likeButton.setColorFilter(forumFragment.getResources().getColor(R.color.facebook_gray_outline), PorterDuff.Mode.SRC_IN);
					// The count never goes below zero; at 0 likes the label is left as it is.
					if (itemData.likes > 0) {
						--itemData.likes;
						threadViewHolder.likes.setText(itemData.likes + "");
					}
				}
				final View likes = threadViewHolder.likes;
				// REVERSE with one repeat plays likepopup forward and then backward, so the label
				// pops and settles back.
				Animation loadAnimation = AnimationUtils.loadAnimation(forumFragment.getActivity().getApplicationContext(), R.anim.likepopup);
				loadAnimation.setRepeatMode(Animation.REVERSE);
				loadAnimation.setRepeatCount(1);
				likes.startAnimation(loadAnimation);
				return;
			case 1:
				final DetailActivity detailActivity = (DetailActivity) target;
				// In the detail screen the button carries the comment's ItemDetails and its own
				// count TextView as tags, instead of a view holder.
				final ItemDetails itemDetails = (ItemDetails) likeButton.getTag(R.id.commentdata);
				final TextView textView = (TextView) likeButton.getTag(R.id.likestv);
				if (itemDetails.liked) {
					likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp_checked);
					this.likeButton.setColorFilter(detailActivity.getResources().getColor(R.color.facebook_like_blue), PorterDuff.Mode.SRC_IN);
					++itemDetails.likeCount;
					textView.setText(itemDetails.likeCount + "");
				} else {
					likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp);
					this.likeButton.setColorFilter(detailActivity.getResources().getColor(R.color.facebook_gray_outline), PorterDuff.Mode.SRC_IN);
					if (itemDetails.likeCount > 0) {
						--itemDetails.likeCount;
						textView.setText(itemDetails.likeCount + "");
					}
				}
				// The detail activity is asked to publish its result after the count changes and
				// before the label animation starts.
				detailActivity.returnResult();
				final Animation loadAnimation2 = AnimationUtils.loadAnimation(detailActivity.getApplicationContext(), R.anim.likepopup);
				loadAnimation2.setRepeatMode(Animation.REVERSE);
				loadAnimation2.setRepeatCount(1);
				textView.startAnimation(loadAnimation2);
				return;
			default:
				final NewsFragment newsFragment = (NewsFragment) target;
				// Only the news branch catches failures, printing them instead of throwing, so a
				// missing tag or a detached fragment stops the rest of the update without
				// crashing.
				try {
					final ItemData itemData2 = (ItemData) likeButton.getTag(R.id.prvi);
					final FeedViewHolder feedViewHolder = (FeedViewHolder) likeButton.getTag(R.id.drugi);
					if (itemData2.checked) {
						likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp_checked);
						this.likeButton.setColorFilter(newsFragment.getResources().getColor(R.color.facebook_like_blue), PorterDuff.Mode.SRC_IN);
						++itemData2.likes;
						feedViewHolder.likesCount.setText(itemData2.likes + "");
					} else {
						likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp);
						this.likeButton.setColorFilter(newsFragment.getResources().getColor(R.color.facebook_gray_outline), PorterDuff.Mode.SRC_IN);
						if (itemData2.likes > 0) {
							--itemData2.likes;
							feedViewHolder.likesCount.setText(itemData2.likes + "");
						}
					}
					final View likesView = feedViewHolder.likesCount;
					// The pop animation has its own catch, so a failure loading it leaves the
					// count update already made in place.
					try {
						final Animation loadAnimation3 = AnimationUtils.loadAnimation(newsFragment.getActivity(), R.anim.likepopup);
						loadAnimation3.setRepeatMode(Animation.REVERSE);
						loadAnimation3.setRepeatCount(1);
						likesView.startAnimation(loadAnimation3);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} catch (Exception ex2) {
					ex2.printStackTrace();
				}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		final int kind = this.kind;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		final int kind = this.kind;
	}
}
