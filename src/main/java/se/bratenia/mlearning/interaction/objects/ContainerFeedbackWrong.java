/*
 * Empty class with no fields, constructors or methods beyond Object's.
 */
package se.bratenia.mlearning.interaction.objects;

public class ContainerFeedbackWrong {
}
