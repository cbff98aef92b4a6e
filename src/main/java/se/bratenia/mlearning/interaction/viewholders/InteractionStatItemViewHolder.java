/*
 * Draws one interaction row in a list: an optional date header, one of two row layouts depending
 * on whether the interaction has a question, an answer icon, a score and a title. addItemObject
 * stores its arguments in fields and calls initHolderData, which resets styles and then redraws
 * the row from those fields. That resetting matters because a recycled holder may still carry an
 * earlier item's look. Colours are set in layers: defaults first, then the current-position or
 * progress branch, then the highlight, so a later layer overrides an earlier one.
 */
package se.bratenia.mlearning.interaction.viewholders;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.InteractionFragment;
import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentTitleItem;
import se.bratenia.mlearning.interaction.objects.ContainerInteraction;

public class InteractionStatItemViewHolder extends RecyclerView.ViewHolder {


	private LinearLayout interactionWithQuestion;
	private LinearLayout interactionWithOutQuestion;
	private TextView tv_interaction_title;
	private TextView interaction_name;
	private TextView tv_interaction_score;
	private TextView interactionReadTypeName;
	private ImageView interaction_type;
	private ImageView im_interaction_answer_type;
	private ImageView im_interaction_read_type;


	private final static int COLOR_DISABLED = R.color.list_view_item_disable;


	/**
	 * Bind arguments from the last addItemObject call. initHolderData reads these fields instead
	 * of taking parameters, so they must be set before it runs.
	 */
	private int position;
	private String sectionDate;
	private InteractionFragment fragment;
	private ContainerInteraction item;
	/**
	 * Survives rebinding until clearHighlighted is called, so a recycled holder keeps the flag
	 * even when it is bound to another item.
	 */
	private boolean isHighlighted = false;
	private boolean isCurrentPosition;
	private View divider;

	/**
	 * Looks up each child view once, so a bind only sets properties. The row layout must contain
	 * every id used here, because initHolderData uses each view without a null check.
	 */
	public InteractionStatItemViewHolder(View itemView) {
		super(itemView);
		tv_interaction_title = (TextView) itemView.findViewById(R.id.tv_interaction_title);
		interaction_name = (TextView) itemView.findViewById(R.id.interaction_name);
		tv_interaction_score = (TextView) itemView.findViewById(R.id.tv_interaction_score);
		interactionReadTypeName = (TextView) itemView.findViewById(R.id.interaction_read_name);
		interaction_type = (ImageView) itemView.findViewById(R.id.interaction_type);
		divider=itemView.findViewById(R.id.divider);
		im_interaction_answer_type = (ImageView) itemView.findViewById(R.id.im_interaction_answer_type);
		im_interaction_read_type = (ImageView) itemView.findViewById(R.id.interaction_read_type);
		interactionWithQuestion= (LinearLayout) itemView.findViewById(R.id.interactionWithQuestion);
		interactionWithOutQuestion= (LinearLayout) itemView.findViewById(R.id.interactionWithOutQuestion);
	}

	/**
	 * The item must be non-null and the fragment must be able to supply resources and strings,
	 * since initHolderData reads both. The position is stored as the row's tag only after drawing.
	 */
	public void addItemObject(ContainerInteraction item, InteractionFragment fragment, int position, String sectionDate, boolean isCurrentPosition) {
		this.item = item;
		this.fragment = fragment;
		this.position = position;
		this.sectionDate = sectionDate;
		this.isCurrentPosition = isCurrentPosition;
		initHolderData();
		itemView.setTag(position);
	}

	private void initHolderData() {

		// A non-empty sectionDate shows that date as a header and hides the divider. Without a
		// date the divider shows and the header is removed from the layout.
		if (!hasHeader()) {

			tv_interaction_title.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);

		} else {
			tv_interaction_title.setText(sectionDate);
			tv_interaction_title.setVisibility(View.VISIBLE);
			divider.setVisibility(View.GONE);
		}

		// Exactly one of the two row containers is visible. Both are still styled below, so
		// switching between them needs no extra work.
		if (item.isHaveQuestion()) {
			interactionWithOutQuestion.setVisibility(View.GONE);
			interactionWithQuestion.setVisibility(View.VISIBLE);

			// The correctness drawable is chosen only for answered questions. Unanswered ones hide
			// the icon.
			if (item.isAnswered()) {
				im_interaction_answer_type.setVisibility(View.VISIBLE);
				if (item.isCorrect()) {
					im_interaction_answer_type.setImageResource(R.drawable.answer_correct);
				} else {
					im_interaction_answer_type.setImageResource(R.drawable.answer_wrong);
				}
			} else {

				im_interaction_answer_type.setVisibility(View.GONE);

			}


		} else {
			interactionWithOutQuestion.setVisibility(View.VISIBLE);
			interactionWithQuestion.setVisibility(View.GONE);
		}

		// The score needs both a positive value and an answer, and the else branch also hides the
		// answer icon. For example, an answered question with score 0 shows neither the score nor
		// the correct or wrong icon.
		if (item.getModule().getData().getScore() > 0 && item.isAnswered()) {
			tv_interaction_score.setText(String.valueOf(item.getModule().getData().getScore()));
			tv_interaction_score.setVisibility(View.VISIBLE);
		} else {
			tv_interaction_score.setVisibility(View.GONE);
			im_interaction_answer_type.setVisibility(View.GONE);
		}

		// Resets typeface and background before the state branches, so bold text or a highlight
		// colour from an earlier item does not leak into this one.
		interactionReadTypeName.setTypeface(null, Typeface.NORMAL);
		interaction_name.setTypeface(null, Typeface.NORMAL);
		interactionWithQuestion.setBackgroundColor(fragment.getResources().getColor(R.color.white));
		interactionWithOutQuestion.setBackgroundColor(fragment.getResources().getColor(R.color.white));
		final int COLOR_ACTIVE = R.color.main_color;
		interaction_name.setTextColor(fragment.getResources().getColor(COLOR_ACTIVE));

		interaction_type.setColorFilter(fragment.getResources().getColor(COLOR_ACTIVE));
		im_interaction_read_type.setColorFilter(fragment.getResources().getColor(COLOR_ACTIVE));
		// The icon is tinted by correctness even when it is hidden, so it has the right tint if a
		// later bind shows it.
		if (item.isCorrect()) {
			im_interaction_answer_type.setColorFilter(fragment.getResources().getColor(R.color.material_green));
		} else {
			im_interaction_answer_type.setColorFilter(fragment.getResources().getColor(R.color.material_red));
		}
		tv_interaction_score.setTextColor(fragment.getResources().getColor(COLOR_ACTIVE));
		final int COLOR_MAIN = R.color.main_color;

		// The current position inverts the row: main-colour background with white text, icons and
		// score. It takes precedence over every progress state below.
		if (isCurrentPosition) {
			interactionWithQuestion.setBackgroundColor(fragment.getResources().getColor(COLOR_MAIN));
			interactionWithOutQuestion.setBackgroundColor(fragment.getResources().getColor(COLOR_MAIN));
			interactionReadTypeName.setTextColor(fragment.getResources().getColor(R.color.white));
			interaction_name.setTextColor(fragment.getResources().getColor(R.color.white));
			interaction_type.setColorFilter(fragment.getResources().getColor(R.color.white));
			im_interaction_read_type.setColorFilter(fragment.getResources().getColor(R.color.white));
			im_interaction_answer_type.setColorFilter(fragment.getResources().getColor(R.color.white));
			tv_interaction_score.setTextColor(fragment.getResources().getColor(R.color.white));
		} else if (item.isAnswered()) {

			interactionReadTypeName.setTextColor(fragment.getResources().getColor(R.color.main_color));
			interaction_name.setTextColor(fragment.getResources().getColor(R.color.main_color));
			interaction_type.setColorFilter(fragment.getResources().getColor(R.color.main_color));
			im_interaction_read_type.setColorFilter(fragment.getResources().getColor(R.color.main_color));

		} else if (!item.isHaveQuestion() && item.isAnsweredOrViewed()) {
			interactionReadTypeName.setTextColor(fragment.getResources().getColor(R.color.main_color));
			interaction_name.setTextColor(fragment.getResources().getColor(R.color.main_color));
			interaction_type.setColorFilter(fragment.getResources().getColor(R.color.main_color));
			im_interaction_read_type.setColorFilter(fragment.getResources().getColor(R.color.main_color));
		} else if (item.isAnsweredOrViewed()) {
			interactionReadTypeName.setTextColor(fragment.getResources().getColor(R.color.main_color));
			interaction_name.setTextColor(fragment.getResources().getColor(R.color.main_color));
			interaction_type.setColorFilter(fragment.getResources().getColor(R.color.main_color));
			im_interaction_read_type.setColorFilter(fragment.getResources().getColor(R.color.main_color));
		} else {
			interactionReadTypeName.setTextColor(fragment.getResources().getColor(R.color.main_color));
			interaction_name.setTextColor(fragment.getResources().getColor(R.color.main_color));
			interaction_type.setColorFilter(fragment.getResources().getColor(R.color.main_color));
			im_interaction_read_type.setColorFilter(fragment.getResources().getColor(R.color.main_color));
			// Only items that are neither answered nor viewed get bold titles. The earlier
			// branches all apply the main colour with the normal typeface set above.
			interactionReadTypeName.setTypeface(null, Typeface.BOLD);
			interaction_name.setTypeface(null, Typeface.BOLD);
		}

		// Without module text, use the text of the first title item, if it has any.
		String title = fragment.getString(R.string.interaction_empty_name, (position + 1));
		// The numbered fallback above counts from one, so position 0 formats
		// interaction_empty_name with 1.
		List<IContentBaseObjectItem> list = item.getContents();
		final String tempTitle = item.getModule().getData().getText();
		if (TextUtils.isEmpty(tempTitle)) {
			// Only the first title item is checked. The break runs even when its text is blank,
			// which leaves the numbered default.
			for (IContentBaseObjectItem content : list) {
				if (content instanceof IContentTitleItem) {
					// Trimming is used only for the emptiness test. A title such as " Intro " is
					// kept with its spaces, and a spaces-only title falls back to the numbered
					// default.
					if (!TextUtils.isEmpty(content.getModule().getData().getText().trim())) {
						title = content.getModule().getData().getText();
					}
					break;
				}
			}
		} else {
			title = tempTitle;
		}
		// Both row layouts get the same title, since which of them is visible depends only on
		// isHaveQuestion.
		interactionReadTypeName.setText(title);
		interaction_name.setText(title);
		// Applied last, so the highlight overrides the current-position and progress colours. The
		// typeface chosen earlier stays as it is.
		if (isHighlighted) {
			interactionWithQuestion.setBackgroundColor(fragment.getResources().getColor(R.color.list_view_item_highlighted));
			interactionWithOutQuestion.setBackgroundColor(fragment.getResources().getColor(R.color.list_view_item_highlighted));
			interactionReadTypeName.setTextColor(fragment.getResources().getColor(R.color.white));
			interaction_name.setTextColor(fragment.getResources().getColor(R.color.white));
			interaction_type.setColorFilter(fragment.getResources().getColor(R.color.white));
			im_interaction_read_type.setColorFilter(fragment.getResources().getColor(R.color.white));
			im_interaction_answer_type.setColorFilter(fragment.getResources().getColor(R.color.white));
			tv_interaction_score.setTextColor(fragment.getResources().getColor(R.color.white));
		}
	}

	/**
	 * A null and an empty date both mean no header.
	 */
	private boolean hasHeader() {
		return !TextUtils.isEmpty(sectionDate);
	}

	/**
	 * Only sets the flag. The row changes at the next addItemObject call, so the holder has to be
	 * rebound for the highlight to appear.
	 */
	public void setHighlighted() {
		isHighlighted = true;
	}

	/**
	 * Like setHighlighted, this takes effect only when the holder is next bound.
	 */
	public void clearHighlighted() {
		isHighlighted = false;
	}

}
