/*
 * Callbacks through which content rows report user actions to their host: tip, video, link and
 * image taps, button clicks with or without a position, gallery or camera requests, and slider
 * taps.
 */
package se.bratenia.mlearning.welcome.impl;

import se.bratenia.mlearning.interaction.objects.ContainerInteraction;
import se.bratenia.mlearning.model.domain.SliderObject;

public interface IContentOnClickListener {
    void onTipsClick(String moduleId);

    void onVideoClick(String videoId);

    void onButtonClick();

    void onButtonClick(int position, ContainerInteraction interaction);

    void onLinkClick(String link);

    void onImageClick(String imageUrl);

    void onOpenGalleryClick(int position);

    void onOpenCameraClick(int position);

    void onImageSliderClick(SliderObject[] sliderObjects, int position);
}
