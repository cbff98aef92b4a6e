package se.bratenia.mlearning.interaction.objects;

public class ContainerPage {
}
