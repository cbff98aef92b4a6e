/*
 * Lists content items, question items and interaction elements. Each carries a fixed number that
 * getNumVal returns. The numbers do not follow declaration order: ContentStreamioVideo is 22 and
 * QuestionComment is 30, while the elements use -1 to -7. Matching must therefore go through
 * getNumVal and not ordinal().
 */
package se.bratenia.mlearning.menu;

public enum MODULES {

    // Content
    ContentTitle(1),
    ContentParagraph(2),
    ContentImage(3),
    ContentVideo(4),
    ContentStreamioVideo(22),
    ContentLink(5),
    ContentWebview(6),
    ContentSlider(20),
    ContentTab(17),
    ContentPage(19),
    ContentSection(7),
    ContentInteraction(8),
    ContentFeedbackCorrect(9),
    ContentFeedbackWrong(10),
    ContentPush(18),

    // Interaction
    QuestionText(11),
    QuestionParagraph(12),
    QuestionComment(30),
    QuestionMultipleChoise(13),
    QuestionCheckboxes(14),
    QuestionDropdown(15),
    QuestionScale(16),
    QuestionImageUpload(21),

    // Elements in interaction
    ElementButton(-1),
    ElementProfile(-2),
    ElementSubTitle(-3),
    ElementTab(-4),
    ElementSection(-5),
    ElementButtonForInteraction(-6),
    ElementSectionForInteraction(-7);

    private int numVal;

    MODULES(int numVal) {
        this.numVal = numVal;
    }

    public int getNumVal() {
        return numVal;
    }
}
