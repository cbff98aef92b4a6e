/*
 * Maps the numeric content types defined by MODULES to objects. createViewHolderForInteraction
 * turns a type into a view holder by inflating that type's layout into the parent through
 * BaseAdapterUtils, and wires the click listener into the holders that take one.
 * createItemByContentType turns a type plus a Module into the matching domain item, optionally
 * attached to a ContainerInteraction. findBaseContainerByModuleId looks up a tab container by its
 * module's id. Every method is static and keeps no state between calls.
 */
package se.bratenia.mlearning.interaction.utils;

import android.view.Gravity;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.domain.answersitems.IContentFeedbackCorrectItem;
import se.bratenia.mlearning.interaction.domain.answersitems.IContentFeedbackWrongItem;
import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentImageItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentImageUploadItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentInteractionItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentLinkItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentPageItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentParagraphItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentPushItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentSectionItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentSliderImageItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentStreamioVideoItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentTabItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentTitleItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentVideoItem;
import se.bratenia.mlearning.interaction.domain.questionitems.IQuestionCommentItem;
import se.bratenia.mlearning.interaction.domain.questionitems.IQuestionParagraphItem;
import se.bratenia.mlearning.interaction.domain.questionitems.IQuestionSeekBarItem;
import se.bratenia.mlearning.interaction.domain.questionitems.IQuestionSpinnerItem;
import se.bratenia.mlearning.interaction.domain.questionitems.IQuestionTextItem;
import se.bratenia.mlearning.interaction.objects.ContainerInteraction;
import se.bratenia.mlearning.interaction.objects.ContainerTab;
import se.bratenia.mlearning.interaction.viewholders.answerviewholder.IContentFeedbackCorrectViewHolder;
import se.bratenia.mlearning.interaction.viewholders.answerviewholder.IContentFeedbackWrongViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentButtonForInteractionViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentButtonViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentImageUploadViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentImageViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentLinkViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentPageViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentParagraphViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentSectionForInteractionViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentSliderViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentStreamioVideoViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentTitleViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentVideoViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentWebViewHolder;
import se.bratenia.mlearning.interaction.viewholders.elementviewholders.IElementSubTitleViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionCheckBoxesViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionCommentViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionParagraphViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionRadioButtonViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionSeekBarViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionSpinnerViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionTextViewHolder;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;
import se.bratenia.mlearning.welcome.utils.BaseAdapterUtils;

public class InteractionUtils {

    /**
     * Passes Gravity.START, so paragraph holders created through this overload always get an
     * explicit gravity.
     */
    public static IContentBaseViewHolder createViewHolderForInteraction(ViewGroup parent, int viewType, IContentOnClickListener listener) {
        return createViewHolderForInteraction(parent, viewType, listener, Gravity.START);
    }

    /**
     * Compares viewType with each MODULES numeric value in turn. The checks are separate ifs
     * rather than else-ifs, so every check runs and the holder from the last match is the one
     * returned. A viewType with no branch yields null, and that includes ContentTab,
     * ContentInteraction and ContentPush, so callers must handle null.
     */
    public static IContentBaseViewHolder createViewHolderForInteraction(ViewGroup parent, int viewType, IContentOnClickListener listener, int gravity) {
        IContentBaseViewHolder holder = null;

        // Titles get a holder without the listener.
        if (viewType == MODULES.ContentTitle.getNumVal()) {
            holder = new IContentTitleViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_title));
        }

        if (viewType == MODULES.ContentParagraph.getNumVal()) {
            // -1 selects the constructor without a gravity argument; any other value, such as
            // Gravity.START from the short overload, is passed to the holder.
            if (gravity == -1) {
                holder = new IContentParagraphViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_paragraph));
            } else {
                holder = new IContentParagraphViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_paragraph), gravity);
            }
        }

        // Image, slider, video, link, both button types, page, section and image upload are the
        // only holders given the listener; the rest never receive it.
        if (viewType == MODULES.ContentImage.getNumVal()) {
            holder = new IContentImageViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_image));
            ((IContentImageViewHolder) holder).setContentOnClickListener(listener);
        }

        // Slider holders forward clicks through the same content listener as images.
        if (viewType == MODULES.ContentSlider.getNumVal()) {
            holder = new IContentSliderViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_slider));
            ((IContentSliderViewHolder) holder).setContentOnClickListener(listener);
        }

        // The plain video holder takes the listener through setListener rather than
        // setContentOnClickListener.
        if (viewType == MODULES.ContentVideo.getNumVal()) {
            holder = new IContentVideoViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_video));
            ((IContentVideoViewHolder) holder).setListener(listener);
        }

        // The Streamio video type is inflated from the jw video layout and gets no listener.
        if (viewType == MODULES.ContentStreamioVideo.getNumVal()) {
            holder = new IContentStreamioVideoViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_jw_video));
        }

        if (viewType == MODULES.ContentLink.getNumVal()) {
            holder = new IContentLinkViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_link));
            ((IContentLinkViewHolder) holder).setListener(listener);
        }

        // The web view holder gets no listener.
        if (viewType == MODULES.ContentWebview.getNumVal()) {
            holder = new IContentWebViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_webview));
        }

        // Plain buttons and interaction buttons inflate the same button layout.
        if (viewType == MODULES.ElementButton.getNumVal()) {
            holder = new IContentButtonViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_button));
            ((IContentButtonViewHolder) holder).setListener(listener);
        }

        if (viewType == MODULES.ElementButtonForInteraction.getNumVal()) {
            // The interaction button holder gets its listener through the IContentButtonViewHolder
            // type.
            holder = new IContentButtonForInteractionViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_button));
            ((IContentButtonViewHolder) holder).setListener(listener);
        }

        // The section-for-interaction element uses its own layout and gets no listener.
        if (viewType == MODULES.ElementSectionForInteraction.getNumVal()) {
            holder = new IContentSectionForInteractionViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_element_section_for_interaction));
        }

        if (viewType == MODULES.ContentPage.getNumVal()) {
            holder = new IContentPageViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_page));
            ((IContentPageViewHolder) holder).setListener(listener);
        }

        // A section is shown with the same page holder and page layout as ContentPage, with the
        // listener set.
        if (viewType == MODULES.ContentSection.getNumVal()) {

            holder = new IContentPageViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_page));

            ((IContentPageViewHolder) holder).setListener(listener);
        }

        // Sub titles get no listener.
        if (viewType == MODULES.ElementSubTitle.getNumVal()) {
            holder = new IElementSubTitleViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_element_sub_title));
        }

        // None of the question holders below receives the listener.
        if (viewType == MODULES.QuestionText.getNumVal()) {
            holder = new IQuestionTextViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_question_text));
        }

        if (viewType == MODULES.QuestionParagraph.getNumVal()) {
            holder = new IQuestionParagraphViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_question_paragraph));
        }

        if (viewType == MODULES.QuestionComment.getNumVal()) {
            holder = new IQuestionCommentViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_question_comment));
        }

        // Checkbox questions use the checkbox layout, while multiple-choice questions below use
        // the radio button layout.
        if (viewType == MODULES.QuestionCheckboxes.getNumVal()) {
            holder = new IQuestionCheckBoxesViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_question_checkbox));
        }

        if (viewType == MODULES.QuestionMultipleChoise.getNumVal()) {
            holder = new IQuestionRadioButtonViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_question_rediobutton));
        }

        // Dropdown questions are shown as spinners and scale questions as seek bars.
        if (viewType == MODULES.QuestionDropdown.getNumVal()) {
            holder = new IQuestionSpinnerViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_question_spinner));
        }

        if (viewType == MODULES.QuestionScale.getNumVal()) {
            holder = new IQuestionSeekBarViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_question_seekbar));
        }

        // Correct and wrong feedback each have their own layout and get no listener.
        if (viewType == MODULES.ContentFeedbackCorrect.getNumVal()) {
            holder = new IContentFeedbackCorrectViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_feedback_correct));
        }

        if (viewType == MODULES.ContentFeedbackWrong.getNumVal()) {
            holder = new IContentFeedbackWrongViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_feedback_wrong));
        }

        // The image-upload question uses a content-package holder and layout and receives the
        // listener.
        if (viewType == MODULES.QuestionImageUpload.getNumVal()) {
            holder = new IContentImageUploadViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_content_image_upload));
            ((IContentImageUploadViewHolder) holder).setListener(listener);
        }


        // Null when no branch matched.
        return holder;
    }

    /**
     * Scans the list in order and returns the first container whose module id equals moduleId, or
     * null when none does or the list is empty. Each container must have a non-null module and id,
     * because both are dereferenced before equals is called.
     */
    public static ContainerTab findBaseContainerByModuleId(String moduleId, List<ContainerTab> list) {
        Iterator<ContainerTab> iterator = list.iterator();
        while (iterator.hasNext()) {
            ContainerTab containerTab = iterator.next();
            if (containerTab.getModule().get_id().equals(moduleId)) {
                return containerTab;
            }
        }
        return null;
    }

    /**
     * Builds the item with the two-argument overload and attaches containerInteraction only when
     * both it and the item are non-null. A null container therefore leaves the item's container
     * unset, and an unknown type still returns null.
     */
    public static IContentBaseObjectItem createItemByContentType(
            Integer contentType, Module module, ContainerInteraction containerInteraction) {
        IContentBaseObjectItem currentItem = InteractionUtils.createItemByContentType(contentType, module);
        if (containerInteraction != null && currentItem != null) {
            currentItem.setContainerInteraction(containerInteraction);
        }
        return currentItem;
    }

    /**
     * Returns a new item for the first matching content type, or null. The covered types differ
     * from createViewHolderForInteraction. ContentTab, ContentInteraction and ContentPush get
     * items here but no holder there. ContentWebview, the four Element types, QuestionCheckboxes
     * and QuestionMultipleChoise get holders there but no item here.
     */
    public static IContentBaseObjectItem createItemByContentType(Integer contentType, Module module) {

        if (contentType == MODULES.ContentTitle.getNumVal()) {
            return new IContentTitleItem(module);
        }
        if (contentType == MODULES.ContentParagraph.getNumVal()) {
            return new IContentParagraphItem(module);
        }
        if (contentType == MODULES.ContentImage.getNumVal()) {
            return new IContentImageItem(module);
        }
        if (contentType == MODULES.ContentSlider.getNumVal()) {
            // The slider type yields a slider image item.
            return new IContentSliderImageItem(module);
        }
        if (contentType == MODULES.ContentVideo.getNumVal()) {
            return new IContentVideoItem(module);
        }
        if (contentType == MODULES.ContentStreamioVideo.getNumVal()) {
            return new IContentStreamioVideoItem(module);
        }
        if (contentType == MODULES.ContentLink.getNumVal()) {
            return new IContentLinkItem(module);
        }
        if (contentType == MODULES.ContentTab.getNumVal()) {
            return new IContentTabItem(module);
        }
        // Page and section map to different item classes, even though both are shown with the page
        // holder.
        if (contentType == MODULES.ContentPage.getNumVal()) {
            return new IContentPageItem(module);
        }
        if (contentType == MODULES.ContentSection.getNumVal()) {
            return new IContentSectionItem(module);
        }
        if (contentType == MODULES.ContentInteraction.getNumVal()) {
            return new IContentInteractionItem(module);
        }

        // Feedback types get their own answer items, matching their feedback holders.
        if (contentType == MODULES.ContentFeedbackCorrect.getNumVal()) {
            return new IContentFeedbackCorrectItem(module);
        }

        if (contentType == MODULES.ContentFeedbackWrong.getNumVal()) {
            return new IContentFeedbackWrongItem(module);
        }

        // Push content gets an item but is never given a view holder.
        if (contentType == MODULES.ContentPush.getNumVal()) {
            return new IContentPushItem(module);
        }

        if (contentType == MODULES.QuestionText.getNumVal()) {
            return new IQuestionTextItem(module);
        }
        if (contentType == MODULES.QuestionParagraph.getNumVal()) {
            return new IQuestionParagraphItem(module);
        }
        if (contentType == MODULES.QuestionComment.getNumVal()) {
            return new IQuestionCommentItem(module);
        }
        // Dropdown and scale questions map to spinner and seek-bar items, matching their spinner
        // and seek-bar holders.
        if (contentType == MODULES.QuestionDropdown.getNumVal()) {
            return new IQuestionSpinnerItem(module);
        }
        if (contentType == MODULES.QuestionScale.getNumVal()) {
            return new IQuestionSeekBarItem(module);
        }
        // The image-upload question returns a content item, IContentImageUploadItem, not a
        // question item.
        if (contentType == MODULES.QuestionImageUpload.getNumVal()) {
            return new IContentImageUploadItem(module);
        }
        // Reached for any type without a branch above, including the checkbox and multiple-choice
        // questions.
        return null;
    }
}
