/*
 * An empty class with no fields, constructors or methods.
 */
package se.bratenia.mlearning.interaction.helpers;

public class InteractionHelper {
}
